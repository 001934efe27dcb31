/*
 * Thread-pool, keep-alive and heartbeat settings for the gRPC client and server, plus status and
 * result codes. The settings are non-final statics, so they can be reassigned at runtime, while
 * the codes are final.
 */
package com.milavan.ecn.meta.contants;

/**
 * grpc统一常量.
 *
 */
public class RpcConstant {
    public static int THREAD_POOL_SIZE = 10;

    // client配置
    public static int GRPC_CLIENT_THREAD_CORE_POOL_SIZE = 4;
    public static int GRPC_CLIENT_THREAD_MAX_POOL_SIZE = 16;

    // server配置
    public static int GRPC_SERVER_THREAD_CORE_POOL_SIZE = 4;
    public static int GRPC_SERVER_THREAD_MAX_POOL_SIZE = 16;

    // 线程池线程的存活时间
    public static int GRPC_THREAD_KEEP_ALIVE_TIME = 60;

    // 心跳周期
    public static int HEART_BEAT_PERIOD = 2000;

    public static final int ERROR_STATUS = -1;
    public static final int OK_STATUS = 0;

    public static final int ERROR_CODE = 400;
    public static final int OK_CODE = 200;

    public static final int ERROR_CANNOT_CREATE_CLIENT = 401;
    public static final int ERROR_FAILED_SEND_ADDRESS_TO_SERVER = 402;

    /**
     * Sits beside ERROR_STATUS -1 and OK_STATUS 0 as a third status value.
     */
    public static final int CHANNEL_NOT_EXIST = -2;

    /**
     * 发送address信息编码
     */
    public static final int SEND_ADDRESS_FAILED = 403;

    public static final int SEND_ADDRESS_SUCCESS = 200;

    public static final String LOGGER_NAME = "EcsDeviceCommon";

}
