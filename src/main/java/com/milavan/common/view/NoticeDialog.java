/*
 * Dialog with an optional title, a message and up to three buttons, all found once in the
 * constructor's initNoticeDialog so the getters and setters work before show. addNoticeButton
 * reveals the next hidden button and spacer, counts it and restyles the row so the backgrounds
 * match the count. A button tap reports the button's position to NoticeDialogListener and closes
 * the dialog.
 */
package com.milavan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.common.R;

public class NoticeDialog extends Dialog implements View.OnClickListener {

    // 日志标签
    private static final String TAG = "NoticeDialog";

    /**
     * Kept for inflating the layout and reading the display size in initNoticeDialog.
     */
    private Context context = null;

    // 按钮个数
    private int buttonNumber = 0;

    // 标题
    private TextView noticeTitle = null;

    // 内容
    private TextView noticeText = null;

    // 按钮区域
    private LinearLayout buttonArea = null;

    // 按钮1
    private TextView button1 = null;

    // 按钮2
    private TextView button2 = null;

    // 按钮3
    private TextView button3 = null;

    // 间隔1
    private View space1 = null;

    // 间隔2
    private View space2 = null;

    // 监听器
    private NoticeDialogListener listener = null;

    /**
     * Set only by the constructor that takes it, before initNoticeDialog runs, which then hides
     * the title.
     */
    private boolean isDismissTitle;

    /**
     * 构造函数
     *
     * @param context  当前上下文
     * @param theme    样式
     * @param listener 监听器
     */

    public NoticeDialog(Context context, int theme, NoticeDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        initNoticeDialog();
    }

    /**
     * 构造函数
     *
     * @param context  当前上下文
     * @param listener 监听器
     */
    public NoticeDialog(Context context, NoticeDialogListener listener) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        this.listener = listener;
        initNoticeDialog();
    }

    /**
     * Leaves listener null, so button taps neither report nor close this dialog.
     */
    public NoticeDialog(Context context) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        initNoticeDialog();
    }

    /*
        * 获取标题控件
        *
        * */

    public TextView getNoticeTitle() {
        return noticeTitle;
    }

    public NoticeDialog(Context context, NoticeDialogListener listener, boolean isDismissTitle) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        this.listener = listener;
        this.isDismissTitle = isDismissTitle;
        initNoticeDialog();
    }

    /*
    * 获取文字内容
    * */

    public TextView getNoticeText() {
        return noticeText;
    }

    /**
     * 初始化NoticeDialog
     */
    private void initNoticeDialog() {
        // Inflating here rather than in onCreate means the views exist as soon as the dialog is
        // constructed.
        View root = LayoutInflater.from(context).inflate(R.layout.common_dialog_notice, null);
        setContentView(root);
        int windowWidth = ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // 重置对话框位置及大小
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        Window dialogWindow = getWindow();
        // Copying the window's current attributes keeps everything except the width and height set
        // next.
        lp.copyFrom(dialogWindow.getAttributes());
        // Width is four fifths of the display width; for example, 1080 px gives 864.
        lp.width = windowWidth * 4 / 5;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // 标题
        noticeTitle = (TextView) findViewById(R.id.notice_title);
        noticeText = (TextView) findViewById(R.id.notice_text);
        // 按钮区域
        button1 = (TextView) findViewById(R.id.notice_button_1);
        button2 = (TextView) findViewById(R.id.notice_button_2);
        button3 = (TextView) findViewById(R.id.notice_button_3);
        space1 = findViewById(R.id.notice_space_1);
        space2 = findViewById(R.id.notice_space_2);
        buttonArea = (LinearLayout) findViewById(R.id.notice_button_area);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);

        if (isDismissTitle)
            noticeTitle.setVisibility(View.GONE);
    }

    /**
     * @see Dialog#onCreate(Bundle)
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
        * 设置标题
        *
        * 通过判断文本内容，来判定标题显示还是隐藏
        * */

    public void setNoticeTitle(String title) {
        // An empty or null title hides the title view instead of leaving blank space.
        if (TextUtils.isEmpty(title)) {
            noticeTitle.setVisibility(View.GONE);
        } else {
            noticeTitle.setVisibility(View.VISIBLE);
            noticeTitle.setText(title);
        }
    }

    /**
     * 设置标题和提示内容
     *
     * @param title 标题
     * @param text  内容
     */
    public void setNotice(String title, String text) {
        this.setNoticeTitle(title);
        // The message follows the same rule: empty or null text hides it.
        if (TextUtils.isEmpty(text)) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(text);
        }
    }

    /**
     * 设置提示内容
     *
     * @param text 内容
     */
    public void setNoticeText(String text) {
        // Unlike setNotice, this always shows the message view, even for empty text.
        this.noticeText.setVisibility(View.VISIBLE);
        this.noticeText.setText(text);
    }

    /**
     * 设置按钮样式
     */
    private void setButtonStyle() {
        // One button gets the selector_dialog_button_double background; two get left and right;
        // three get left, none and right; zero leaves backgrounds untouched.
        if (buttonNumber == 1) {
            button1.setBackgroundResource(R.drawable.selector_dialog_button_double);
        } else if (buttonNumber == 2) {
            button1.setBackgroundResource(R.drawable.selector_dialog_button_left);
            button2.setBackgroundResource(R.drawable.selector_dialog_button_right);
        } else if (buttonNumber == 3) {
            button1.setBackgroundResource(R.drawable.selector_dialog_button_left);
            button2.setBackgroundResource(R.drawable.selector_dialog_button_none);
            button3.setBackgroundResource(R.drawable.selector_dialog_button_right);
        }
    }

    /**
     * 获得提醒对话框的内容文本
     */
    public TextView getContentText() {
        return this.noticeText;
    }

    /**
     * 添加按钮
     *
     * @param text 内容
     */
    public boolean addNoticeButton(String text) {
        // Returns false once three buttons exist, and the text is dropped.
        if (buttonNumber >= 3) {
            return false;
        }
        if (buttonNumber == 0) {
            button1.setVisibility(View.VISIBLE);
            button1.setText(text);
        } else if (buttonNumber == 1) {
            // Each later button also shows the spacer before it.
            space1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button2.setText(text);
        } else if (buttonNumber == 2) {
            space2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
            button3.setText(text);
        }
        buttonNumber++;
        // Restyling after counting lets existing buttons switch to the backgrounds for the new
        // total; for example, button1 goes from double to left when a second button is added.
        setButtonStyle();
        return true;
    }

    /**
     * 设置按钮颜色
     *
     * @param color
     */
    public void setButtonTextColor(int color) {
        // Applies to all three buttons, including ones not yet added.
        button1.setTextColor(color);
        button2.setTextColor(color);
        button3.setTextColor(color);

    }

    @Override
    public void onClick(View v) {
        // Without a listener, a tap neither reports nor dismisses.
        if (listener != null) {
            // Dividing the child index by two turns positions 0, 2 and 4 into 0, 1 and 2 when
            // buttons and single spacers alternate in the button area.
            listener.onClick(v, buttonArea.indexOfChild(v) / 2);
            this.dismiss();
        }
    }

    /**
     * 通过索引获取 button
     *
     * @param index
     * @return
     */
    public TextView getButton(int index) {
        // Indices for buttons not yet added return null, as do negative ones.
        if (index < 0 || index >= buttonNumber) {
            return null;
        }
        switch (index) {
            case 0:
                return button1;
            case 1:
                return button2;
            case 2:
                return button3;
        }
        return null;
    }

    /**
     * 提醒对话框监听器
     */
    public interface NoticeDialogListener {

        /**
         * 点击
         *
         * @param view
         * @param which
         */
        void onClick(View view, int which);
    }
}
