/*
 * Wraps each subclass screen in a shared frame: a title bar with a back button, an optional scan
 * icon and a "more" button whose popup menu opens feedback or rating web pages. setContentView
 * must run first, because the title views are looked up only there, so setTitle does nothing
 * before it. The class also owns a reusable loading dialog and a bottom message dialog
 * (CommonMessage), each created on first use and kept in a field. The message dialog is closed in
 * onDestroy. In debuggable builds, a long press on back calls the mockJump hook.
 */
package com.milavan.utillibrary.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.umbra.activity.UmbraActivity;
import com.milavan.utillibrary.ActivityStack;
import com.milavan.utillibrary.R;
import com.milavan.utillibrary.config.AppConfig;
import com.milavan.utillibrary.view.Loading;

/**
 * @describe 自定义通用 Activity
 */
public class BaseActivity extends UmbraActivity<Object, Object> implements PopupMenu.OnMenuItemClickListener {
    /**
     * Stays null until setContentView has run, and setTitle checks for that.
     */
    private TextView titleTv;
    protected View titleLayout;
    private ImageView scanIcon;
    private ImageView imageView;
    /**
     * Built lazily by showLoadingDialog and set back to null once dismissed, so the next show
     * builds a new one.
     */
    private ProgressDialog mDialog;
    /**
     * Created on the first showMessage call, then reused for later messages and dismissed in
     * onDestroy.
     */
    private CommonMessage commonMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The shared frame is set as the content, and the caller's layout is inflated into its
        // content container with attachToRoot true, so ids in that layout stay reachable through
        // the activity's findViewById.
        super.setContentView(R.layout.common_activity);

        ViewGroup container = (ViewGroup) findViewByIdT(R.id.common_content);

        getLayoutInflater().inflate(layoutResID, container, true);
        findViewById(R.id.back_view).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Back in the title bar simply closes this activity.
                        finish();
                    }
                }
        );
        titleLayout = findViewById(R.id.common_titleV);
        titleTv = (TextView) findViewById(R.id.common_title);
        scanIcon = (ImageView) findViewByIdT(R.id.common_scan_icon);

        //添加反馈和点赞菜单
        imageView = (ImageView) findViewByIdT(R.id.showMore);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //创建弹出式菜单对象
                PopupMenu popup = new PopupMenu(BaseActivity.this, imageView);//第二个参数是绑定的那个view
                //获取菜单填充器
                MenuInflater inflater = popup.getMenuInflater();
                //填充菜单
                inflater.inflate(R.menu.main, popup.getMenu());
                //绑定菜单项的点击事件
                popup.setOnMenuItemClickListener(BaseActivity.this);
                //显示
                popup.show();
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Both branches resolve the web view activity by class name at run time. If that class is
        // absent, the exception is printed and nothing opens. The intent starts from
        // ActivityStack's top activity and carries the page address as the "url" extra.
        int itemId = item.getItemId();
        if (itemId == R.id.feedback) {//反馈
            try {
                Class cls = Class.forName("com.milavan.ucwebview.h5.windvane.NormalWebviewActivity");
                Intent intent = new Intent(ActivityStack.getTopActivity(), cls);
                intent.putExtra("url", "https://market.m.taobao.com/app/intelliBird/mobile/feedback.html?appId=1");
                ActivityStack.getTopActivity().startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (itemId == R.id.prise) {//点赞
            try {
                Class cls = Class.forName("com.milavan.ucwebview.h5.windvane.NormalWebviewActivity");
                Intent intent = new Intent(ActivityStack.getTopActivity(), cls);
                intent.putExtra("url", "https://market.wapa.taobao.com/app/intelliBird/mobile/litesurvey.html?targetKey=maintenance&appId=1");
                ActivityStack.getTopActivity().startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // False is returned on every path, so the click is reported as not consumed.
        return false;
    }

    /**
     * @desc 设置标题
     * @param title
     */
    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * @desc 设置是否显示右上角扫描二维码图标
     * @param isShow
     */
    public void setScanIconVisible(boolean isShow) {
        if (titleTv != null) {
            scanIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs on the UI thread, so it may be called from any thread. A null or empty message keeps
     * whatever text the dialog already had.
     */
    @Override
    public void showLoadingDialog(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips showing only when the activity is finishing and isShown() also reports
                    // false.
                    if (isFinishing() && !isShown()) {
                        return;
                    }
                    if (mDialog == null) {
                        mDialog = new Loading(BaseActivity.this, 0);
                    }
                    // Touching outside the dialog does not close it.
                    mDialog.setCanceledOnTouchOutside(false);
                    if (!TextUtils.isEmpty(message)) {
                        mDialog.setMessage(message);
                    }
                    mDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismissLoadingDialog() {
        // When no dialog is showing, nothing happens and the field is left as it is.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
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

    /**
     * Sets the layout directly, without the shared frame, so there is no title bar, back button or
     * more button and setTitle has no effect.
     */
    public void setContentViewSuper(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * The unchecked cast lets callers skip an explicit cast. A wrong target type fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T findViewByIdT(@IdRes int id) {
        return (T) super.findViewById(id);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Only in debuggable builds. Returning true consumes the long press, so the normal
        // handling is skipped.
        if (AppConfig.isDebuggable() && keyCode == KeyEvent.KEYCODE_BACK) {
            mockJump(this);
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a message dialog that is still showing when the activity goes away.
        dismissMessage();
    }

    /**
     * Empty hook that subclasses override to supply the debug long-press action.
     */
    protected void mockJump(Context context) {

    }

    /**
     * The caller's listener is wrapped, so null is allowed. The wrapper runs after CommonMessage
     * has dismissed the dialog on a tap. type is one of CommonMessage's TYPE_ constants and sets
     * both the style and whether back can cancel the dialog.
     */
    public void showMessage(final int type, String title, String message, final CommonMessage.OnCustomListener listener) {
        if (commonMessage == null) {
            commonMessage = new CommonMessage(this);
        }
        commonMessage.updateUI(type, title, message);
        commonMessage.setOnCustomListener(new CommonMessage.OnCustomListener() {
            @Override
            public void onClose(View view) {
                if (listener != null) {
                    listener.onClose(view);
                }
            }
        });
        commonMessage.showDialog();
    }

    public void dismissMessage() {
        if (commonMessage != null) {
            commonMessage.dismissDialog();
        }
    }
}
