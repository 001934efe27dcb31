package com.milavan.ecs.device.sdk.register;

/**
 * 额外拓展属性
 */
public class Extra {

    /**
     * 开启debug模式
     */
    protected String debug;

    /**
     * 开启日志通道
     */
    protected String logger;

}
