package com.milavan.one.hybrid.common.base;

public class Consts {
    public static final String CACHE_PATH = "/hybrid_cache";
    public static final String WEEX_CACHE_PATH = CACHE_PATH + "/weex/";
}
