package com.milavan.one.hybrid.common.base;

/**
 * Image upload service handed to the hybrid layer by the app.
 */
public interface IUploadImageAdapter {
}
