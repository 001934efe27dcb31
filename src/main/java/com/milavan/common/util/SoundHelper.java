/*
 * Static facade that plays feedback sounds and speech by forwarding each call to VoiceUtils; init
 * does nothing.
 */
package com.milavan.common.util;

import android.app.Application;
import android.media.AudioManager;

import com.milavan.base.init.task.AppEnvInit;
import com.milavan.one.hybrid.common.utils.VoiceUtils;

public class SoundHelper {

	public static void init(){

	}

	public static void tts(String str){
		VoiceUtils.tts(str);
	}

	public static void right(){
		VoiceUtils.success();
	}

	public static void warn(){
		VoiceUtils.warn();
	}

	public static void error(){
		VoiceUtils.error();
	}

	/**
	 * Returns the system stream's current volume as a fraction of its maximum, e.g. 7 of 15 gives
	 * about 0.47; float division keeps the fraction.
	 */
	private static float getVolumeRatio(){
		Application application = AppEnvInit.getApplication();
		AudioManager manager = (AudioManager) application.getSystemService(AppEnvInit.getApplication().AUDIO_SERVICE);

		float maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);

		float curVolume = manager.getStreamVolume(AudioManager.STREAM_SYSTEM);

		return curVolume / maxVolume;
	}

}
