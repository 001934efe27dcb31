/*
 * Base screen that wraps each subclass layout in a shared frame with a back button, a title, a
 * right-side button that opens MannerActivity, a popup menu and a status banner. setContentView
 * builds that frame and caches its views, so the banner, title and manner helpers work only after
 * it has run. The manner button starts MannerActivity for a result, and the returned text reaches
 * mannerCallback through onActivityResult. Loading dialogs are created and dismissed on the UI
 * thread, and each key down and key up is passed to AppConfig.testRfid before normal handling.
 */
package com.milavan.common.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.common.R;
import com.milavan.common.utils.UIHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.ui.Loading;
import com.milavan.one.hybrid.common.utils.VoiceUtils;
import com.milavan.umbra.activity.ActivityStack;
import com.milavan.umbra.activity.UmbraActivity;

public class BaseActivity extends UmbraActivity<Object, Object> implements PopupMenu.OnMenuItemClickListener {
    /**
     * Request code for MannerActivity; onActivityResult acts only on this code, so every opener of
     * MannerActivity uses it.
     */
    public static final int MANNER = 0xA869;
    /**
     * Created in onCreate and used for the progress dialog pair, which is separate from the
     * loading dialog held in mDialog.
     */
    private UIHelper mUIHelper;
    private TextView errorMsg;
    protected TextView rightTv;
    protected TextView moreV;
    private TextView mannerV;
    protected View titleLayout;
    /**
     * Title passed to MannerActivity; it stays null until setMannerTitle is called.
     */
    private String mannerTitle;
    /**
     * Single loading dialog reused across show calls. It is cleared on dismiss, so the next show
     * builds a new one.
     */
    private ProgressDialog mDialog;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUIHelper = new UIHelper(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The frame layout is set first and the caller's layout is inflated into its
        // common_content container, so subclass views sit below the shared title bar.
        super.setContentView(R.layout.common_activity);
        ViewGroup content = findViewByIdT(R.id.common_content);
        getLayoutInflater().inflate(layoutResID, content, true);
        findViewById(R.id.common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mannerV = findViewByIdT(R.id.common_right);
        moreV = findViewByIdT(R.id.common_more);
        moreV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built fresh on each tap and anchored to the more button. Its item
                // clicks go to onMenuItemClick.
                PopupMenu popup = new PopupMenu(BaseActivity.this, moreV);
                popup.getMenuInflater()
                        .inflate(R.menu.main, popup.getMenu());
                popup.setOnMenuItemClickListener(BaseActivity.this);
                popup.show();
            }
        });
        mannerV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startManner();
            }
        });
        // The banner and the right text start hidden; success, error and subclasses show them when
        // needed.
        errorMsg = (TextView) findViewById(R.id.common_error);
        errorMsg.setVisibility(View.GONE);
        rightTv = (TextView) findViewById(R.id.common_right_text);
        rightTv.setVisibility(View.GONE);
        titleTv = (TextView) findViewById(R.id.common_title);
        titleLayout = findViewById(R.id.common_titleV);

    }

    /**
     * Both menu items open the same web view activity, each with a different page URL. The class
     * is resolved by name at runtime, so there is no compile-time dependency on it; if it is
     * absent, the stack trace is printed and nothing opens. The intent is built from, and started
     * on, the top activity of ActivityStack. Returning false for every item leaves the event
     * unconsumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.feedback) {
            try {
                Class<?> webviewActivityClass = Class.forName("com.milavan.common.h5.windvane.NormalWebviewActivity");
                String url = "https://market.m.taobao.com/app/intelliBird/mobile/feedback.html?appId=5";
                Intent intent = new Intent(ActivityStack.getTopActivity(), webviewActivityClass);
                intent.putExtra("url", url);
                ActivityStack.getTopActivity().startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.prise) {
            try {
                Class<?> webviewActivityClass = Class.forName("com.milavan.common.h5.windvane.NormalWebviewActivity");
                String url = "https://market.wapa.taobao.com/app/intelliBird/mobile/litesurvey.html?targetKey=maintenance&appId=5";
                Intent intent = new Intent(ActivityStack.getTopActivity(), webviewActivityClass);
                intent.putExtra("url", url);
                ActivityStack.getTopActivity().startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setMannerTitle(String title) {
        mannerTitle = title;
    }

    /**
     * Hides the banner but still plays the success sound.
     */
    protected void success() {
        errorMsg.setVisibility(View.GONE);
        VoiceUtils.success();
    }

    /**
     * Shows the text in the banner on the success colour and plays the success sound. error below
     * does the same with the error colour and the error sound.
     */
    protected void success(CharSequence text) {
        errorMsg.setVisibility(View.VISIBLE);
        errorMsg.setBackgroundColor(getResources().getColor(R.color.common_success));
        errorMsg.setText(text);
        VoiceUtils.success();
    }

    protected void error(CharSequence text) {
        errorMsg.setVisibility(View.VISIBLE);
        errorMsg.setBackgroundColor(getResources().getColor(R.color.common_error));
        errorMsg.setText(text);
        VoiceUtils.error();
    }

    /**
     * mannerTitle may be null, in which case MannerActivity keeps the title from its layout.
     */
    private void startManner() {
        Intent intent = new Intent(this, MannerActivity.class);
        intent.putExtra("title", mannerTitle);
        startActivityForResult(intent, MANNER);
    }

    /**
     * Only a RESULT_OK reply to MANNER is handled. MannerActivity attaches the text extra in
     * exactly that case, so data is non-null here. Other request codes are left to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == MANNER) {
                String text = data.getStringExtra("text");
                mannerCallback(text);
            }
        }
    }

    /**
     * Posted to the UI thread so it can be called from any thread. The dialog is shown when the
     * activity is not finishing, or when isShown() is true. An empty or null msg leaves the
     * dialog's previous message in place. Any exception is printed and swallowed.
     */
    @Override
    public void showLoadingDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isFinishing() || isShown()) {
                        if (mDialog == null) {
                            mDialog = new Loading(BaseActivity.this, 0);
                        }
                        mDialog.setCanceledOnTouchOutside(false);
                        if (!TextUtils.isEmpty(msg)) {
                            mDialog.setMessage(msg);
                        }
                        mDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is dismissed and cleared even while the activity is finishing.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void hideManner() {
        mannerV.setVisibility(View.GONE);
    }

    /**
     * The base version only reveals the manner button again; subclasses override it to use the
     * text returned from MannerActivity.
     */
    protected void mannerCallback(String text) {
        mannerV.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the same common_right view that hideManner hides, but looks it up again instead of
     * using mannerV.
     */
    protected void hideRight() {
        findViewById(R.id.common_right)
                .setVisibility(View.GONE);
    }

    protected void hideTitleW() {
        titleLayout.setVisibility(View.GONE);
    }

    protected void setTitleW(String title) {

    }

    public void setTitleTv(String title) {
        titleTv.setText(title);
    }

    public void setTitleTv(@StringRes int title) {
        titleTv.setText(title);
    }

    /**
     * Sets the layout directly without the shared frame, so the frame views stay null and the
     * banner, title and manner helpers cannot be used.
     */
    public void setContentViewSuper(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Unchecked cast: the type is inferred from the assignment target, and a wrong type fails with
     * ClassCastException where the result is used.
     */
    public <T extends View> T findViewByIdT(@IdRes int id) {
        return (T) super.findViewById(id);
    }

    /**
     * These use UIHelper's dialog, not mDialog. The null check makes calls made before onCreate do
     * nothing.
     */
    public void dismissProgressDialog() {
        if (mUIHelper != null) {
            mUIHelper.dismissProgressDialog();
        }
    }

    public void showProgressDialog(String title) {
        if (mUIHelper != null) {
            mUIHelper.showProgressDialog(title);
        }
    }

    /**
     * In debuggable builds, a long press on Back calls the mockJump hook and consumes the event;
     * otherwise default handling applies.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (AppConfig.isDebuggable() && keyCode == KeyEvent.KEYCODE_BACK) {
            mockJump(this);
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Every key down here, and every key up below, is reported to AppConfig.testRfid with its key
     * code, action and scan code before default handling. Neither method consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppConfig.testRfid(getApplicationContext(), true, keyCode, event.getAction(), event.getScanCode());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        AppConfig.testRfid(getApplicationContext(), false, keyCode, event.getAction(), event.getScanCode());
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Empty hook for subclasses, reached only through the debug long press on Back.
     */
    protected void mockJump(Context context) {
    }
}
