/* Stand-in for the AnyNetwork library: the outcome of one request. */
package com.alibaba.android.anynetwork.core;

public class ANResponse {
    private final boolean success;
    private final int statusCode;
    private final byte[] body;

    public ANResponse(boolean success, int statusCode, byte[] body) {
        this.success = success;
        this.statusCode = statusCode;
        this.body = body;
    }

    public boolean getNetworkIsSuccess() {
        return success;
    }

    public int getNetworkStatusCode() {
        return statusCode;
    }

    public byte[] getNetworkResponseByteBody() {
        return body;
    }
}
