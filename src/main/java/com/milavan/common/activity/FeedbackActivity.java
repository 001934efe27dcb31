/*
 * Feedback screen where the user picks one of four categories, describes the problem by typing or
 * by holding a voice button, and submits it together with the static feedbackBitmap. Submitting
 * checks the description, fetches STS credentials, then runs ImageUploadTask in the background to
 * save the bitmap as a JPEG and upload it. Results from speech recognition and from the upload
 * come back through onHandlerResult under the WHAT_ codes. A successful upload is reported with
 * the selected category and the description. mUploading and onDestroy share ownership of the
 * bitmap, and onGlobalLayout hides the voice button while the keyboard is open.
 */
package com.milavan.common.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.idst.nls.NlsListener;
import com.milavan.base.init.OssCallback;
import com.milavan.base.init.OssUploadClient;
import com.milavan.base.init.StsClient;
import com.milavan.base.network.ApiAnalysisHelper;
import com.milavan.common.R;
import com.milavan.common.utils.ToastUtil;
import com.milavan.common.view.SiriView;
import com.milavan.common.voice.XVoiceHolder;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.util.DensityUtil;
import com.milavan.umbra.common.util.Duo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 问题反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Task codes passed to the voice holder and to SimpleAsynModel; onHandlerResult switches on
     * them to route each result.
     */
    private static final int WHAT_SIRI_RECORD = 0x8888;
    private static final int WHAT_SIRI_STAGE = 0x8889;
    private static final int WHAT_IMG_UPLOAD = 0x10001;
    private static final int FD_TYPE_DEFAULT = 1;
    /**
     * Set by the opener before this screen starts. onDestroy recycles it unless an upload is
     * running, and sets it to null, so each screen needs a fresh bitmap.
     */
    public static Bitmap feedbackBitmap;
    /**
     * True from the start of an upload until its result arrives; while it is true, onDestroy
     * leaves the bitmap unrecycled.
     */
    private boolean mUploading;
    /**
     * Smallest keyboard-height estimate seen so far. Starting at the maximum makes the first
     * layout pass set the baseline.
     */
    private int mMinHeightDifference = Integer.MAX_VALUE;
    private XVoiceHolder mVoiceHolder;
    private EditText mDescInputView;

    /**
     * Category options. The selected one is marked by a non-null tag, which getFdType reads.
     */
    private AppCompatTextView[] fds = new AppCompatTextView[4];
    private String mDesc;

    private View voiceView;
    protected SiriView mSiriView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setContentView(R.layout.common_feedback_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setTitleTv(R.string.feedback_title);
        hideManner();

        fds[0] = (AppCompatTextView) findViewById(R.id.fd_001);
        fds[1] = (AppCompatTextView) findViewById(R.id.fd_002);
        fds[2] = (AppCompatTextView) findViewById(R.id.fd_003);
        fds[3] = (AppCompatTextView) findViewById(R.id.fd_004);

        fds[0].setOnClickListener(this);
        fds[1].setOnClickListener(this);
        fds[2].setOnClickListener(this);
        fds[3].setOnClickListener(this);

        // Preselects the first category, so one option is tagged before the user taps any.
        fdClick(fds[0]);
        ImageView imageView = (ImageView) findViewById(R.id.fd_img_001);
        // Without a bitmap, the image view keeps whatever the layout gives it.
        if (feedbackBitmap != null) {
            imageView.setImageBitmap(feedbackBitmap);
        }

        voiceView = findViewById(R.id.appzpb_iv_voice);
        voiceView.setOnTouchListener(onVoiceTouchImpl);
        // onGlobalLayout hides the voice button while the soft keyboard takes screen height.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);

        mSiriView = (SiriView) findViewById(R.id.appzpb_siriView);
        mDescInputView = (EditText) findViewById(R.id.feedback_voice_input);

        mDescInputView.clearFocus();
        mDescInputView.setCursorVisible(false);

        // Posted so it runs after the view is attached and getWindowToken returns its window's
        // token.
        mDescInputView.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) FeedbackActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mDescInputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        AppCompatTextView tv = (AppCompatTextView) findViewById(R.id.appzpb_iv_voice_btn);
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_voice_black_24dp, 0, 0, 0);

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable descInput = mDescInputView.getText();
                if (descInput == null || descInput.length() == 0) {
                    ToastUtil.showShort(R.string.feedback_desc_empty);
                    return;
                }
                mDesc = descInput.toString();
                // Credentials are fetched before each upload. The upload starts only from
                // ossGetSuccess; a failure only shows a toast.
                StsClient.getInstance().querySts(new OssCallback() {
                    @Override
                    public void ossGetSuccess() {
                        // Set before the task starts, so an onDestroy during the upload does not
                        // recycle the bitmap the task is compressing.
                        mUploading = true;
                        SimpleAsynModel.doTask(WHAT_IMG_UPLOAD,
                                FeedbackActivity.this,
                                FeedbackActivity.feedbackBitmap,
                                new ImageUploadTask(FeedbackActivity.this));
                    }

                    @Override
                    public void ossGetError() {
                        ToastUtil.showShort("上传失败");
                    }
                });
            }
        });
        rightTv.setText(R.string.feedback_commit);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setBackgroundResource(R.drawable.selector_next_blue);
    }

    /**
     * Shows the loading dialog whenever a background task reports loading. The empty message keeps
     * the dialog's previous text.
     */
    @Override
    public void onLoading(Object obj, int what) {
        super.onLoading(obj, what);
        showLoadingDialog("");
    }

    /**
     * Static and holding only the application context, so the running task keeps no reference to
     * the activity. onExecute returns the upload client's result string, or null when the image
     * could not be saved, which onHandlerResult treats as a failure.
     */
    private static class ImageUploadTask implements SimpleAsynModel.ISimpleTask<Bitmap, String> {
        private Context context;

        public ImageUploadTask(Context ctx) {
            context = ctx.getApplicationContext();
        }

        @Override
        public String onExecute(int what, Bitmap bitmap) throws Throwable {
            File file = saveImage(bitmap);
            if (file == null || !file.exists()) return null;

            OssUploadClient client = new OssUploadClient();
            return client.upload(context, file.getAbsolutePath());
        }

        /**
         * Writes the bitmap as a JPEG at quality 100 to a file in cache/tmp named by the current
         * millisecond. Any existing file with that name is deleted first. Returns null if creating
         * or writing the file throws.
         */
        public File saveImage(Bitmap bmp) {
            File appDir = new File(context.getCacheDir(), "tmp");
            if (!appDir.exists()) {
                appDir.mkdir();
            }

            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir.getAbsolutePath(), fileName);
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                return file;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Press-and-hold voice input: a press starts recognition, a release or cancel stops it, and
     * sliding up by 30 dp or more stops it early. Every event returns true, so the view receives
     * the whole gesture.
     */
    View.OnTouchListener onVoiceTouchImpl = new View.OnTouchListener() {
        // Y position of the press, compared against each move.
        float sy;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    sy = event.getY();
                    // A new holder is built only when none is recognizing, so a second press
                    // during recognition does not start another.
                    if (mVoiceHolder == null || !mVoiceHolder.isRecognizing()) {
                        mVoiceHolder = new XVoiceHolder() {
                            @Override
                            public void onVoiceSearch(String text) {
                                Editable descInput = mDescInputView.getText();
                                if (descInput != null && descInput.length() > 0) {
                                    descInput.append(",");
                                }

                                // Each recognized phrase is appended after a comma when text is
                                // already present; for example, "noisy" then "slow" gives
                                // "noisy,slow". The cursor then moves to the end.
                                mDescInputView.append(text);
                                mDescInputView.setSelection(mDescInputView.getText().length());
                                mDescInputView.setCursorVisible(true);
                            }
                        };
                        mVoiceHolder.initNLS(getApplicationContext(), WHAT_SIRI_RECORD, FeedbackActivity.this, WHAT_SIRI_STAGE);
                        mSiriView.start();
                        mSiriView.setVisibility(View.VISIBLE);
                        // Recognition starts 50 ms later, and only if the Siri view is still
                        // visible. A release within that time calls siriStop, which hides the
                        // view, so recognition never starts.
                        mSiriView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mSiriView.getVisibility() == View.VISIBLE) {
                                    mVoiceHolder.startRecognizing();
                                }
                            }
                        }, 50);
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // sy minus the current y is the upward distance. If 30 dp converts to 60 px, a
                    // press at y 500 stops once the finger reaches y 440.
                    if (sy - event.getY() >= DensityUtil.dip2px(getApplicationContext(), 30)) {
                        siriStop();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    siriStop();
                    return true;

                default:
                    return true;
            }
        }
    };

    /**
     * Hides the animation and stops recognition; when no holder exists yet, only the view is
     * affected.
     */
    private void siriStop() {
        mSiriView.stop();
        mSiriView.setVisibility(View.GONE);
        if (mVoiceHolder != null) {
            mVoiceHolder.stopRecognizing();
        }
    }

    /**
     * Returns the 1-based position of the tagged option, so the third option gives 3.
     * FD_TYPE_DEFAULT, 1, is returned when none is tagged.
     */
    private int getFdType() {
        int length = fds.length;
        for (int i = 0; i < length; i++) {
            if (fds[i].getTag() != null) return i + 1;
        }
        return FD_TYPE_DEFAULT;
    }

    /**
     * Handled codes return without calling super; only other codes reach the parent handler. The
     * voice codes cast result to Duo and are ignored when no holder exists.
     */
    @Override
    public void onHandlerResult(Object obj, int what, Object result) {
        switch (what) {
            case WHAT_SIRI_RECORD: {
                if (mVoiceHolder != null) {
                    Duo<Integer, NlsListener.RecognizedResult> duo = (Duo<Integer, NlsListener.RecognizedResult>) result;
                    mVoiceHolder.onRecognizingResult(duo.m1, duo.m2);
                }
            }
            return;
            case WHAT_IMG_UPLOAD: {
                // Cleared before the result is checked, so a later onDestroy recycles the bitmap.
                mUploading = false;
                if (result != null) {
                    // A non-null result is reported with the selected category, the upload result
                    // string and the description captured at submit time. The screen then closes
                    // after 2000 ms.
                    ApiAnalysisHelper.onOneKeyReport(getFdType(), result.toString(), mDesc);
                    ToastUtil.showShort(R.string.feedback_success);
                    mDescInputView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                } else {
                    ToastUtil.showShort(R.string.feedback_failure);
                }
            }
            return;
            case WHAT_SIRI_STAGE: {
                if (mVoiceHolder != null)
                    mVoiceHolder.onStageDispatch((Duo<Integer, Object>) result);
            }
            return;
        }
        super.onHandlerResult(obj, what, result);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fd_001 || id == R.id.fd_002 || id == R.id.fd_003 || id == R.id.fd_004) {
            fdClick(v);
        }
    }


    /**
     * Radio behaviour: tags and checks the clicked option and clears every other one, leaving only
     * the clicked option tagged.
     */
    private void fdClick(View v) {
        for (TextView tv : fds) {
            if (v == tv) {
                tv.setTag("1");
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_black_24dp, 0, 0, 0);
            } else {
                tv.setTag(null);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_panorama_fish_eye_black_24dp, 0, 0, 0);
            }
        }
    }

    /**
     * The static field is cleared in either case. During an upload the bitmap is left unrecycled
     * for the running task.
     */
    @Override
    protected void onDestroy() {
        if (feedbackBitmap != null && !feedbackBitmap.isRecycled()) {
            if (!mUploading) {
                feedbackBitmap.recycle();
            }
            feedbackBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        //计算缩小高度
        int heightDifference = screenHeight - r.bottom;
        // The smallest difference seen is taken as the keyboard-closed state, and the voice button
        // shows only at that value. For example, a 1920 px root with a visible bottom of 1920
        // gives 0 and shows the button; with the keyboard open and the bottom at 1100, the
        // difference is 820, so the button hides.
        mMinHeightDifference = Math.min(mMinHeightDifference, heightDifference);
        voiceView.setVisibility(heightDifference == mMinHeightDifference ? View.VISIBLE : View.GONE);
    }
}
