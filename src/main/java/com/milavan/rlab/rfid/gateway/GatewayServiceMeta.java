/*
 * Identifies a gateway service by name; the default implementation stores the name given at
 * construction, which GatewayManager uses as its routing key.
 */
package com.milavan.rlab.rfid.gateway;

/**
 * 网关调用的服务描述
 */
public interface GatewayServiceMeta {

    public String getServiceName();

    public static class DefaultGatewayServiceMeta implements GatewayServiceMeta {

        private String serviceName;

        public DefaultGatewayServiceMeta(String serviceName) {
            this.serviceName = serviceName;
        }

        @Override
        public String getServiceName() {
            return serviceName;
        }
    }

}
