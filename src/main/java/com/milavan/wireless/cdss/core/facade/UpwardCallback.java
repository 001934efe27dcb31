package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.data.UpwardRequestResponse;

/**
 * Told of each server answer to upward rows.
 */
public interface UpwardCallback {
    void onResponse(UpwardRequestResponse response);
}
