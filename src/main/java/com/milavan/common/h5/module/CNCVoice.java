/*
 * Exposes sound feedback to H5 pages: execute maps the tts action to voicePlay, and the success,
 * warn, error and intercept actions to the matching VoiceUtils cues. None of these actions replies
 * through the callback context. voicePlay URL-decodes the params as UTF-8 and parses them as a
 * JSON object. It initialises the shared TTsUtil with the application context on first use, then
 * speaks the text field on a new thread. onDestroy tears down TTsUtil and releases the TTSManager
 * if one is held.
 */
package com.milavan.common.h5.module;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.milavan.one.hybrid.cache.util.ContextUtil;
import com.milavan.one.hybrid.common.tts.TTsUtil;
import com.milavan.one.hybrid.common.utils.TTSManager;
import com.milavan.one.hybrid.common.utils.VoiceUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.utils.WXLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CNCVoice extends WVApiPlugin {

    /**
     * Tag for the error logs written by voicePlay.
     */
    public static final String TAG = "BaseCNCHybridModule";

    private TTSManager mTTSManager;

    private static final String ACTION_TTS = "tts";
    private static final String ACTION_SUCCESS = "success";
    private static final String ACTION_WARN = "warn";
    private static final String ACTION_INTERCEPT = "intercept";
    private static final String ACTION_ERROR = "error";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (ACTION_TTS.equals(action)){
            voicePlay(params);
            return true;
        } else if (ACTION_SUCCESS.equals(action)){
            success();
            return true;
        } else if (ACTION_WARN.equals(action)){
            warn();
            return true;
        } else if (ACTION_ERROR.equals(action)){
            error();
            return true;
        } else if (ACTION_INTERCEPT.equals(action)){
            intercept();
            return true;
        }
        return false;
    }
    /**
     * Unlike voicePlay, this takes JSON that is not URL-decoded and requires the text key, because
     * getString throws without it. Any exception ends the call with nothing played.
     */
    public void tts(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            String text = jsonObject.getString("text");
            VoiceUtils.tts(text);
        }catch (Exception ex){

        }
    }
    public void success(){
        VoiceUtils.success();
    }
    public void warn(){
        VoiceUtils.warn();
    }
    public void intercept(){
        VoiceUtils.intercept();
    }
    public void error(){
        VoiceUtils.error();
    }
    @JSMethod(uiThread = false)
    public void voicePlay(String ttsJson) {


        // A null or empty string is ignored before the engine is touched.
        if (!TextUtils.isEmpty(ttsJson)) {

            // Checked on every call, so init runs only while TTsUtil does not report itself
            // initialised.
            if(!TTsUtil.getInstance().isInitialized()){
                TTsUtil.getInstance().init(ContextUtil.getInstance().getContext());
            }

            try {
                // Decoding first lets the page send percent-encoded JSON:
                // %7B%22text%22%3A%22hi%22%7D becomes {"text":"hi"}. A literal '+' in the JSON
                // also turns into a space.
                String decodeTts = URLDecoder.decode(ttsJson, "utf-8");
                JSONObject jsonObject = new JSONObject(decodeTts);
                // optString yields an empty string when text is missing, and that empty text is
                // still passed on.
                final String text = jsonObject.optString("text");
                double rate = jsonObject.optDouble("rate", 0.5);
                double volume = jsonObject.optDouble("volume", 1);
                double pitch = jsonObject.optDouble("pitch", 1);
                // Runs on its own thread so the bridge call returns without waiting for speech.
                // Each call starts a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TTsUtil.getInstance().tts(text);
                    }
                }).start();
            } catch (UnsupportedEncodingException ue) {
                // Logged under TAG; nothing is spoken when decoding or parsing fails.
                WXLogUtils.e(TAG, "params parse eror");
            } catch (JSONException ue) {
                WXLogUtils.e(TAG, "params parse eror");
            }
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        TTsUtil.getInstance().destory();
        if (mTTSManager != null) {
            mTTSManager.release();
            mTTSManager = null;
        }
    }

}
