/*
 * Keeps one template face feature taken from a base64-encoded image, and lazily builds a face
 * recognizer. updateFeatureSign decodes the image, makes a bitmap, extracts the feature and stores
 * it for getTemplateFeature. getFaceRecognizer creates the recognizer on first use, initializing
 * it with the constructor's model path.
 */
package com.alibaba.security.rp.scanface.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.security.biometrics.facerecognition.FaceFeature;
import com.alibaba.security.biometrics.facerecognition.FaceRecognizerFactory;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.rp.utils.Base64Util;

public class FaceFeatureManager {

    /**
     * 模板图片与特征
     */
    private String featureSign;
    /**
     * A failed extraction sets this to null, while a decode failure earlier in updateFeatureSign
     * leaves the previous value in place.
     */
    private FaceFeature feature;
    /**
     * When null, init receives an empty Bundle with no KEY_FACEMODEL_PATH entry.
     */
    private String modelPath;

    public FaceFeatureManager(String facemodelPath) {
        this.modelPath = facemodelPath;
    }

    protected IFaceRecognizer recognizer;

    public FaceFeature getTemplateFeature() {
        return feature;
    }

    public boolean updateFeatureSign(String featureSign, String bestIcon) {
        // A null sign never matches, so it always proceeds; a repeat of the stored sign returns
        // false without touching the feature.
        if (featureSign != null && featureSign.equals(this.featureSign))
            return false;
        // The sign is stored before decoding, so if this call then fails, calling again with the
        // same sign returns false at the check above.
        this.featureSign = featureSign;

        byte[] bytes;
        try {
            bytes = Base64Util.base64Decode(bestIcon);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (bytes == null)
            return false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null)
            return false;

        if (bytes != null) {
            // Extraction uses the factory instance directly, not the field that getFaceRecognizer
            // caches and initializes.
            IFaceRecognizer recognizer = FaceRecognizerFactory.getInstance();
            if (recognizer == null) {
                return false;
            }
            feature = recognizer.extractFeature(bitmap);
            if (feature == null) {
                return false;
            }
        }
        return true;
    }

    public IFaceRecognizer getFaceRecognizer(Context context) {
        if (recognizer == null) {
            recognizer = FaceRecognizerFactory.getInstance();
            if (recognizer == null) {
                Log.e("FaceRecognizer", "Failed to init FaceRecognizer, FaceRecognizerFactory.getInstance() return null");
                return null;
            }
            Bundle initBundle = new Bundle();
            if (null != modelPath) {
                initBundle.putString("KEY_FACEMODEL_PATH", modelPath);
            }
            int result = recognizer.init(context, initBundle);
            // A nonzero result clears the field, so the next call creates and initializes a
            // recognizer again rather than returning this one.
            if (result != 0) {
                Log.e("FaceRecognizer", "Failed to init FaceRecognizer, result=" + result + ", version=" + recognizer.getVersion());
                recognizer = null;
            }
        }
        return recognizer;
    }

}
