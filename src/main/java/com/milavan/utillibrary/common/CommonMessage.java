/*
 * Bottom-aligned AlertDialog showing an icon, a title and optional content, with background and
 * icon chosen by message type. The content view is inflated once and reused. The dialog itself is
 * created on showDialog or setCancelable and dropped on dismissDialog, so the next show wraps the
 * same view in a new dialog. Tapping the message root dismisses it and then calls the listener.
 * The inflated view is never added to this LinearLayout; it only serves as the dialog body.
 */
package com.milavan.utillibrary.common;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.utillibrary.R;

/**
 * describe:弹窗消息提示
 */
public class CommonMessage extends LinearLayout {
    private ImageView tipIcon;
    private TextView messageTitle;
    private TextView messageContent;
    private ImageView close;
    private Context mContext;
    private AlertDialog alertDialog;
    private OnCustomListener mOnCustomListener;
    private View inflate;
    private View rootView;
    /**
     * Starts as success, which makes the dialog non-cancelable until updateUI sets another type.
     */
    private int type = TYPE_SUCCESS;
    public CommonMessage(Context context) {
        this(context,null);
    }
    //1成功 2警告 3错误
    public final static int TYPE_SUCCESS = 1;
    public final static int TYPE_WARNING = 2;
    public final static int TYPE_ERROR = 3;
    /**
     * Applies type, title and content right after the views are built.
     */
    public CommonMessage(Context context,int type,String title,String content,String... param){
        this(context,null);
        updateUI(type,title,content);
    }
    public CommonMessage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Every constructor ends here, so views and the tap handler exist before any updateUI call.
     */
    public CommonMessage(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initListener();
    }

    private void initListener(){
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog!=null){
                    alertDialog.dismiss();
                }
                if (mOnCustomListener!=null){
                    mOnCustomListener.onClose(v);
                }
            }
        });
    }
    private void init(Context context) {
        this.mContext = context;
        // Inflated without a parent; createDialog later attaches it to the dialog.
        inflate = LayoutInflater.from(context).inflate(R.layout.common_message_layout, null);
        rootView=inflate.findViewById(R.id.message_root);
        tipIcon=(ImageView) inflate.findViewById(R.id.tip_icon);
        messageTitle = (TextView) inflate.findViewById(R.id.title_tv);
        messageContent = (TextView) inflate.findViewById(R.id.content_tv);
        close = (ImageView) inflate.findViewById(R.id.message_close_icon);
    }

    public void updateUI(int type,String title,String content){
        this.type=type;
        setTitle(title);
        setMessage(content);
        // Unknown values share the success style, yet the raw type is kept. So type 5 shows the
        // success look but stays cancelable, because createDialog compares with TYPE_SUCCESS.
        switch (type){
            case TYPE_SUCCESS:
            default:
                rootView.setBackground(getResources().getDrawable(R.drawable.message_success_bg));
                tipIcon.setImageDrawable(getResources().getDrawable(R.mipmap.success_icon));
                break;
            case TYPE_WARNING:
                rootView.setBackground(getResources().getDrawable(R.drawable.message_warning_bg));
                tipIcon.setImageDrawable(getResources().getDrawable(R.mipmap.warning_icon));
                break;
            case TYPE_ERROR:
                rootView.setBackground(getResources().getDrawable(R.drawable.message_error_bg));
                tipIcon.setImageDrawable(getResources().getDrawable(R.mipmap.error_icon));
                break;
        }
    }

    public void setCancelable(boolean cancel){
        createDialog();
        if(alertDialog!=null){
            alertDialog.setCancelable(cancel);
        }
    }

    private void createDialog(){
        if (alertDialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.custom_alertDialog);
            // After dismissDialog the view can still belong to the old dialog. A view can have
            // only one parent, so it is detached before being set again.
            if (inflate.getParent() instanceof ViewGroup) {
                ((ViewGroup) inflate.getParent()).removeView(inflate);
            }
            builder.setView(inflate);
            alertDialog = builder.create();
            alertDialog.getWindow().getAttributes().gravity=Gravity.BOTTOM;
        }
        // Re-evaluated on every call: success messages cannot be cancelled with back, while
        // warnings and errors can.
        alertDialog.setCancelable(type!=TYPE_SUCCESS);
    }

    public void showDialog(){
        createDialog();
        // Prevents a second show call on an already visible dialog.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    public void dismissDialog(){
        if (alertDialog!=null&&alertDialog.isShowing()){
            alertDialog.dismiss();
            // Cleared so the next showDialog builds a fresh dialog. A dialog that is not showing
            // is kept.
            alertDialog=null;
        }
    }

    public void setTitle(String title) {
        // An empty or null title falls back to the default success title.
        messageTitle.setText(TextUtils.isEmpty(title)?"成功！":title);
    }

    public void setMessage(String message) {
        messageContent.setText(message);
        // Empty content hides the content line instead of leaving a blank gap.
        messageContent.setVisibility(TextUtils.isEmpty(message)?GONE:VISIBLE);
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.mOnCustomListener=listener;
    }

    public interface OnCustomListener{
        void onClose(View v);
    }
}
