/*
 * Static helpers that start WVWebviewActivity with a URL and optional title and showH5Title
 * extras. The variants differ in three ways: whether they add FLAG_ACTIVITY_NEW_TASK, which key
 * carries the URL (WVWebViewFragment.URL or the literal "url"), and how they fill showH5Title,
 * which defaults to true.
 */
package com.milavan.common.h5.windvane;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.fragment.WVWebViewFragment;

import com.milavan.android.log.CNLog;

public class WVNavhelper {

	private static final String TAG = "WVNavhelper";

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start it; showH5Title is always
	 * true.
	 */
	public static void gotoWVWebViewWithParam(Context context, String url, String title){

		CNLog.i(TAG, "go to wv webview url: " + url);
		Bundle bundle = new Bundle();
		bundle.putString(WVWebViewFragment.URL,url);
		bundle.putString("title", title);
		bundle.putBoolean("showH5Title", true);

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, WVWebviewActivity.class);
		intent.putExtras(bundle);

		context.startActivity(intent);
	}


	/**
	 * Passes only the URL, so no title or showH5Title extra is set.
	 */
	public static void gotoWVWebView(Context context, String url){

		CNLog.i(TAG, "go to wv webview url: " + url);
		Bundle bundle = new Bundle();
		bundle.putString(WVWebViewFragment.URL,url);

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, WVWebviewActivity.class);
		intent.putExtras(bundle);

		context.startActivity(intent);
	}

	/**
	 * Delegates with showH5Title set to true.
	 */
	public static void gotoWVWebView(Context context, String url,
			String title) {
		gotoWVWebView(context, url, title, true);
	}

	/**
	 * Adds no FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity context.
	 */
	public static void gotoWVWebView(Context context, String url,
			String title, Boolean showH5Title) {
		CNLog.i(TAG, "go to wv webview url: " + url);
		Bundle bundle = new Bundle();
		bundle.putString(WVWebViewFragment.URL, url);
		bundle.putString("title", title);
		bundle.putBoolean("showH5Title", showH5Title);
		Intent intent = new Intent();
		intent.setClass(context, WVWebviewActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void gotoWebView(Context context, String url,
			String title){
		gotoWebView(context, url, title, true);
	}
	/**
	 * Puts the URL under the literal "url" key through putExtra instead of a Bundle keyed by
	 * WVWebViewFragment.URL, and adds no task flag.
	 */
	public static void gotoWebView(Context context, String url,
			String title, boolean showH5Title) {
		CNLog.i(TAG, "go to webview url: " + url);

		Intent intent = new Intent(context, WVWebviewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("showH5Title", showH5Title);
		context.startActivity(intent);
	}
}
