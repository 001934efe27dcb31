/*
 * Status codes kept as strings: "200" for success, and 401 to 404 for routing, parsing, parameter
 * and missing-service errors.
 */
package com.milavan.ecn.meta.contants;

public class ErrorCodeConst {
    public static final String OK_STATUS = "200";

    /**
     * 路由错误, Service或者Command找不到
     */
    public static final String ROUTE_ERROR = "401";

    /**
     * 请求消息解析错误, json等格式有问题
     */
    public static final String CMD_PARSE_ERROR = "402";

    /**
     * 参数错误
     */
    public static final String PARAMETER_ERROR = "403";

    public static final String SERVICE_NOT_FOUND_ERROR = "404";
}
