/*
 * Wraps six account-correction and verification calls as asynchronous MTOP requests whose results
 * reach the caller through a CNCommonCallBack: query pending correction data, correct the mobile,
 * correct the name, verify an IV token, check an SMS code and send an SMS code. Each public method
 * first checks its preconditions. It then fills a request object with the session id from
 * CNSessionManager and registers that session under the "milavan" key on the Mtop instance.
 * Finally it builds an MtopBusiness with a 6-second connection timeout, attaches an anonymous
 * IRemoteListener and starts the request. On success the listeners turn the response's data JSON
 * into a typed result or a failure code; on error they prefer the body's errorCode/errorMessage
 * over the transport code and retMsg. The last three methods send their precondition failures and
 * their successes through the two private helpers, which post to the SDK handler; every other path
 * calls the callback directly from the listener.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.cnloginsdk.config.CNConstants;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckSnsCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopCNIVTokenVerifyData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSendSnsCodeData;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

/**
 * All members are static and no instance state is kept, so every call reads the current session
 * from CNSessionManager afresh.
 */
public class MtopCNCorrectDataRequest {

    /**
     * Tag used for every TBSdkLog call in this class.
     */
    private static final String TAG = "CnLoginSDK.MtopCNCorrectDataRequest";

    /**
     * 查询需要补正的数据
     * @param context
     * @param typeList 要查询的类型列表
     * @param commonCallBack
     */
    public static void checkCorrectData(Context context, String typeList, final CNCommonCallBack<CnCheckCorrectData> commonCallBack ) {

        // A null context ends the call with PARAMS_CONTEXT_IS_NULL_CODE before any request is
        // built. The context itself is only checked here, because the Mtop instance below takes
        // its context from CNSessionManager instead.
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(CNConstants.PARAMS_CONTEXT_IS_NULL_CODE, "请求参数context为空");
            }
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }

        // Only null is rejected for typeList; an empty string passes this check and is set on the
        // request unchanged.
        if(typeList == null){
            if (commonCallBack != null) {
                commonCallBack.onFailure(CNConstants.PARAMS_CONTEXT_IS_NULL_CODE, "请求参数context为空");
            }
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }

        // Session id and app key are read at call time. Unlike checkIVTokenVerify, checkSnsCode
        // and sendSnsCode, this method does not reject a null session id; the value is set on the
        // request as it is.
        String sessionId = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();

        final MtopCNCheckCorrectData requestData = new MtopCNCheckCorrectData();
        requestData.setSessionId(sessionId);
        requestData.setAppKey(appKey);
        requestData.setTypeList(typeList);

        // Every request in this class sets NEED_ECODE to true and version "1.1" before
        // MtopBusiness.build is called.
        requestData.setNEED_ECODE(true);
        requestData.setVERSION("1.1");

        // The Mtop instance is looked up with a null instance id, the session manager's context
        // and the SDK TTID, the same arguments every method here uses.
        Mtop mtop = Mtop.instance(null, CNSessionManager.getInstance().getContext(), CNSDKConfig.TTID);
        // Binds the session id and account id under the "milavan" key, and setUserInfo below
        // passes the same key, so keep the two in step. String concatenation turns the account id
        // into text, so a null id is sent as the text "null".
        mtop.registerMultiAccountSession("milavan",sessionId,CNSessionManager.getInstance().getCnAccountId()+"");

        MtopBusiness business = MtopBusiness.build(mtop, requestData, CNSDKConfig.TTID);
        business.setUserInfo("milavan");
        // 6000 ms is a 6-second connection timeout, the same value in all six methods.
        business.setConnectionTimeoutMilliSecond(6000);
        // The anonymous listener captures commonCallBack, which is why that parameter is declared
        // final; each branch checks it for null, so callers may pass none.
        business.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object arg) {

                TBSdkLog.i(TAG, "checkCorrectData callback.");

                // A transport-level success can still carry a null response. That case is reported
                // as MTOP_RESPONSE_IS_NULL_CODE, so onSuccess from MTOP does not guarantee
                // onSuccess on the callback.
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "checkCorrectData callback, but mtopResponse is null.");

                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_RESPONSE_IS_NULL_CODE, "mtop返回的reponse为空");
                    }
                    return;
                }

                TBSdkLog.i(TAG, "checkCorrectData callback successfully.");
                // The full response is written to the log before any parsing, which keeps the raw
                // body available even when a later check fails.
                TBSdkLog.i(TAG, mtopResponse.toString());

                // The checks below map each missing level to its own code. No data object gives
                // MTOP_RESPONSEJSON_IS_NULL_CODE, a missing or empty "data" gives
                // MTOP_DATAJSON_IS_NULL_CODE, and a parse result of null gives
                // RESPONSE_IS_NULL_CODE.
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    TBSdkLog.e(TAG, "checkCorrectData callback successfully,but responseJson is null.");

                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_RESPONSEJSON_IS_NULL_CODE, "mtop返回的reponseJson为空");
                    }
                    return;
                }

                // optString yields "" when "data" is absent, which TextUtils.isEmpty catches. When
                // "data" holds a nested object it yields that object's JSON text, so
                // {"data":{...}} is handed on as a string for fastjson.
                String dataJson = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e(TAG, "checkCorrectData callback successfully,but dataJson is null.");

                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_DATAJSON_IS_NULL_CODE, "mtop返回的dataJson为空");
                    }
                    return;
                }

                // fastjson maps the data text onto CnCheckCorrectData by field name. A null result
                // is reported as a failure rather than passed to onSuccess.
                CnCheckCorrectData responseData = com.alibaba.fastjson.JSONObject.parseObject(dataJson,CnCheckCorrectData.class);

                if (responseData == null) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.RESPONSE_IS_NULL_CODE, "response content is null");
                    }
                    return;
                }

                // This point is reached only after all the checks pass. Each failure above returns
                // early, so a single response never produces both onFailure and onSuccess.
                if (commonCallBack != null) {
                    commonCallBack.onSuccess(responseData);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object arg) {

                // The error path tries the body's business error first and falls back to the MTOP
                // response code and retMsg.
                TBSdkLog.e(TAG, "mtop checkCorrectData called failed.");

                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "checkCorrectData callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_RESPONSE_IS_NULL_CODE, "mtop返回的reponse为空");
                    }
                    return;
                }

                TBSdkLog.e(TAG, mtopResponse.toString());

                // 读取业务错误信息
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                // With no data object there is no business error to read, so the transport
                // response code and retMsg are reported.
                if (responseJson == null) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                    return;
                }

                // optInt gives 0 for a missing or non-numeric errorCode, and optString gives ""
                // rather than null for a missing errorMessage, so the branch turns on errorCode.
                // For example, {"errorCode":1001,"errorMessage":"x"} reports 1001/"x", while
                // {"errorMessage":"x"} falls back to the response code and retMsg.
                int errorCode = responseJson.optInt("errorCode");
                String errorMessage = responseJson.optString("errorMessage");

                if (errorMessage != null && errorCode != 0) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(errorCode, errorMessage);
                    }
                } else {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                }
            }
        });

        // startRequest returns at once; the caller hears the outcome later, through exactly one of
        // the listener branches above.
        TBSdkLog.i(TAG, "checkCorrectData requesting");
        business.startRequest();
    }

    /**
     * 补正手机号
     * @param context
     * @param selectedMobile 补充电话的号码
     * @param commonCallBack
     */
    public static void correctMobile(Context context, String selectedMobile, final CNCommonCallBack<Boolean> commonCallBack ) {

        // Only the context is validated; selectedMobile may be null or empty and is not checked.
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(CNConstants.PARAMS_CONTEXT_IS_NULL_CODE, "请求参数context为空");
            }
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }

        // Request setup follows checkCorrectData, with selectedMobile in place of typeList and the
        // same null-session behaviour.
        String sessionId = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();

        final MtopCNCorrectMobileData requestData = new MtopCNCorrectMobileData();
        requestData.setSessionId(sessionId);
        requestData.setAppKey(appKey);
        requestData.setSelectedMobile(selectedMobile);
        requestData.setNEED_ECODE(true);
        requestData.setVERSION("1.1");

        Mtop mtop = Mtop.instance(null, CNSessionManager.getInstance().getContext(), CNSDKConfig.TTID);
        // Same "milavan" session registration as in checkCorrectData, paired with setUserInfo a
        // few lines below.
        mtop.registerMultiAccountSession("milavan",sessionId,CNSessionManager.getInstance().getCnAccountId()+"");

        MtopBusiness business = MtopBusiness.build(mtop, requestData, CNSDKConfig.TTID);
        business.setUserInfo("milavan");
        business.setConnectionTimeoutMilliSecond(6000);
        business.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object arg) {

                TBSdkLog.i(TAG, "correctMobile callback.");

                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "correctMobile callback, but mtopResponse is null.");

                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_RESPONSE_IS_NULL_CODE, "mtop返回的reponse为空");
                    }
                    return;
                }

                TBSdkLog.i(TAG, "correctMobile callback successfully.");
                TBSdkLog.i(TAG, mtopResponse.toString());

                // The same null checks as in checkCorrectData guard the response, its data object
                // and the "data" field.
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    TBSdkLog.e(TAG, "correctMobile callback successfully,but responseJson is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_RESPONSEJSON_IS_NULL_CODE, "mtop返回的reponseJson为空");
                    }

                    return;
                }

                // "data" is only tested for being non-empty and is never parsed, so any non-empty
                // value counts as success and the callback receives true.
                String dataJson = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e(TAG, "correctMobile callback successfully,but dataJson is null.");

                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_DATAJSON_IS_NULL_CODE, "mtop返回的dataJson为空");
                    }

                    return;
                }

                if (commonCallBack != null) {
                    commonCallBack.onSuccess(true);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object arg) {

                TBSdkLog.e(TAG, "mtop correctMobile called failed.");

                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "correctMobile callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_RESPONSE_IS_NULL_CODE, "mtop返回的reponse为空");
                    }
                    return;
                }

                TBSdkLog.e(TAG, mtopResponse.toString());

                // 读取业务错误信息
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                    return;
                }

                // Same rule as in checkCorrectData: a nonzero errorCode with its message wins,
                // otherwise the transport code and retMsg are reported.
                int errorCode = responseJson.optInt("errorCode");
                String errorMessage = responseJson.optString("errorMessage");

                if (errorMessage != null && errorCode != 0) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(errorCode, errorMessage);
                    }
                } else {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                }

            }
        });

        TBSdkLog.i(TAG, "correctMobile requesting");
        business.startRequest();
    }

    /**
     * 补正名称
     * @param context
     * @param commonCallBack
     */
    public static void correctName(Context context, final CNCommonCallBack<Boolean> commonCallBack ) {

        // Only the session id and app key are sent; this request carries no name value of its own.
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(CNConstants.PARAMS_CONTEXT_IS_NULL_CODE, "请求参数context为空");
            }
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }

        String sessionId = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();

        final MtopCNCorrectNameData requestData = new MtopCNCorrectNameData();
        requestData.setSessionId(sessionId);
        requestData.setAppKey(appKey);
        requestData.setNEED_ECODE(true);
        requestData.setVERSION("1.1");

        Mtop mtop = Mtop.instance(null, CNSessionManager.getInstance().getContext(), CNSDKConfig.TTID);
        mtop.registerMultiAccountSession("milavan",sessionId,CNSessionManager.getInstance().getCnAccountId()+"");

        MtopBusiness business = MtopBusiness.build(mtop, requestData, CNSDKConfig.TTID);
        business.setUserInfo("milavan");
        business.setConnectionTimeoutMilliSecond(6000);
        business.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object arg) {

                TBSdkLog.i(TAG, "correctName callback.");

                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "correctName callback, but mtopResponse is null.");

                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_RESPONSE_IS_NULL_CODE, "mtop返回的reponse为空");
                    }
                    return;
                }

                TBSdkLog.i(TAG, "correctName callback successfully.");
                TBSdkLog.i(TAG, mtopResponse.toString());

                // Success is reported without reading the body, and the Boolean callback receives
                // null rather than true. Callers must therefore treat a null result from this
                // method as success.
                if (commonCallBack != null) {
                    commonCallBack.onSuccess(null);
                }

            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object arg) {

                TBSdkLog.e(TAG, "mtop correctName called failed.");

                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "correctName callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_RESPONSE_IS_NULL_CODE, "mtop返回的reponse为空");
                    }
                    return;
                }

                TBSdkLog.e(TAG, mtopResponse.toString());

                // 读取业务错误信息
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                    return;
                }

                // The error branch has the same shape as in the other methods: a nonzero body
                // errorCode is reported, otherwise the transport details are.
                int errorCode = responseJson.optInt("errorCode");
                String errorMessage = responseJson.optString("errorMessage");

                if (errorMessage != null && errorCode != 0) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(errorCode, errorMessage);
                    }
                } else {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                }

            }
        });

        TBSdkLog.i(TAG, "correctName requesting");
        business.startRequest();
    }

    /**
     * 校验ivToken
     * @param accountId
     * @param actionType
     * @param ivToken
     * @param commonCallBack
     */
    public static void checkIVTokenVerify( String accountId, String actionType, String ivToken, final CNCommonCallBack<String> commonCallBack ) {

        // This method takes no context argument. It reads the context from CNSessionManager, and
        // it also rejects a null session id with PARAMS_SESSIONID_IS_NULL_CODE before any request
        // is built.
        Context context = CNSessionManager.getInstance().getContext();
        String sessionId = CNSessionManager.getInstance().getCnSid();

        if (context == null) {
            // Precondition failures here go through onFailureCallback, which posts to the SDK
            // handler. If that handler is null, no callback is delivered.
            onFailureCallback(commonCallBack, CNConstants.PARAMS_CONTEXT_IS_NULL_CODE, "请求参数context为空");
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }

        if (sessionId == null) {
            onFailureCallback(commonCallBack, CNConstants.PARAMS_SESSIONID_IS_NULL_CODE, "请求参数sessionId为空");
            TBSdkLog.e(TAG, "请求参数sessionId为空");
            return;
        }

        final MtopCNIVTokenVerifyData requestData = new MtopCNIVTokenVerifyData();
        requestData.setSessionId(sessionId);
        // accountId, actionType and ivToken are copied onto the request without any checks.
        requestData.setAccountId(accountId);
        requestData.setActionType(actionType);
        requestData.setIvtoken(ivToken);

        requestData.setNEED_ECODE(true);
        requestData.setVERSION("1.1");

        Mtop mtop = Mtop.instance(null, CNSessionManager.getInstance().getContext(), CNSDKConfig.TTID);
        // The account id registered for the session comes from CNSessionManager and is separate
        // from the accountId argument set on the request above.
        mtop.registerMultiAccountSession("milavan",sessionId,CNSessionManager.getInstance().getCnAccountId()+"");

        MtopBusiness business = MtopBusiness.build(mtop, requestData, CNSDKConfig.TTID);
        business.setUserInfo("milavan");
        business.setConnectionTimeoutMilliSecond(6000);
        business.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object arg) {

                TBSdkLog.i(TAG, "CheckIVTokenVerify callback.");

                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "CheckIVTokenVerify callback, but mtopResponse is null.");

                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_RESPONSE_IS_NULL_CODE, "mtop返回的reponse为空");
                    }
                    return;
                }

                // The response is logged at debug level and success is then posted with a null
                // payload; nothing in the body is examined.
                TBSdkLog.d(TAG, mtopResponse.toString());

                onSuccessCallback(commonCallBack, null);

            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object arg) {

                TBSdkLog.e(TAG, "mtop CheckIVTokenVerify called failed.");

                if (mtopResponse == null) {
                    // Null-response failures inside the listener call the callback directly
                    // instead of posting, so this method's failures and successes may be delivered
                    // on different threads.
                    TBSdkLog.e(TAG, "CheckIVTokenVerify callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_RESPONSE_IS_NULL_CODE, "mtop返回的reponse为空");
                    }
                    return;
                }

                // 读取业务错误信息
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                    return;
                }

                int errorCode = responseJson.optInt("errorCode");
                String errorMessage = responseJson.optString("errorMessage");

                if (errorMessage != null && errorCode != 0) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(errorCode, errorMessage);
                    }
                } else {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                }
            }
        });

        TBSdkLog.i(TAG, "CheckIVTokenVerify requesting");
        business.startRequest();
    }

    /**
     * 校验短信验证码
     * @param securityCode
     * @param checkCode
     * @param commonCallBack
     */
    public static void checkSnsCode(String securityCode, String checkCode, final CNCommonCallBack<String> commonCallBack ) {

        Context context = CNSessionManager.getInstance().getContext();
        String sessionId = CNSessionManager.getInstance().getCnSid();

        // Same context and session-id preconditions as checkIVTokenVerify, delivered through the
        // handler.
        if (context == null) {
            onFailureCallback(commonCallBack, CNConstants.PARAMS_CONTEXT_IS_NULL_CODE, "请求参数context为空");
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }

        if (sessionId == null) {
            onFailureCallback(commonCallBack, CNConstants.PARAMS_SESSIONID_IS_NULL_CODE, "请求参数sessionId为空");
            TBSdkLog.e(TAG, "请求参数sessionId为空");
            return;
        }

        // securityCode and checkCode are sent together with the session id; neither is validated
        // here.
        final MtopCNCheckSnsCodeData requestData = new MtopCNCheckSnsCodeData();
        requestData.setSessionId(sessionId);
        requestData.setSecurityCode(securityCode);
        requestData.setCheckCode(checkCode);
        requestData.setNEED_ECODE(true);
        requestData.setVERSION("1.1");

        Mtop mtop = Mtop.instance(null, CNSessionManager.getInstance().getContext(), CNSDKConfig.TTID);
        mtop.registerMultiAccountSession("milavan",sessionId,CNSessionManager.getInstance().getCnAccountId()+"");

        MtopBusiness business = MtopBusiness.build(mtop, requestData, CNSDKConfig.TTID);
        business.setUserInfo("milavan");
        business.setConnectionTimeoutMilliSecond(6000);
        business.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object arg) {

                TBSdkLog.i(TAG, "checkSnsCode callback.");

                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "checkSnsCode callback, but mtopResponse is null.");

                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_RESPONSE_IS_NULL_CODE, "mtop返回的reponse为空");
                    }
                    return;
                }
                // Any non-null response counts as a successful check. The body is not read and the
                // String callback receives null through the handler.
                onSuccessCallback(commonCallBack, null);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object arg) {

                TBSdkLog.e(TAG, "mtop checkSnsCode called failed.");

                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "checkSnsCode callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_RESPONSE_IS_NULL_CODE, "mtop返回的reponse为空");
                    }
                    return;
                }

                // 读取业务错误信息
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                    return;
                }

                // A nonzero errorCode from the body is reported as is; otherwise the transport
                // code and retMsg are used.
                int errorCode = responseJson.optInt("errorCode");
                String errorMessage = responseJson.optString("errorMessage");

                if (errorMessage != null && errorCode != 0) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(errorCode, errorMessage);
                    }
                } else {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                }
            }
        });

        TBSdkLog.i(TAG, "checkSnsCode requesting");
        business.startRequest();
    }

    /**
     * 发送短信验证码
     * @param mobile
     * @param commonCallBack
     */
    public static void sendSnsCode(String mobile, final CNCommonCallBack<CnSnsCode> commonCallBack ) {

        Context context = CNSessionManager.getInstance().getContext();
        String sessionId = CNSessionManager.getInstance().getCnSid();

        if (context == null) {
            onFailureCallback(commonCallBack, CNConstants.PARAMS_CONTEXT_IS_NULL_CODE, "请求参数context为空");
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }

        // A null session id stops the call before the mobile is sent, with
        // PARAMS_SESSIONID_IS_NULL_CODE.
        if (sessionId == null) {
            onFailureCallback(commonCallBack, CNConstants.PARAMS_SESSIONID_IS_NULL_CODE, "请求参数sessionId为空");
            TBSdkLog.e(TAG, "请求参数sessionId为空");
            return;
        }

        final MtopCNSendSnsCodeData requestData = new MtopCNSendSnsCodeData();
        requestData.setSessionId(sessionId);
        // Only the mobile and the session id go on this request; mobile is not validated.
        requestData.setMobile(mobile);
        requestData.setNEED_ECODE(true);
        requestData.setVERSION("1.1");

        Mtop mtop = Mtop.instance(null, CNSessionManager.getInstance().getContext(), CNSDKConfig.TTID);
        mtop.registerMultiAccountSession("milavan",sessionId,CNSessionManager.getInstance().getCnAccountId()+"");

        MtopBusiness business = MtopBusiness.build(mtop, requestData, CNSDKConfig.TTID);
        business.setUserInfo("milavan");
        business.setConnectionTimeoutMilliSecond(6000);
        business.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object arg) {

                TBSdkLog.i(TAG, "checkSnsCode callback.");

                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "checkSnsCode callback, but mtopResponse is null.");

                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_RESPONSE_IS_NULL_CODE, "mtop返回的reponse为空");
                    }
                    return;
                }

                TBSdkLog.d(TAG, mtopResponse.toString());

                // In this listener the body checks and the final success are all posted through
                // the handler, while a null response is reported directly.
                JSONObject dataJson = mtopResponse.getDataJsonObject();
                if (dataJson == null) {
                    TBSdkLog.e(TAG, "sendSnsCode callback successfully,but responseJson is null.");
                    onFailureCallback(commonCallBack, CNConstants.MTOP_RESPONSEJSON_IS_NULL_CODE, "mtop返回的reponseJson为空");

                    return;
                }

                // As in checkCorrectData, optString returns "" for a missing "data" and the JSON
                // text for a nested object.
                String data = dataJson.optString("data");
                if (TextUtils.isEmpty(data)) {
                    TBSdkLog.e(TAG, "sendSnsCode callback successfully,but dataJson is null.");
                    onFailureCallback(commonCallBack, CNConstants.MTOP_DATAJSON_IS_NULL_CODE, "mtop返回的dataJson为空");
                    return;
                }

                // fastjson maps the data text onto CnSnsCode, and that parsed object is what the
                // caller receives on success.
                CnSnsCode responseData = com.alibaba.fastjson.JSONObject.parseObject(data,CnSnsCode.class);

                if (responseData == null) {
                    onFailureCallback(commonCallBack, CNConstants.RESPONSE_IS_NULL_CODE, "response content is null");
                    return;
                }

                onSuccessCallback(commonCallBack, responseData);

            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object arg) {

                TBSdkLog.e(TAG, "mtop checkSnsCode called failed.");

                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "checkSnsCode callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(CNConstants.MTOP_RESPONSE_IS_NULL_CODE, "mtop返回的reponse为空");
                    }
                    return;
                }

                // 读取业务错误信息
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                    return;
                }

                // The error branch has the same shape as in the other methods: a nonzero body
                // errorCode wins, otherwise the transport details are used.
                int errorCode = responseJson.optInt("errorCode");
                String errorMessage = responseJson.optString("errorMessage");

                if (errorMessage != null && errorCode != 0) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(errorCode, errorMessage);
                    }
                } else {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                }
            }
        });

        TBSdkLog.i(TAG, "checkSnsCode requesting");
        business.startRequest();
    }

    /**
     * Posts onSuccess as a Runnable to CNSDKConfig's handler, so it runs on that handler's looper
     * thread. With a null callback or a null handler nothing is posted and the result is dropped.
     * The raw CNCommonCallBack type lets one helper serve String, CnSnsCode and other result
     * types.
     */
    private static void onSuccessCallback( final CNCommonCallBack commonCallBack, final Object object){
        if(commonCallBack!= null && CNSDKConfig.getHander()!=null) {
            CNSDKConfig.getHander().post(new Runnable() {
                @Override
                public void run() {
                    commonCallBack.onSuccess(object);
                }
            });
        }
    }

    /**
     * Failure counterpart of onSuccessCallback. errorCode and errorMessage are captured as finals
     * and delivered later inside the posted Runnable, under the same two null checks.
     */
    private static void onFailureCallback( final CNCommonCallBack commonCallBack, final int errorCode ,final String errorMessage){
        if(commonCallBack!= null && CNSDKConfig.getHander()!=null) {
            CNSDKConfig.getHander().post(new Runnable() {
                @Override
                public void run() {
                    commonCallBack.onFailure(errorCode,errorMessage);
                }
            });
        }
    }

}
