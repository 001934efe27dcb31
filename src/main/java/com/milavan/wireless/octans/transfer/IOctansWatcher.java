package com.milavan.wireless.octans.transfer;

public interface IOctansWatcher {

    boolean isValid();
}
