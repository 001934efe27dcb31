package com.lanmevia.reader.base;

/**
 * 可发送给读写器的数据
 */
public interface BaseData {

    byte[] getBytes();
}
