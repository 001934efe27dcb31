/*
 * Holds per-call timeouts in seconds and a try count, built from a JSON config by parse; the
 * setters return this so they can be chained.
 */
package com.milavan.base.network;

import com.alibaba.fastjson.JSONObject;

public class WHttpSetting {

    public static final String TIME_OUT_CONNECT = "connectTimeout";// 超时时间参数

    public static final String TIME_OUT_READ = "readTimeout";   // 读取超时时间参数

    public static final String TIME_OUT_WRITE = "writeTimeout";// 写超时时间参数

    public static final String TRY_COUNT = "tryCount";  // 重试的次数

    /**
     * Upper bound for the three timeouts. Their setters ignore 0, negative values and anything
     * above 300, and keep the previous value instead.
     */
    private static final int MAX_SECONDS = 300;         // 配置最大等待时间（秒）

    private int connectTimeout = 10; // 连接超时，默认10秒

    private int readTimeout = 10;    // 读取信息超时

    private int writeTimeout = 10;   // 写超时

    /**
     * Unlike the timeouts, any value is accepted here, including 0 or negative numbers.
     */
    private int tryCount = 2;        // 重试的次数

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     *
     * @param connectTimeout  连接时间，单位为秒
     * @return  WHttpSetting
     */
    WHttpSetting setConnectTimeout(int connectTimeout) {
        if (connectTimeout > 0 && connectTimeout <= MAX_SECONDS) {
            this.connectTimeout = connectTimeout;
        }
        return this;
    }

    /**
     *
     * @param readTimeout 读取时间参数， 单位秒
     * @return WHttpSetting
     */
    WHttpSetting setReadTimeout(int readTimeout) {
        if (readTimeout > 0 && readTimeout <= MAX_SECONDS) {
            this.readTimeout = readTimeout;
        }
        return this;
    }

    /**
     *
     * @param writeTimeout 写入时间参数， 单位秒
     * @return WHttpSetting
     */
    WHttpSetting setWriteTimeout(int writeTimeout) {
        if (writeTimeout > 0 && writeTimeout <= MAX_SECONDS) {
            this.writeTimeout = writeTimeout;
        }
        return this;
    }

    /**
     *
     * @param tryCount  尝试次数
     * @return WHttpSetting
     */
    public WHttpSetting setTryCount(int tryCount) {
        this.tryCount = tryCount;
        return this;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getTryCount() {
        return tryCount;
    }


    /**
     * 解析配置 获取配置类
     *
     * @param jsonObject 配置数据
     * @return 配置类
     */
    public static WHttpSetting parse(JSONObject jsonObject) {
        // getIntValue yields 0 for a missing key, so absent timeouts keep their default of 10
        // while an absent tryCount becomes 0. Example: {"connectTimeout":30,"readTimeout":500}
        // gives connect 30, read 10, write 10 and tryCount 0.
        int connectTimeout = jsonObject.getIntValue(TIME_OUT_CONNECT);

        int readTimeout = jsonObject.getIntValue(TIME_OUT_READ);

        int writeTimeout = jsonObject.getIntValue(TIME_OUT_WRITE);

        int tryCount = jsonObject.getIntValue(TRY_COUNT);

        return new WHttpSetting().setConnectTimeout(connectTimeout)
                .setReadTimeout(readTimeout)
                .setWriteTimeout(writeTimeout)
                .setTryCount(tryCount);
    }
}
