/*
 * Drives a picture upload panel inside a given parent view: the constructor hides it, init shows
 * the bitmap and text and starts a timed progress animation, and uploadPicSuccess or
 * uploadPicError end it. The progress is simulated by the handler and is not tied to any transfer,
 * so callers must report the outcome themselves.
 */
package com.milavan.common.component;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.common.R;

/**
 * 提供图片上传状态展示控件.
 */
public class UploadPicComponent {

    /**
     * Message code the handler checks; messages with any other code are ignored.
     */
    private final int PROGRESS = 1154;

    private View parent;

    private ProgressBar progressBar;

    private ImageView srcPic;

    private TextView picTip;

    private View uploadPicLoading;

    private View uploadPicSuccess;

    /**
     * The parent layout must contain every id looked up here; a missing close button throws at
     * setOnClickListener.
     */
    public UploadPicComponent(View parent) {
        this.parent = parent;
        parent.setVisibility(View.GONE);
        progressBar = parent.findViewById(R.id.uploadPicProgress);
        srcPic = parent.findViewById(R.id.uploadPicRes);
        picTip = parent.findViewById(R.id.uploadPicTip);
        parent.findViewById(R.id.uploadPicClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadPicComponent.this.parent.setVisibility(View.GONE);
            }
        });
        uploadPicLoading = parent.findViewById(R.id.uploadPicLoading);
        uploadPicSuccess = parent.findViewById(R.id.uploadPicSuccess);
    }

    public void init(Bitmap source, CharSequence desc) {
        parent.setVisibility(View.VISIBLE);
        srcPic.setImageBitmap(source);
        picTip.setText(desc);
        uploadPicLoading.setVisibility(View.VISIBLE);
        uploadPicSuccess.setVisibility(View.GONE);
        progressBar.setMax(3000);
        progressBar.setProgress(0);
        // With max 3000, the ticks continue while progress is at most 2900, so the bar stops at
        // 2910 after 291 steps, roughly 2.9 seconds.
        mHandler.sendEmptyMessage(PROGRESS);
    }

    public void uploadPicSuccess() {
        progressBar.setMax(3000);
        srcPic.setImageBitmap(null);
        uploadPicLoading.setVisibility(View.GONE);
        uploadPicSuccess.setVisibility(View.VISIBLE);
    }

    public void uploadPicError() {
        parent.setVisibility(View.GONE);
        Toast.makeText(parent.getContext(), parent.getResources().getString(R.string.common_pic_upload_error), Toast.LENGTH_LONG).show();
    }

    // 模拟上传进度，每10ms前进一步
    private Handler mHandler = new Handler() {
        // Runs on the Looper of the thread that constructed the component, because the Handler is
        // created without one.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PROGRESS) {
                if (progressBar.getProgress() <= progressBar.getMax() - 100) {
                    progressBar.setProgress(progressBar.getProgress() + 10);
                    sendEmptyMessageDelayed(PROGRESS, 10);
                }
            }
        }
    };
}
