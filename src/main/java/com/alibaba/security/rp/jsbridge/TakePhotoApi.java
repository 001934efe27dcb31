/*
 * Bridges a page's photo request to RPTakePhotoActivity and turns the photos it returns into
 * callback data. execute reads the photo types and gesture URLs from the JSON params, forces each
 * URL to https, and starts the activity with a result receiver. onActivityResult is reached
 * through that local broadcast; it stores each photo path in the PhotoCache and reports the
 * photo's id and virtual URL under its type. The request succeeds only when the photo list is
 * present and its size equals the number of requested types.
 */
package com.alibaba.security.rp.jsbridge;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.security.rp.activity.RPTakePhotoActivity;
import com.alibaba.security.rp.utils.ImageData;
import com.alibaba.security.rp.utils.PhotoCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakePhotoApi extends JsApiBase {
    private static final String TAG = "q";

    // Prefixes the URL with https when it has no https scheme
    private String format(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("https://")) {
                return url;
            }

            if (url.startsWith("//")) {
                return "https:" + url;
            }

            if (url.startsWith("http://")) {
                return "https://" + url.substring("http://".length());
            }

            return "https://" + url;
        }

        return url;
    }

    @Override
    protected boolean execute(String action) {
        int[] typeArray = null;
        String[] urlArray = null;
        try {
            JSONObject rpApiImpl = new JSONObject(action);
            Log.i(TAG, "rpApiImpl.params:" + rpApiImpl.toString());
            // Both arrays are required, and a missing key or a non-integer type jumps to the
            // catch, which reports an error to the page and returns false.
            JSONArray array = rpApiImpl.getJSONArray("takePhotoType");
            JSONArray urlArrayJson = rpApiImpl.getJSONArray("gestureUrlArray");

            typeArray = new int[array.length()];

            for (int i = 0; i < array.length(); i++) {
                typeArray[i] = array.getInt(i);
                Log.i(TAG, "typeArray" + typeArray[i]);
            }

            urlArray = new String[urlArrayJson.length()];

            for (int i = 0; i < urlArrayJson.length(); i++) {
                urlArray[i] = format(urlArrayJson.getString(i));
            }

        } catch (JSONException e) {
            callback.error();
            return false;
        }

        // An empty type list returns false without starting the activity and without invoking the
        // callback.
        if (typeArray != null && typeArray.length > 0) {
            Intent intent = new Intent();
            intent.setClass(context, RPTakePhotoActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("urlArray", urlArray);
            intent.putExtra("typeArray", typeArray);
            // Passing true also registers the receiver that later calls onActivityResult.
            startActivity(intent, true);
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(Intent intent) {
        Log.i(TAG, "onActicity");
        // The value -1 is both the success code and the default when the extra is missing; any
        // other ret ends the request with an error carrying no data.
        final int ret = intent.getIntExtra("ret", -1);
        if (ret != -1) {
            callback.error();
            return;
        }
        String errorMsg = intent.getStringExtra("errorMsg");

        ArrayList<ImageData> photoList = intent.getParcelableArrayListExtra("imageList");
        int[] typeArray = intent.getIntArrayExtra("typeArray");
        WVResult result = new WVResult();
        if (typeArray != null) {
            if (photoList != null) {
                PhotoCache cache = PhotoCache.getInstance();
                for (int i = 0; i < photoList.size(); ++i) {
                    ImageData photo = photoList.get(i);
                    String filePath = photo.getPath();
                    // A null or "0" id from the cache ends the whole result at once with
                    // LOW_MEMORY for that photo type, so later photos are neither cached nor
                    // reported.
                    String photoId = cache.put(filePath);
                    String gestureUrl = photo.getGestureUrl();
                    JSONObject jObj = new JSONObject();
                    try {
                        jObj.put("photoType", String.valueOf(photo.getType()));
                        if (!TextUtils.isEmpty(gestureUrl)) {
                            jObj.put("gestureUrl", gestureUrl);
                        }
                        if (photoId == null || "0".equals(photoId)) {
                            jObj.put("errorMsg", "LOW_MEMORY");
                            result.addData("callBackPhoto_" + photo.getType(), jObj);
                            callback.error(result);
                            return;
                        } else {
                            jObj.put("photoId", photoId);
                            jObj.put("urlPhoto", cache.getVirtualPath(photoId));
                            // Entries are keyed callBackPhoto_ plus the photo type, for example
                            // callBackPhoto_2.
                            result.addData("callBackPhoto_" + photo.getType(), jObj);
                        }
                    } catch (JSONException e) {
                        Log.w("RPSDKLOG", e.getLocalizedMessage());
                    }
                }
            }

            // When the photo list is missing or its size differs from the type count, only the
            // first requested type above -1 gets an entry carrying the activity's errorMsg, and
            // the break stops there. For example, types {-1, 4} with no photo list give the single
            // entry callBackPhoto_4.
            if (photoList == null || typeArray.length != photoList.size()) {
                for (int i = 0; i < typeArray.length; i++) {
                    int cur = typeArray[i];
                    if (cur > -1) {
                        Log.i("resultCode", "" + i);
                        JSONObject jObj = new JSONObject();
                        try {
                            jObj.put("photoType", cur);
                            jObj.put("errorMsg", errorMsg);
                            result.addData("callBackPhoto_" + cur, jObj);
                        } catch (JSONException e) {
                            Log.e("RPSDKLOG", e.getLocalizedMessage());
                        }

                        break;
                    }
                }
            }

            // Any other outcome sends the collected entries through the error callback.
            if (photoList != null && typeArray.length == photoList.size()) {
                callback.success(result);
                Log.i(TAG, "wvResult:" + result.toJsonString());
            } else {
                callback.error(result);
                Log.i(TAG, "wvResult:" + result.toJsonString());
            }
        } else {
            // A missing typeArray extra gives an error with no data.
            callback.error();
        }
    }

}
