/*
 * Result of a gateway service call: an error message and result map.
 */
package com.milavan.rlab.rfid.gateway;

import java.util.Map;

/**
 * 网关调用返回的结果
 */
public class GatewayResponse {

    public String errorMsg = "";

    public Map result;
}
