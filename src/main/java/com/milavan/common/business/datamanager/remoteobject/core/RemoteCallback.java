package com.milavan.common.business.datamanager.remoteobject.core;

import java.util.Map;

/**
 * onFailed may receive null headers, as it does when preProcess rejects a request. Implementations
 * must accept a null headers map.
 */
public interface RemoteCallback {
	/**
	 * 下载进度
	 * @param percent 进度
	 * @param done 已下载长度
	 * @param total 总长度
	 */
    void downloadProgress(int percent, long done, long total);
    
    /**
	 * 上传进度
	 * @param percent 进度
	 * @param done 已上传长度
	 * @param total 总长度
	 */
    void uploadProgress(int percent, long done, long total);
    
    /**
	 * 错误返回
	 * @param context 原始context
	 * @param exception 异常
	 */
    void onFailed(RemoteContext context, Map<String, Object> headers, Exception exception);
    
    /**
     * 取消返回
     */
    void onCanceled(RemoteContext context, Map<String, Object> headers);
    
}
