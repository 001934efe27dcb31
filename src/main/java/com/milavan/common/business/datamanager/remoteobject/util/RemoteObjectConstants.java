/*
 * Holds MTOP error codes for an expired session and an invalid SID, plus two #_..._# marker
 * strings used to flag an invalid SID.
 */
package com.milavan.common.business.datamanager.remoteobject.util;

public final class RemoteObjectConstants {
    /**
     * MTOP服务端Session过期
     */

    public final static String MTOP_FAIL_SYS_SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    
    /**
     * MTOP的SID无效错误码
     */
    public final static String MTOP_SID_INVALID_CODE = "ERR_SID_INVALID";

    /**
     * SID无效上下文标记
     */

    public final static String SID_INVALID_CONTEXT = "#_SID_INVALID_CONTEXT_#";

    public final static String SID_INVALID_KEY = "#_SID_INVALID_KEY_#";
    
    
}
