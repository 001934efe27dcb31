/*
 * A modal dialog that shows an optional title, a message whose spans can be tapped, and one or two
 * buttons whose clicks go to an OnClickBottomListener. Callers set its fields through chained
 * setters and then call show. onCreate inflates the layout, finds the views, fills them and sizes
 * the window. show fills the views again on every call, so values set after creation still appear.
 */
package com.milavan.policy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 *
 * 功能描述: 自定义PolicyDialog
 */
public class PolicyDialog extends Dialog {
    private TextView titleTv ,messageTv;

    private String title, positive, negtive ;

    private int imageResId = -1 ;

    //判断是否只有一个按钮
    private boolean isSingle = false ;

    private Button negtiveBn, positiveBn;

    /**
     * Kept as a SpannableString so that clickable spans, such as those built by SpannableUtil,
     * reach the message view intact.
     */
    private SpannableString message ;

    /**
     * May be null; button clicks then do nothing.
     */
    public OnClickBottomListener onClickBottomListener;


    public PolicyDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_policy);
        setCanceledOnTouchOutside(false);//触摸外部不可取消
        setCancelable(false);
        // initView must run first, because refreshView and initEvent both use the views it finds.
        this.initView();
        this.refreshView() ;
        this.initEvent();

        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        Window window = this.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // The window takes 80% of each screen dimension, e.g. a 1080x1920 display gives an
        // 864x1536 dialog.
        p.width = (int) (d.getWidth() * 0.8);
        p.height = (int) (d.getHeight() * 0.8);
        window.setAttributes(p);

    }

    private void initEvent() {

        // Neither button dismisses the dialog, and the dialog cannot be cancelled, so the listener
        // has to call dismiss when the dialog should close.
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener!=null){
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener!=null){
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });

    }

    private void refreshView() {

        //如果用户自定了title和message
        if (!TextUtils.isEmpty(this.title)){
            this.titleTv.setText(this.title);
            this.titleTv.setVisibility(View.VISIBLE);
        }
        else {
            this.titleTv.setVisibility(View.GONE);
        }
        // Unlike the title, an empty message leaves the layout's own text and visibility in place.
        if (!TextUtils.isEmpty(this.message)){
            this.messageTv.setText(this.message);
            // LinkMovementMethod is needed for a ClickableSpan's onClick to fire on touch; the
            // transparent highlight stops a tapped span from getting a coloured background.
            this.messageTv.setMovementMethod(LinkMovementMethod.getInstance());
            this.messageTv.setHighlightColor(this.getContext().getResources().getColor(android.R.color.transparent));
        }
        // An empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(this.positive)){
            this.positiveBn.setText(this.positive);
        }
        if (!TextUtils.isEmpty(this.negtive)){
            this.negtiveBn.setText(this.negtive);
        }
        // GONE rather than INVISIBLE, so in single-button mode the hidden button takes no space.
        this.negtiveBn.setVisibility(this.isSingle ? View.GONE : View.VISIBLE);

    }

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, which finds the views, so refreshView must
        // come after it.
        super.show();
        this.refreshView() ;
    }

    /**
     * 初始化界面控件
     */
    private void initView(){
        negtiveBn = (Button) findViewById(R.id.negtive);
        positiveBn = (Button) findViewById(R.id.positive);

        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);

    }


    /**
     * 底部按钮点击的接口回调
     */
    public static interface OnClickBottomListener{
        public void onPositiveClick();
        public void onNegtiveClick();

    }

    /**
     * Each setter returns this so calls can be chained before show.
     */
    public PolicyDialog setOnClickBottomListener( OnClickBottomListener onClickBottomListener ){
        this.onClickBottomListener = onClickBottomListener  ;
        return this ;
    }

    /**
     * @return the message
     */
    public SpannableString getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public PolicyDialog setMessage(SpannableString message) {
        // A change made while the dialog is showing takes effect on the next show, because the
        // views are only refreshed in onCreate and show.
        this.message = message;
        return this ;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public PolicyDialog setTitle(String title) {
        this.title = title;
        return this ;
    }

    /**
     * @return the positive
     */
    public String getPositive() {
        return positive;
    }

    /**
     * @param positive the positive to set
     */
    public PolicyDialog setPositive(String positive) {
        this.positive = positive;
        return this ;
    }

    /**
     * @return the negtive
     */
    public String getNegtive() {
        return negtive;
    }

    /**
     * @param negtive the negtive to set
     */
    public PolicyDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this ;
    }


    /**
     * @return the imageResId
     */
    public int getImageResId() {
        return imageResId;
    }

    /**
     * @return the isSingle
     */
    public boolean isSingle() {
        return isSingle;
    }

    /**
     * @param isSingle the isSingle to set
     */
    public PolicyDialog setSingle(boolean isSingle) {
        this.isSingle = isSingle;
        return this ;
    }

    /**
     * @param imageResId the imageResId to set
     */
    public PolicyDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this ;
    }

}
