/*
 * Base for request listeners. sendMsg delivers a successful ResponseParameter to callBack, on the
 * main thread through a Handler when isAsync is true (the default), or directly on the calling
 * thread otherwise. The failure and completion hooks are empty for subclasses to override.
 */
package com.milavan.common.business.datamanager.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.milavan.common.business.datamanager.bean.ResponseParameter;
import com.milavan.common.business.datamanager.remoteobject.core.RemoteContext;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Mtop 请求Callback
 *
 */
public abstract class CallBack {

	private Activity mActivity;

	// 在主线程回调，页面已结束时不再回调
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Delivery is dropped while the activity given at construction is finishing; a null
			// activity never blocks it. After a delivery the activity reference is cleared.
			if (CallBack.this.mActivity != null && CallBack.this.mActivity.isFinishing()) {
				return;
			}
			CallBack.this.callBack((ResponseParameter) msg.obj);
			CallBack.this.mActivity = null;
		}
	};

	public CallBack(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Subclasses return false to run callBack synchronously on whatever thread delivers the
	 * result.
	 */
	public boolean isAsync() {
		return true;
	}

	public void sendMsg(ResponseParameter parent) {
		if (isAsync()) {
			Message msg = new Message();
			msg.obj = parent;
			handler.sendMessage(msg);
		} else {
			callBack(parent);
		}
	}
	
	public void onResponseFailed(ResponseParameter parent, MtopBaseReturn mtopBaseReturn){
		
		
	}
	
	public void onNetWorkError(ResponseParameter parent){
		
	}
	
	public void onRequestComplete(RemoteContext context, Map<String, Object> properties, MtopResponse response){}

	public Activity getActivity() {
		return mActivity;
	}

	public abstract void callBack(ResponseParameter parent);
}
