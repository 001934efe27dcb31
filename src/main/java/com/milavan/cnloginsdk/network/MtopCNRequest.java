package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.CNConstants;
import com.milavan.cnloginsdk.config.CNDomains;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.WhiteList;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnAlipayAuthDTO;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnMobileOtherOwner;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.network.responseData.CnVerifyToken;
import com.milavan.cnloginsdk.ui.correctMobile.MtopCNCorrectDataRequest;
import com.milavan.cnloginsdk.utils.SharePreUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * milavan 账号的 mtop 接口。业务数据在返回 data 的 "data" 字段里；失败时 data 里有 errorCode / errorMessage，
 * 没有时用 mtop 的返回码和信息。
 */
public class MtopCNRequest {

    private static final String TAG = "CnLoginSDK.MtopCNRequest";

    public static final String API_LOGIN = "mtop.milavan.cboss.cnaccount.convert.havana";
    public static final String API_REFRESH = "mtop.milavan.cboss.cnaccount.session.refresh";
    public static final String API_LOGOUT = "mtop.milavan.cboss.cnaccount.session.invalid";
    public static final String API_USER_INFO = "mtop.milavan.cboss.cnaccount.userinfo.query";
    public static final String API_FULL_INFO = "mtop.milavan.cboss.cnaccount.fullinfo.query";
    public static final String API_INTERNAL_FULL_INFO = "mtop.milavan.cboss.cnaccount.internal.fullinfo.query";
    public static final String API_AVATAR = "mtop.milavan.cboss.cnaccount.avatar.query";
    public static final String API_UPDATE_AVATAR = "mtop.milavan.cboss.cnaccount.avatar.update";
    public static final String API_VERIFY_TOKEN = "mtop.milavan.cboss.cnaccount.verifytoken.get";
    public static final String API_SWITCH_COMPANY = "mtop.milavan.cboss.cnaccount.employee.switch";
    public static final String API_INTERNAL_SWITCH_COMPANY = "mtop.milavan.cboss.cnaccount.internal.employee.switch";
    public static final String API_MOBILE_OWNER = "mtop.milavan.cboss.cnaccount.mobile.owner.query";
    public static final String API_UPDATE_MOBILE = "mtop.milavan.cboss.cnaccount.mobile.update";
    public static final String API_SELECT_ACCOUNT = "mtop.milavan.cboss.cnaccount.account.select";

    public static void login(Context context, String oneTimeToken, String appKey, CNCommonCallBack<CnLoginInfo> callBack) {
        if (TextUtils.isEmpty(oneTimeToken)) {
            fail(callBack, CNConstants.PARAMS_TOKEN_IS_NULL_CODE, CNConstants.PARAMS_TOKEN_IS_NULL_MSG);
            return;
        }
        Map<String, Object> params = params(null, appKey);
        params.put("token", oneTimeToken);
        request(context, API_LOGIN, params, false, CnLoginInfo.class, callBack);
    }

    public static void refresh(Context context, String refreshToken, String appKey, CNCommonCallBack<CnLoginInfo> callBack) {
        if (TextUtils.isEmpty(refreshToken)) {
            fail(callBack, CNConstants.PARAMS_TOKEN_IS_NULL_CODE, CNConstants.PARAMS_TOKEN_IS_NULL_MSG);
            return;
        }
        Map<String, Object> params = params(null, appKey);
        params.put("refreshToken", refreshToken);
        request(context, API_REFRESH, params, false, CnLoginInfo.class, callBack);
    }

    public static void logout(Context context, String sid, String appKey, CNCommonCallBack<Boolean> callBack) {
        if (TextUtils.isEmpty(sid)) {
            fail(callBack, CNConstants.PARAMS_SESSIONID_IS_NULL_CODE, CNConstants.PARAMS_SESSIONID_IS_NULL_MSG);
            return;
        }
        request(context, API_LOGOUT, params(sid, appKey), false, Boolean.class, callBack);
    }

    public static void getFullInfo(Context context, String sid, String appKey, CNCommonCallBack<CnFullInfo> callBack) {
        fullInfo(context, API_FULL_INFO, sid, appKey, callBack);
    }

    public static void internalFullInfo(Context context, String sid, String appKey, CNCommonCallBack<CnFullInfo> callBack) {
        fullInfo(context, API_INTERNAL_FULL_INFO, sid, appKey, callBack);
    }

    private static void fullInfo(final Context context, String api, String sid, String appKey, final CNCommonCallBack<CnFullInfo> callBack) {
        if (!checkSid(sid, callBack)) {
            return;
        }
        request(context, api, params(sid, appKey), true, CnFullInfo.class, new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo data) {
                // 开启缓存时保存一份，登录时可直接使用
                if (CNSDKConfig.getIsCache() && context != null) {
                    SharePreUtil.saveCnFullInfo(context, data);
                }
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                fail(callBack, errorCode, errorMessage);
            }
        });
    }

    public static void getUserInfo(Context context, String sid, String appKey, CNCommonCallBack<CnUserInfo> callBack) {
        if (checkSid(sid, callBack)) {
            request(context, API_USER_INFO, params(sid, appKey), true, CnUserInfo.class, callBack);
        }
    }

    public static void getAvatarUrl(Context context, String sid, String appKey, CNCommonCallBack<CnAvatarUrl> callBack) {
        if (checkSid(sid, callBack)) {
            request(context, API_AVATAR, params(sid, appKey), true, CnAvatarUrl.class, callBack);
        }
    }

    public static void updateAvatar(Context context, String sid, String appKey, String url, CNCommonCallBack<Boolean> callBack) {
        if (!checkSid(sid, callBack)) {
            return;
        }
        Map<String, Object> params = params(sid, appKey);
        params.put("avatarUrl", url);
        request(context, API_UPDATE_AVATAR, params, true, Boolean.class, callBack);
    }

    public static void getVerifyToken(Context context, String sid, String appKey, CNCommonCallBack<CnVerifyToken> callBack) {
        if (checkSid(sid, callBack)) {
            request(context, API_VERIFY_TOKEN, params(sid, appKey), true, CnVerifyToken.class, callBack);
        }
    }

    /**
     * employeeId: 要切换到的公司下本人的员工ID (调用方的参数名为 companyId)
     */
    public static void switchCompany(Context context, String sid, Long employeeId, String appKey, CNCommonCallBack<CnLoginInfo> callBack) {
        switchCompany(context, API_SWITCH_COMPANY, sid, employeeId, appKey, callBack);
    }

    public static void internalSwitchCompany(Context context, String sid, Long employeeId, String appKey, CNCommonCallBack<CnLoginInfo> callBack) {
        switchCompany(context, API_INTERNAL_SWITCH_COMPANY, sid, employeeId, appKey, callBack);
    }

    private static void switchCompany(Context context, String api, String sid, Long employeeId, String appKey, CNCommonCallBack<CnLoginInfo> callBack) {
        if (!checkSid(sid, callBack)) {
            return;
        }
        if (employeeId == null) {
            fail(callBack, CNConstants.PARAMS_EMPLOYEEID_IS_NULL_CODE, CNConstants.PARAMS_EMPLOYEEID_IS_NULL_MSG);
            return;
        }
        Map<String, Object> params = params(sid, appKey);
        params.put("employeeId", employeeId);
        request(context, api, params, true, CnLoginInfo.class, callBack);
    }

    public static void checkSnsCode(String securityCode, String checkCode, CNCommonCallBack<String> callBack) {
        MtopCNCorrectDataRequest.checkSnsCode(securityCode, checkCode, callBack);
    }

    public static void checkMobileOtherOwner(String mobile, CNCommonCallBack<CnMobileOtherOwner> callBack) {
        Map<String, Object> params = params(CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getAppKey());
        params.put("mobile", mobile);
        request(CNSessionManager.getInstance().getContext(), API_MOBILE_OWNER, params, true, CnMobileOtherOwner.class, callBack);
    }

    public static void updateMobile(String mobile, boolean force, CNCommonCallBack<String> callBack) {
        Map<String, Object> params = params(CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getAppKey());
        params.put("mobile", mobile);
        params.put("force", force);
        request(CNSessionManager.getInstance().getContext(), API_UPDATE_MOBILE, params, true, String.class, callBack);
    }

    public static void selectOneAccount(String accountId, CNCommonCallBack<CnAlipayAuthDTO> callBack) {
        Map<String, Object> params = params(CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getAppKey());
        params.put("accountId", accountId);
        request(CNSessionManager.getInstance().getContext(), API_SELECT_ACCOUNT, params, true, CnAlipayAuthDTO.class, callBack);
    }

    private static Map<String, Object> params(String sid, String appKey) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (sid != null) {
            params.put("sessionId", sid);
        }
        params.put("appKey", appKey);
        params.put("lang", CNSDKConfig.getDomainLanguage());
        return params;
    }

    private static boolean checkSid(String sid, CNCommonCallBack<?> callBack) {
        if (TextUtils.isEmpty(sid)) {
            fail(callBack, CNConstants.PARAMS_SESSIONID_IS_NULL_CODE, CNConstants.PARAMS_SESSIONID_IS_NULL_MSG);
            return false;
        }
        return true;
    }

    private static void fail(CNCommonCallBack<?> callBack, int code, String msg) {
        TBSdkLog.e(TAG, code + ":" + msg);
        if (callBack != null) {
            callBack.onFailure(code, msg);
        }
    }

    private static <T> void request(Context context, final String api, Map<String, Object> params, boolean needSession,
                                    final Class<T> type, final CNCommonCallBack<T> callBack) {
        if (context == null) {
            context = CNSessionManager.getInstance().getContext();
        }
        if (context == null) {
            fail(callBack, CNConstants.PARAMS_CONTEXT_IS_NULL_CODE, CNConstants.PARAMS_CONTEXT_IS_NULL_MSG);
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(needSession);
        request.setData(JSON.toJSONString(params));

        Mtop mtop = Mtop.instance(null, context, CNSDKConfig.TTID);
        MtopBusiness business = MtopBusiness.build(mtop, request, CNSDKConfig.TTID);
        if (needSession) {
            mtop.registerMultiAccountSession(CNSDKConfig.CN_USERINFO_TAG, CNSessionManager.getInstance().getCnSid(),
                    CNSessionManager.getInstance().getCnAccountId() + "");
            business.setUserInfo(CNSDKConfig.CN_USERINFO_TAG);
        }
        // 国际版接口走对应区域的域名
        if (CNSDKConfig.isWhite() && WhiteList.isInternation(CNSDKConfig.getDomainLanguage(), api)) {
            String[] domains = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
            if (domains != null) {
                CNEvnEnum env = CNSDKConfig.getCnEvnEnum();
                business.setCustomDomain(domains[env == CNEvnEnum.PREPARE ? 1 : env == CNEvnEnum.DAILY ? 2 : 0]);
            }
        }
        business.setConnectionTimeoutMilliSecond(6000);
        business.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (mtopResponse == null) {
                    fail(callBack, CNConstants.MTOP_RESPONSE_IS_NULL_CODE, CNConstants.MTOP_RESPONSE_IS_NULL_MSG);
                    return;
                }
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    fail(callBack, CNConstants.MTOP_RESPONSEJSON_IS_NULL_CODE, CNConstants.MTOP_RESPONSEJSON_IS_NULL_MSG);
                    return;
                }
                String dataJson = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    fail(callBack, CNConstants.MTOP_DATAJSON_IS_NULL_CODE, CNConstants.MTOP_DATAJSON_IS_NULL_MSG);
                    return;
                }
                T data;
                try {
                    if (type == String.class) {
                        data = type.cast(dataJson);
                    } else if (type == Boolean.class) {
                        data = type.cast(Boolean.valueOf(dataJson));
                    } else {
                        data = JSON.parseObject(dataJson, type);
                    }
                } catch (Exception e) {
                    fail(callBack, CNConstants.MTOP_DATAJSON_JOSNEXCEPTION_CODE, CNConstants.MTOP_DATAJSON_JOSNEXCEPTION_MSG);
                    return;
                }
                if (data == null) {
                    fail(callBack, CNConstants.RESPONSE_IS_NULL_CODE, CNConstants.RESPONSE_IS_NULL_MSG);
                    return;
                }
                TBSdkLog.i(TAG, api + " success");
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (mtopResponse == null) {
                    fail(callBack, CNConstants.MTOP_RESPONSE_IS_NULL_CODE, CNConstants.MTOP_RESPONSE_IS_NULL_MSG);
                    return;
                }
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                int errorCode = responseJson == null ? 0 : responseJson.optInt("errorCode");
                if (errorCode != 0) {
                    fail(callBack, errorCode, responseJson.optString("errorMessage"));
                    return;
                }
                // 业务错误码放在 ret 的 code 里 ("401000::...")，不是数字时用 mtop 的返回码
                int code;
                try {
                    code = Integer.parseInt(mtopResponse.getRetCode());
                } catch (Exception e) {
                    code = mtopResponse.isNetworkError() ? CNConstants.MTOP_REQUEST_FAILED_CODE : mtopResponse.getResponseCode();
                }
                fail(callBack, code, mtopResponse.getRetMsg());
            }
        });
        business.startRequest();
    }
}
