package com.milavan.one.hybrid.common.base;

public interface IHybridCallback {
    void onResult(HybridResponse response);
}
