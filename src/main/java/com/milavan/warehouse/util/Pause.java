/*
 * Makes the span between start() and end() last at least pauseTime milliseconds by sleeping the
 * calling thread for whatever time remains; on PDA devices it never sleeps.
 */
package com.milavan.warehouse.util;

import android.util.Log;

import com.milavan.common.utils.ImageUtils;

public class Pause {
	/**
	 * 开始记时时间戳
	 */
	private long statTime;
	/**
	 * 最短等待时长，单位毫秒
	 */
	private long pauseTime;

	/**
	 * 
	 * @param pauseTime  限制的等待时间，单位毫秒
	 */
	public Pause(long pauseTime) {
		this.pauseTime = pauseTime;
	}

	/**
	 * 记时开始
	 */
	public void start() {
		statTime = System.currentTimeMillis();
	}

	/**
	 * 记时结束，不足等待时间时补足剩余时长（PDA 上不等待）
	 */
	public void end() {
		long currentTime = System.currentTimeMillis();
		long thisTime = currentTime - statTime;
		// The try block is the whole body of this if. For example, pauseTime 500 and 120 ms
		// elapsed means the caller blocks for 380 ms.
		if(thisTime < pauseTime && !ImageUtils.isPDA())
		try {
			Log.e("Pause", "****" + (pauseTime - thisTime)+"ms");
			Thread.sleep(pauseTime - thisTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
