/*
 * Status codes and messages for command replies, plus protocol version strings. Service, command,
 * target id and udaId not found all share "401", so only the message tells them apart. Success is
 * "200" and a bad parameter is "403".
 */
package com.milavan.ecn.meta.contants;

public class MetaConstant {
    public static final String CODE_COMMAND_SUCCESS = "200";
    // 通用错误码
    public static final String CODE_PARAMETER_INCORRECT = "403";
    public static final String CODE_SERVICE_NOT_FOUND = "401";
    // Targetside服务error_code
    public static final String CODE_COMMAND_NOT_FOUND = "401";
    public static final String CODE_TARGET_ID_NOT_FOUND = "401";
    // Ecs服务error_code
    public static final String CODE_UDAID_NOT_FOUND = "401";

    public static final String MSG_PARAMETER_INCONRRECT = "parameter incorrect";
    public static final String MSG_SERVICE_NOT_FOUND = "Target service not found";
    public static final String MSG_COMMAND_SUCCESS = "command execute success";
    // Targetside服务error_msg
    public static final String MSG_COMMAND_NOT_FOUND = "Target command not found";
    public static final String MSG_TARGET_ID_NOT_FOUND = "Target id not found";
    // Ecs服务error_msg
    public static final String MSG_UDAID_NOT_FOUND = "The udaId not found";


    /**
     * "2.0" equals VersionConst.VERSION_2, but the two are separate constants.
     */
    public static final String PROTOCOL_VERSION_V2 = "2.0";
    public static final String PROTOCOL_VERSION_V1 = "1.0";

}
