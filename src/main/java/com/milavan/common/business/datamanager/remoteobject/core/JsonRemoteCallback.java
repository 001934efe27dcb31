/*
 * Turns a string response into a typed object with fastjson and hands it to onJsonReturn, or to
 * onFailed when parsing throws.
 */
package com.milavan.common.business.datamanager.remoteobject.core;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public abstract class JsonRemoteCallback<T> extends StringRemoteCallback {
	
	@Override
	public void onStringReturn(RemoteContext context, Map<String, Object> headers, String data) {
        Log.d("RemoteObject", "JsonRemoteCallback onStringReturn() called");
		Object jsonData;
		try {
			Class<T> jsonClass = getJsonClass(context);
			// With no target class the body is parsed into a Map, so a subclass returning null
			// should declare T as a Map type, because the cast below is unchecked.
			if (jsonClass == null) {
				jsonData = JSON.parseObject(data, Map.class);
			} else {
				jsonData = JSON.parseObject(data, jsonClass);
			}
		} catch (Exception e) {
		    // A parse error is recorded on the context first, then passed to onFailed, and
		    // onJsonReturn is skipped.
		    context.addErrorMessage(e);
			onFailed(context, headers, e);
			return;
		}

		onJsonReturn(context, headers, (T) jsonData);
	}

	public abstract Class<T> getJsonClass(RemoteContext context);

	public abstract void onJsonReturn(RemoteContext context, Map<String, Object> headers, T data);
}
