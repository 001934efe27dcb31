package com.milavan.base.network;

/**
 * 用来标注某个类是响应的Json体
 */
public interface WHTTPJSON {

}
