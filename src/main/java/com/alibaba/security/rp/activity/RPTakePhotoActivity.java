package com.alibaba.security.rp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.security.rp.utils.ImageData;

import java.io.File;
import java.util.ArrayList;

/**
 * 证件/手势拍照: 按 typeArray 逐张调用相机拍照，全部拍完后把照片(imageList)发回 FilterName 广播；
 * 中途放弃时 ret=0。
 */
public class RPTakePhotoActivity extends Activity {

    private int[] mTypeArray;
    private String[] mUrlArray;
    private final ArrayList<ImageData> mImages = new ArrayList<ImageData>();
    private File mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTypeArray = getIntent().getIntArrayExtra("typeArray");
        mUrlArray = getIntent().getStringArrayExtra("urlArray");
        if (mTypeArray == null || mTypeArray.length == 0) {
            finishWith(0, "NO_TYPE");
            return;
        }
        takeNext();
    }

    private void takeNext() {
        mCurrent = new File(getCacheDir(), "rp_photo_" + System.currentTimeMillis() + "_" + mImages.size() + ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCurrent));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(capture, mImages.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || !mCurrent.exists()) {
            finishWith(0, "USER_CANCEL");
            return;
        }
        int index = mImages.size();
        String gesture = mUrlArray != null && index < mUrlArray.length ? mUrlArray[index] : null;
        mImages.add(new ImageData(mCurrent.getAbsolutePath(), gesture, mTypeArray[index]));
        if (mImages.size() < mTypeArray.length) {
            takeNext();
        } else {
            finishWith(-1, null);
        }
    }

    private void finishWith(int ret, String errorMsg) {
        Intent result = new Intent(getIntent().getStringExtra("FilterName"));
        result.putExtra("ret", ret);
        result.putExtra("errorMsg", errorMsg);
        result.putExtra("typeArray", mTypeArray);
        result.putParcelableArrayListExtra("imageList", mImages);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }
}
