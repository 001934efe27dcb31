package com.milavan.one.hybrid.ali.common;

public interface HybridCallback {
    void invoke(Object result);
}
