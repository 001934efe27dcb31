/*
 * Defines six dotted name strings for the message center, the cloud and gRPC drivers, the gRPC and
 * MQTT message brokers, and the strongly consistent log sync service.
 */
package com.milavan.ecs.base.constant;

public class ServiceNameConst {

    /**
     * 消息中心
     */
    public static final String SERVICELINKER_SERVICE_NAME = "com.milavan.ecs.servicelinker.CommunicationService";

    /**
     * 数据驱动中心
     */
    public static final String CLOUD_DRIVER_SERVICE_NAME = "com.milavan.ecs.cloud.driver";

    /**
     * GRPC驱动中心
     */
    public static final String GRPC_DRIVER_SERVICE_NAME = "com.milavan.ecs.grpc.driver";

    /**
     * GRPC消息代理中心
     */
    public static final String CGRPC_BROKER_SERVICE_NAME = "com.milavan.ecs.service.broker.cgrpc";

    /**
     * MQTT消息代理中心
     */
    public static final String CMQTT_BROKER_SERVICE_NAME = "com.milavan.ecs.service.broker.cmqtt";

    /**
     * 强一致性日志同步
     */
    public static final String PAXOS_SERVER_SERVICE_NAME = "com.milavan.ecs.datasync.PaxosService";

}
