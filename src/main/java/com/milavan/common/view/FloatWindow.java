/*
 * Manages one app-wide overlay menu, added through WindowManager, whose options open network
 * analysis, capture the current activity's screen for feedback, or close the menu. Builder.build
 * hands the builder to the single shared instance's init, which does nothing while the overlay or
 * the screenshot dialog is showing; otherwise it inflates the menu, wires its clicks and adds it
 * as a full-screen overlay. The static flags isShown and isShotSrceenShown carry that state across
 * calls. The screenshot dialog stores its bitmap in FeedbackActivity.feedbackBitmap, recycling the
 * previous one first.
 */
package com.milavan.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.base.network.request.EventUploadMoudle;
import com.milavan.common.AppUriProxy;
import com.milavan.common.R;
import com.milavan.common.activity.FeedbackActivity;
import com.milavan.one.common.app.LifeCricleHelper;

/**
 * Description:首页弹窗悬浮窗
 */

public class FloatWindow implements View.OnClickListener {
    public static Boolean isShown = false;//静态参数(第二次不会初始化),控制是否是弹窗
    /**
     * True from when a screenshot dialog is built until it is dismissed or cancelled; while it is
     * set, init will not show the overlay.
     */
    private static boolean isShotSrceenShown = false;
    /**
     * Set by init and reused by dismiss, so the window is removed through the same manager that
     * added it.
     */
    private static WindowManager mWindowManager = null;
    /**
     * Every build call goes through this one instance, so mDialogView is the only overlay view it
     * tracks.
     */
    private final static FloatWindow floatWindow = new FloatWindow();
    private View mDialogView;
    private TextView mNetView;
    private TextView mReportView;
    private Builder mBuilder;

    private FloatWindow() {

    }


    private View.OnClickListener dismiss = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };


    private FloatWindow init(Builder builder) {
        // Returning this unchanged makes build a no-op while either window is up.
        if(isShown||isShotSrceenShown){
            //如果悬浮窗已经存在，退出
            return this;
        }
        this.mBuilder = builder;
        // Refreshed from this builder's context on every init that gets past the check above.
        mWindowManager = (WindowManager) builder.mContext.getSystemService(Context.WINDOW_SERVICE);
        //先移除上次的窗口
        dismiss();
        //加载弹出框视图
        mDialogView = View.inflate(builder.mContext, R.layout.rfsuites_main_dialog, null);
        //外部背景点击事件
        mDialogView.findViewById(R.id.alert_empty).setOnClickListener(dismiss);
        //网络检测
        mNetView = (TextView) mDialogView.findViewById(R.id.yl_sample_net);
        mNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到INetAnalyzeActivity界面
                dismiss();
                Activity activity = LifeCricleHelper.currentActivity();
                // Skips opening analysis when the current activity's simple class name contains
                // "INet"; tapping from that screen then only closes the menu and logs no click.
                if(activity != null && activity.getClass().getSimpleName().contains("INet")){
                    return;
                }
                AppUriProxy.openINetAnalyzeActivity(v.getContext(),true);
                EventUploadMoudle.clickMenu("F2", mNetView.getText().toString(), "F2-01");//点击埋点
            }
        });

        //截图反馈
        mReportView = (TextView) mDialogView.findViewById(R.id.yl_sample_report);
        mReportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture runs in a message posted 10 ms later, after the dismiss call below
                // has removed the overlay; the text is read from mReportView, which keeps its
                // reference after dismiss.
                mReportView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String text = mReportView.getText().toString();
                        popShotSrceenDialog(LifeCricleHelper.currentActivity(), text);
                        EventUploadMoudle.clickMenu("F2", text, "F2-02");//点击埋点
                    }
                }, 10);
                dismiss();
            }
        });
        //悬浮窗取消
        mDialogView.findViewById(R.id.yl_sample_cancel).setOnClickListener(dismiss);

        setView(mDialogView);
        return this;
    }

    private void setView(View popview) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows; earlier
        // versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        mWindowManager.addView(popview, params);
        // Set only after addView returns, so a failed add leaves isShown false.
        isShown = true;
    }

    /**
     * 消失
     */
    public void dismiss() {
        // Both checks make repeated calls no-ops after the first, which removes the view and
        // clears the state.
        if (isShown && null != mDialogView) {
            mWindowManager.removeView(mDialogView);
            mDialogView = null;
            isShown = false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    /**
     * 弹窗截屏使用
     */
    private static void popShotSrceenDialog(Activity activity, final String category) {
        // With no live activity to capture, no dialog is built and no flag changes.
        if (activity == null || activity.isFinishing()) {//截屏数据(宿主activity不存在退出)
            return ;
        }

        // Raised before the dialog is built so init refuses to show the overlay meanwhile; the
        // dismiss listener below clears it whichever way the dialog closes.
        isShotSrceenShown = true;
        final AlertDialog cutDialog = new AlertDialog.Builder(activity).create();
        View cutView = View.inflate(activity, R.layout.show_cut_screen_layout, null);

        ImageView imageView = (ImageView) cutView.findViewById(R.id.show_cut_screen_img);
        cutView.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutDialog.dismiss();
                FloatWindow.recycleShotSrceenBitmap();
                isShotSrceenShown = false;
            }
        });
        cutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShotSrceenShown = false;
            }
        });
        View dectorView = activity.getWindow().getDecorView().getRootView();
        // Turning the drawing cache off and on again discards any earlier cache, so
        // buildDrawingCache renders the screen as it is now.
        dectorView.setDrawingCacheEnabled(false);
        dectorView.setDrawingCacheEnabled(true);
        dectorView.buildDrawingCache();
        Bitmap drawingCache = dectorView.getDrawingCache();
        // The cache bitmap belongs to the view, so a copy is kept as the screenshot; if no cache
        // was produced, the image and feedbackBitmap are set to null.
        if (drawingCache != null) drawingCache = drawingCache.copy(Bitmap.Config.ARGB_8888, false);

        cutView.findViewById(R.id.share_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), FeedbackActivity.class);
                v.getContext().startActivity(intent);
                cutDialog.dismiss();
                isShotSrceenShown = false;
                EventUploadMoudle.clickMenu("F2", category, "F2-03");//点击埋点
            }
        });
        // Recycles the previous screenshot before this one replaces it in
        // FeedbackActivity.feedbackBitmap.
        recycleShotSrceenBitmap();
        imageView.setImageBitmap(drawingCache);
        FeedbackActivity.feedbackBitmap = drawingCache;
        cutDialog.setView(cutView);
        Window window = cutDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        Display screenDisplay = window.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = window.getAttributes();
        // Dialog height is 80% of the display height; for example, 1920 px gives 1536.
        lp.height = (int) (screenDisplay.getHeight() * 0.8);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        cutDialog.show();

    }

    /**
     * 回收 feedbackBitmap
     */
    private static void recycleShotSrceenBitmap() {
        // Recycling also clears the static field, so the next check sees null rather than a
        // recycled bitmap.
        if (FeedbackActivity.feedbackBitmap != null && !FeedbackActivity.feedbackBitmap.isRecycled()) {
            FeedbackActivity.feedbackBitmap.recycle();
            FeedbackActivity.feedbackBitmap = null;
        }
    }

    public interface DialogOnClickListener {

        //左按钮
        void clickLeftButton(View v);

        //右按钮
        void clickRightButton(View v);

    }

    /**
     * Holds the overlay's options; only the context reaches init, and the remaining fields keep
     * their defaults or set values.
     */
    public static class Builder {

        //上下文Context
        private Context mContext;

        //左按钮文本
        private String leftButtonText;

        //右按钮文本
        private String rightButtonText;

        //是否可见
        private boolean visible = true;

        //是否可见
        private boolean rightButtonVisible = true;

        //按钮监听器
        private DialogOnClickListener listener;

        //标题是否可见
        private boolean isTitleVisible;

        //触摸区域外是否消失
        private boolean isTouchOutside;

        //高度,默认0.21(根据设计来设置)
        private float height;

        //宽度,默认0.9(根据设计来设置)
        private float width;

        //左按钮文字颜色
        private Integer leftButtonTextColor;

        //右按钮 文字颜色
        private Integer rightButtonTextColor;
        private Integer buttonTextSize;

        /**
         * Defaults: no listener, title visible, touch-outside enabled, height 0.21, width 0.9 and
         * a button text size of 16.
         */
        public Builder(Context context) {

            this.mContext = context;
            this.listener = null;
            this.isTitleVisible = true;
            this.isTouchOutside = true;
            this.height = 0.21f;
            this.width = 0.9f;
            this.buttonTextSize = 16;
        }

        /**
         * 初始化
         * @return
         */
        public Builder initDefault() {

            // Both button text colors become black; they stay null until this is called.
            leftButtonTextColor = (ContextCompat.getColor(mContext, android.R.color.black));
            rightButtonTextColor = (ContextCompat.getColor(mContext, android.R.color.black));

            return this;
        }

        public float getHeight() {
            return height;
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public float getWidth() {
            return width;
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public DialogOnClickListener getListener() {
            return listener;
        }

        public Builder setOnclickListener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }



        /**
         * Returns the shared instance whether or not init added a new overlay.
         */
        public FloatWindow build() {

            return floatWindow.init(this);

        }

    }
}
