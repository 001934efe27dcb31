/*
 * Receives ACCS callbacks for one service id and routes them into the sync layer. Pushed data
 * arriving in onData is decoded as UTF-8 and handed to SyncFacade.notifyUpdate. Send and response
 * results go through resultForSend, which classifies the error code and then moves onto
 * DoradoExecutorService. There, callListener splits the dataId into topics and a request id. Each
 * topic's ChannelResponseListener from ChannelContainer is then told of success or failure, and
 * failures are also recorded in AlarmMonitor under a type chosen from the request id. Callbacks
 * whose service id differs from AccsChannel.getServiceId() are ignored.
 */
package com.milavan.wireless.cdss.service;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.DoradoLogger;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.TaoBaseService;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class AccsCDSSService extends TaoBaseService {

    private static final String TAG = "AccsCDSSService";

    /**
     * These event kinds are carried from resultForSend to handerTopicResponseListener, which acts
     * only on EVENT_TYPE_onSendData.
     */
    private static final int EVENT_TYPE_onSendData = 1;
    private static final int EVENT_TYPE_onResponse = 2;


    /**
     * Fills the shared CDSSContext.appContext from this service's Application when it is still
     * unset, so the sync code reached from onData has a context.
     */
    private void ensureContext() {
        if (CDSSContext.appContext == null) {
            CDSSContext.setAppContext(getApplication());
        }
    }

    @Override
    public void onBind(String serviceId, int errCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String serviceId, int errCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onData(final String serviceId, final String dataId, String topic, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        ensureContext();
        // Because equals is called on the configured id, a null serviceId simply does not match.
        // The topic argument is not consulted, and only the decoded payload is passed on.
        if (AccsChannel.getServiceId().equals(serviceId)) {
            final String result;
            if (data != null) {
                result = new String(data, Charset.forName("UTF-8"));
                DoradoLogger.d(TAG, "AccsCDSSService onData " + result);
                // An empty payload is logged but not forwarded.
                if (!TextUtils.isEmpty(result)) {
                    SyncFacade.notifyUpdate(result, "AccsCDSSService.onData");
                }
            } else {
                DoradoLogger.w(TAG, "AccsCDSSService onData, but data is null");
            }
        }
    }

    @Override
    public void onSendData(final String serviceId, final String dataId, final int errCode, ExtraInfo extraInfo) {
        // A send acknowledgement carries no body, so an empty array is passed and
        // buildResponseJson later yields an empty string for listeners.
        resultForSend(serviceId, dataId, errCode, new byte[0], extraInfo, "onSendData", EVENT_TYPE_onSendData);
    }

    /**
     * Only code 200 counts as success. Any other code is first reported to
     * ACCSManager.isChannelError and then passed to listeners as a failure. The listener work runs
     * on DoradoExecutorService, not on the thread that delivers the ACCS callback.
     */
    private void resultForSend(final String serviceId, final String dataId, final int errCode, final byte[] response, TaoBaseService.ExtraInfo extraInfo, String method, final int eventType) {
        if (AccsChannel.getServiceId().equals(serviceId)) {
            DoradoLogger.d("resultForSend", "request accs result ." + method + " dataId=" + dataId + ", errorCode=" + errCode + ",ExtraInfo=" + extraInfo);

            boolean isSuccess = false;
            if (200 == errCode) {
                isSuccess = true;
            }
            if (!isSuccess) {
                ACCSManager.isChannelError(this.getApplicationContext(), errCode);
            }
            final boolean success = isSuccess;

            DoradoExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    callListener(dataId, response, success, errCode, eventType);
                }
            });
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errCode, byte[] response, ExtraInfo extraInfo) {
        // Takes the same path as onSendData but is tagged EVENT_TYPE_onResponse, which
        // handerTopicResponseListener does not act on, so only the debug log results.
        resultForSend(serviceId, dataId, errCode, response, extraInfo, "onResponse", EVENT_TYPE_onResponse);
    }

    /**
     * Nothing is called when no topic can be parsed from the dataId.
     */
    private void callListener(final String dataId, final byte[] data, final boolean isSuccess, final int errCode, final int eventType) {
        // If the dataId does not parse, topics stays null and the loop is skipped.
        RequestInfo requestInfo = getRequestInfo(dataId);
        if (requestInfo != null && requestInfo.topics != null && requestInfo.topics.length >= 1) {
            // When a dataId names several topics, each topic's listener is notified in turn with
            // the same result.
            for (String topic : requestInfo.topics) {
                handerTopicResponseListener(topic, eventType, requestInfo, isSuccess, data, errCode);
            }
        }
    }

    /**
     * Topics without a registered listener are skipped, and so is their alarm tracking. The
     * request id (init, data, sequence, upward or uninit) selects the log line on success and the
     * AlarmType on failure. Any other id, null included, is tracked as upload_error. The error
     * code reaches onFail as a decimal string, so 500 becomes "500".
     */
    private void handerTopicResponseListener(String topic, int eventType, RequestInfo requestInfo, boolean isSuccess, byte[] data, int errCode) {
        if (EVENT_TYPE_onSendData == eventType) {
            ChannelResponseListener channelResponseListener = ChannelContainer.getChannelResponseListener(topic);
            if (channelResponseListener != null) {
                String method = requestInfo.requestId;
                if (isSuccess) {
                    if ("init".equals(method)) {
                        DoradoLogger.d(DoradoLogger.INIT_TAG, " <4>  init request accs response success topic {} ", topic);
                    }

                    if ("data".equals(method)) {
                        DoradoLogger.d(DoradoLogger.DATA_TAG, "<2> pull data request success topic: {}", topic);
                    }
                    channelResponseListener.onSuccess(topic, method, buildResponseJson(data));
                } else {
                    channelResponseListener.onFail(topic, String.valueOf(errCode), method, buildResponseJson(data));

                    if ("init".equals(method)) {
                        AlarmMonitor.addFailTrack(AlarmType.init_accs_error, topic, "topic {} code {}", topic, errCode);
                    } else if ("sequence".equals(method)) {
                        AlarmMonitor.addFailTrack(AlarmType.sequence_accs_error, topic, "topic {} code {}", topic, errCode);
                    } else if ("data".equals(method)) {
                        AlarmMonitor.addFailTrack(AlarmType.data_sync_accs, topic, "topic {} code {}", topic, errCode);
                    } else if ("upward".equals(method)) {
                        AlarmMonitor.addFailTrack(AlarmType.upward_accs, topic, "topic {} code {}", topic, errCode);
                    } else if ("uninit".equals(method)) {
                        AlarmMonitor.addFailTrack(AlarmType.close_sync_data_error, topic, "topic {} code {}", topic, errCode);
                    } else {
                        AlarmMonitor.addFailTrack(AlarmType.upload_error, topic, "topic {} code {}", topic, errCode);
                    }
                }
            }
        }
    }


    /**
     * Returns "" only if the charset lookup fails.
     */
    private String buildResponseJson(byte[] data) {
        try {
            return new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }


    /**
     * Holds the parsed form of a dataId: the topics it addresses and the request id that follows
     * the separator.
     */
    static class RequestInfo {
        String[] topics;

        String requestId;
    }

    /**
     * Expects topics, then SEP2, then a request id, where the topics part may hold several names
     * joined by SEP1. A dataId with topics a and b and id data yields topics [a, b] and requestId
     * data. Anything that splits into other than exactly two parts returns an empty RequestInfo.
     * Both separators go through String.split, so they are treated as regular expressions. A
     * failure such as a null dataId is logged, and the object built so far is returned.
     */
    private RequestInfo getRequestInfo(String responseId) {
        RequestInfo requestInfo = new RequestInfo();
        try {
            if (responseId.contains(Channel.SEP2)) {
                String[] items = responseId.split(Channel.SEP2);
                if (items.length == 2) {
                    if (items[0].contains(Channel.SEP1)) {
                        requestInfo.topics = items[0].split(Channel.SEP1);
                    } else {
                        requestInfo.topics = new String[]{items[0]};
                    }

                    requestInfo.requestId = items[1];
                }
            }
        } catch (Exception e) {
            DoradoLogger.e(TAG, "AccsCDSSService.getRequestInfo fail ", e);
        }
        return requestInfo;
    }
}
