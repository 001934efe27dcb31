/*
 * A capture tile that shows a title, an image and a tip line, and turns a tap on the image into a
 * camera photo that is uploaded. A tap deletes and recreates a fixed DCIM file, stores its Uri in
 * imageUri and starts the camera from the current activity with this instance's request code. The
 * result arrives as an ActivityResultEvent over EventBus, and the view only receives it while it
 * is attached to a window. A background thread then uploads the file from imageUri and decodes a
 * scaled local bitmap. Back on the view's thread it reports the URL to the callback, shows the
 * bitmap and closes the progress dialog.
 */
package com.milavan.warehouse.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.uitl.DpUtil;
import com.milavan.common.event.ActivityResultEvent;
import com.milavan.common.oss.OssUtil;
import com.milavan.common.oss.PutObjectHelper;
import com.milavan.warehouse.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义相机Layout
 **/
public class CaptureLayout extends FrameLayout implements View.OnClickListener {
    private TextView title, tips;
    private ImageView pic;
    private CallBack mCallBack;
    /**
     * Each instance takes its own id, so several tiles that all receive the same event react only
     * to the capture they started.
     */
    private int requestCode = AppEnvInit.getUniqueId();
    private boolean canEdit;
    /**
     * Set when a capture starts and read again once the result arrives; it is null until the first
     * tap.
     */
    private Uri imageUri;

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface CallBack {
        /**
         * Called on the main thread, and only when the upload returned a non-empty URL.
         */
        void onUploadSuccess(String urlObj);
    }

    /**
     * 设置图片url 自动调整
     */
    public void setImageUrl(String urlObj) {
        // A null or empty URL leaves both the current image and the tip unchanged.
        if (TextUtils.isEmpty(urlObj)) {
            return;
        }
        // The URL and 99dp converted to pixels go through OssUtil.resize before Picasso loads the
        // result into the image.
        Picasso.with(getContext())
                .load(OssUtil.resize(urlObj, DpUtil.dp2Px(99)))
                .into(pic);
        showReTake();

    }



    /**
     * Turns capture off by removing the image's click listener. It also dims the whole layout to
     * 38% opacity and shows the edit warning in the tip.
     */
    public void notEdit() {
        tips.setVisibility(VISIBLE);
        setAlpha(0.38f);
        tips.setText(R.string.warehouse_edit_warning);
        pic.setOnClickListener(null);
    }

    private void showReTake() {
        tips.setVisibility(VISIBLE);
        tips.setText(R.string.warehouse_retake);
    }

    public void setTitle(String str) {
        title.setText(str);
    }

    private <T extends View> T findViewByIdT(@IdRes int id) {
        return (T) super.findViewById(id);
    }

    public CaptureLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public CaptureLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating into this view lets the lookups below find the child views through this
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.warehouse_item_capture, this);
        title = findViewByIdT(R.id.captureTitle);
        pic = findViewByIdT(R.id.captureImage);
        pic.setOnClickListener(this);
        tips = findViewById(R.id.captureTip);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.captureImage) {
            dispatchTakePictureIntent();
        }
    }

    private void dispatchTakePictureIntent() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The file name is fixed, so each capture overwrites the previous photo. Deleting and
        // recreating the file leaves an empty file for the camera app to write into.
        File temp = new File(dir, "capture_photo.jpg");
        try {
            if (temp.exists()) {
                temp.delete();
            }
            temp.createNewFile();
            imageUri = Uri.fromFile(temp);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The result goes back to that activity, and this view sees it only as the
            // ActivityResultEvent handled below.
            AppEnvInit.getCurrentActivity().startActivityForResult(takePictureIntent, requestCode);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(CaptureLayout.class.getSimpleName(), "打开照相机挂掉了啊");
        }

    }

    /**
     * Delivered on the main thread, because it shows a ProgressDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResult(ActivityResultEvent event) {
        // Drops results that belong to other tiles' request codes, and drops cancelled captures.
        if (event.requestCode != requestCode || event.resultCode != Activity.RESULT_OK) {
            return;
        }
        final PutObjectHelper putObjectHelper = new PutObjectHelper(getContext(), imageUri);
        picDialog = ProgressDialog.show(getContext(),
                "", getContext().getString(com.milavan.common.R.string.common_pic_uploading),
                true);
        // The upload and the bitmap decode run off the main thread. post() then moves the UI
        // updates back to this view's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = putObjectHelper.putObjectFromLocalFile();
                Log.e("TAG_PIC", url);
                final Bitmap bitmap = getLocalBitmap();
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The preview changes only when a callback is set and the URL is
                        // non-empty. The retake tip and the dialog dismissal happen in every case.
                        if (mCallBack != null && !TextUtils.isEmpty(url)) {
                            mCallBack.onUploadSuccess(url);
                            pic.setImageBitmap(bitmap);
                        }
                        showReTake();
                        picDialog.dismiss();
                    }
                });
            }
        }).start();
    }

    private ProgressDialog picDialog;

    /**
     * Decodes in two passes: the first reads only the photo's dimensions, and the second decodes
     * pixels at the chosen sample size. The image view must already be laid out with a nonzero
     * width and height.
     */
    private Bitmap getLocalBitmap() {
        int imageWidth = pic.getWidth();
        int imageHeight = pic.getHeight();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUri.getPath(), options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;

        // For example, a 4000x3000 photo in a 300x300 view gives min(13, 10) = 10; BitmapFactory
        // rounds this down to a power of two, 8.
        options.inSampleSize = Math.min(outWidth / imageWidth, outHeight / imageHeight);

        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        return BitmapFactory.decodeFile(imageUri.getPath(), options);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached, paired with unregistering on detach
        // below.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

}
