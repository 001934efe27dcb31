/*
 * Holds three dotted setting names, for the storage directory, the message access port and the
 * system type; no values are read here.
 */
package com.milavan.ecs.base.constant;

public class EnvironmentConst {

    /**
     * ECS存储的数据存储目录
     */
    public static final String ECS_STORAGE_DIR = "ecs.storage.dir";

    /**
     * ECS服务对应消息访问端口
     */
    public static final String ECS_SERVICE_LINKER_PORT = "ecs.service.linker.port";

    /**
     * ECS运行的系统类型
     */
    public static final String ECS_OS_TYPE = "ecs.os.type";

}
