package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 核身token校验
 */
public class MtopCNIVTokenVerifyData implements IMTOPDataObject {

    private String API_NAME = "mtop.milavan.cboss.cnaccount.ivtoken.verify";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    private String sessionId;
    private String accountId;
    private String actionType;
    private String ivtoken;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getIvtoken() {
        return ivtoken;
    }

    public void setIvtoken(String ivtoken) {
        this.ivtoken = ivtoken;
    }

}
