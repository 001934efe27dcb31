/*
 * Periodically uploads stored failure records. init creates a Timer that calls
 * reportWaitUploadAlarmData right away and then every upload period. That call reads the current
 * user's CUSTOM-status upward requests and packs their error logs with the device info into one
 * JSON payload. It sends the payload on the "_dorado_sdk_error" channel under a timestamp request
 * id. When a success reply carries that id, the stored CUSTOM rows for the user are deleted. A
 * failed upload leaves the rows for the next tick. stop cancels the timer and start after a stop
 * schedules a new one.
 */
package com.milavan.wireless.cdss.monitor.report;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestSqliteDAO;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.monitor.alarm.ErrorLog;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorReporter {

    private Application mApp;
    /**
     * Stays null until init, start or stop sets it.
     */
    private Service.ServiceStatus serviceStatus;
    /**
     * Upload period in milliseconds. Zero or less means the ten-minute default.
     */
    private int uploadFrequency;
    private final String TAG = "TRACK";//日志前缀


    private int REPORT_MAX_COUNT = 10;//报警上传最大次数
    /**
     * Counts uploads actually sent. Only the constructor resets it, so init does not restore the
     * budget.
     */
    private int reportCount;

    private boolean gotFirstFix;

    private int DEFAULT_UPLOAD_FREQUENCY = 10 * 60 * 1000;//10分钟上传一次

    private Timer timer;

    public MonitorReporter(Application app) {
        reportCount = 0;
        this.mApp = app;
    }

    public void init() {
        if (mApp == null) {
            return;
        }
        serviceStatus = Service.ServiceStatus.INITIALIZED;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The flag is cleared just above, so the schedule below always runs on init.
        gotFirstFix = false;
        if (!gotFirstFix) {
            gotFirstFix();
        }
    }

    private void gotFirstFix() {
        gotFirstFix = true;
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                reportWaitUploadAlarmData();
            }
        };
        // The period is read once here, so later changes to uploadFrequency do not affect a
        // running timer.
        timer.scheduleAtFixedRate(task, 0, getUploadFrequency());
    }

    /**
     * 上传需要上传的报警数据
     */
    private void reportWaitUploadAlarmData() {
        //控制上传上限
        if (reportCount > REPORT_MAX_COUNT) {
            // Sends go ahead while the count is 0 through 10, so at most 11 uploads happen per
            // instance.
            return;
        }

        //构造上传参数
        UpwardRequestOption upwardRequestOption = new UpwardRequestOption();
        upwardRequestOption.userId = CDSSContext.userId;
        upwardRequestOption.status = UpwardRequestStatus.CUSTOM.getStatus();
        List<UpwardRequestDO> upwardRequestList = UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(upwardRequestOption);
        String reportData = buildReportErrorMsg(upwardRequestList);
        DoradoLogger.d(TAG, "start report monitor data :{}", reportData);

        // The request id lets the listener below act only on the reply to this request.
        final String rId = String.valueOf(System.currentTimeMillis());
        //添加一个回调监听
        CDSS.addChannelResponseListener("_dorado_sdk_error", new ChannelResponseListener() {
            @Override
            public void onSuccess(String topic, String retId, String data) {
                if (rId.equals(retId)) {
                    DoradoLogger.d(TAG, "report success" + retId);
                    //删除上传的数据
                    UpwardRequestOption upwardRequestOption = new UpwardRequestOption();
                    upwardRequestOption.userId = CDSSContext.userId;
                    upwardRequestOption.status = UpwardRequestStatus.CUSTOM.getStatus();
                    // The delete goes by user and status, not by the rows that were read. It
                    // therefore also removes CUSTOM rows stored after the query.
                    UpwardRequestSqliteDAO.getInstance().deleteUpwardRequest(upwardRequestOption);
                }
            }

            @Override
            public void onFail(String topic, String errCode, String retId, String data) {
            }
        });

        // An empty payload means no stored errors, so nothing is sent and the count is unchanged.
        if (!TextUtils.isEmpty(reportData)) {
            reportCount++;
            //直接使用通道API 上传
            CDSS.request("_dorado_sdk_error", reportData, rId);
        }
    }

    /**
     * 构建上行参数
     */
    private String buildReportErrorMsg(List<UpwardRequestDO> upwardRequestList) {

        if (upwardRequestList == null || upwardRequestList.isEmpty()) {
            return "";
        }


        JSONObject jsonObject = new JSONObject();
        List<ErrorLog> errorLogList = new ArrayList<ErrorLog>();
        for (UpwardRequestDO upwardRequestDO : upwardRequestList) {
            // Rows with empty data are skipped rather than parsed.
            if (!TextUtils.isEmpty(upwardRequestDO.data)) {
                ErrorLog errorLog = JSONObject.parseObject(upwardRequestDO.data, ErrorLog.class);
                errorLogList.add(errorLog);
            }
        }
        jsonObject.put("errors", errorLogList);
        jsonObject.put("di", DeviceInfo.getDeviceInfo(CDSSContext.appContext));
        return jsonObject.toJSONString();
    }

    /**
     * stop() cancels the timer and start() schedules it again after a stop. The timer task never
     * reads serviceStatus.
     */
    public void start() {
        // When called right after init, the timer is already running, so only the status changes.
        if (serviceStatus == Service.ServiceStatus.STARTED) {
            return;
        }
        // A stop after init cancelled the timer, so it is made and scheduled again.
        boolean cancelled = serviceStatus == Service.ServiceStatus.STOPPED && timer != null;
        serviceStatus = Service.ServiceStatus.STARTED;
        if (cancelled) {
            // A cancelled java.util.Timer throws IllegalStateException when something is scheduled
            // on it, so a fresh timer is needed.
            timer = new Timer();
            gotFirstFix();
        }
    }

    public void stop() {
        if (serviceStatus == Service.ServiceStatus.STOPPED) {
            return;
        }
        serviceStatus = Service.ServiceStatus.STOPPED;
        // The timer is null if init never ran.
        if (timer != null) {
            timer.cancel();
        }
    }


    public int getUploadFrequency() {
        if (uploadFrequency <= 0) {
            // The default is stored, so later calls return it directly.
            uploadFrequency = DEFAULT_UPLOAD_FREQUENCY;
        }
        return uploadFrequency;
    }

}
