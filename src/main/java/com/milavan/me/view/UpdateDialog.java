/*
 * Modal dialog offering an app update from the given update info. A pri value of 1 makes the
 * update forced: the texts change, cancel exits the process, and back needs a second press within
 * the wait time to exit. Any other pri value lets the user dismiss the dialog. Confirming hands
 * the url and version to UpdateDabao and closes the dialog.
 */
package com.milavan.me.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavan.common.R;
import com.milavan.me.business.datamanager.MeUpdateService;
import com.milavan.me.business.datatype.UpdateDabao;

public class UpdateDialog extends Dialog {
    private MeUpdateService.MeUpdateResponseData mUpdateInfo;
    private Context mContex;
    private boolean isForceUpdate = false;
    // 强制更新时两次返回键的间隔控制
    private long waitTime = 2000;
    private long touchTime = 0;

    public UpdateDialog(Context context,MeUpdateService.MeUpdateResponseData updateInfo)
    {
        super(context, R.style.default_notice_dialog);
        mUpdateInfo = updateInfo;
        mContex = context;
        // pri must be an integer string, or parsing throws here, before the dialog is ever shown.
        isForceUpdate = Integer.parseInt(updateInfo.pri) == 1 ? true : false;
    }
    public void onBackPressed() {
        if(isForceUpdate) {
            long currentTime = System.currentTimeMillis();
            // A first press, or one after the wait has passed, only records its time. For example,
            // presses at t and t+1500 ms exit the process, while at t and t+2500 ms the second
            // press only records t+2500.
            if ((currentTime - touchTime) >= waitTime) {
                touchTime = currentTime;
            } else {
                System.exit(0);
            }
        }else{
            super.onBackPressed();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.milavan.me.R.layout.me_dialog_update);
        // Touching outside never closes the dialog, so the forced case can only be left through
        // its buttons or the back key.
        this.setCanceledOnTouchOutside(false);
        TextView title = (TextView) findViewById(com.milavan.me.R.id.title);
        TextView tv_title = (TextView) findViewById(com.milavan.me.R.id.tv_title);
        TextView tv_packet_size = (TextView) findViewById(com.milavan.me.R.id.tv_packet_size);
        TextView btn_confirm = (TextView) findViewById(com.milavan.me.R.id.btn_confirm);
        TextView btn_cancel = (TextView) findViewById(com.milavan.me.R.id.btn_cancel);
        final WindowManager wm = (WindowManager) mContex.getSystemService(Context.WINDOW_SERVICE) ;
        int screenWidth = wm.getDefaultDisplay().getWidth();
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        lp.copyFrom(window.getAttributes());
        // The dialog takes four fifths of the screen width, e.g. 864 pixels on a 1080-pixel
        // screen, and its height follows the content.
        lp.width = screenWidth * 4 / 5;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        final int updatePriority = Integer.parseInt(mUpdateInfo.pri);
        title.setText(updatePriority == 1 ? "请更新" : "有新版本");
        btn_cancel.setText(updatePriority == 1 ? "退出程序" : "暂不更新");
        tv_title.setText((updatePriority == 1 ? "当前版本已不可用，请更新：" : "新版本更新：") + mUpdateInfo.info);
        // The size is shifted right by 20 bits, an integer division by 1048576 that truncates. So
        // 5500000 shows as 5M.
        tv_packet_size.setText("更新包大小: " + (Integer.parseInt(mUpdateInfo.size) >> 20) + "M");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                handleDownload(mContex, mUpdateInfo);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (updatePriority == 1) {
                    System.exit(0);
                }


                dismiss();
            }
        });
    }
    private void  handleDownload(Context mContex,final MeUpdateService.MeUpdateResponseData mUpdateInfo) {
        UpdateDabao updateDabao = new UpdateDabao();
        // pri 1 also sets the auto-start flag passed to UpdateDabao along with the url and
        // version.
        boolean isAutoStart = Integer.parseInt(mUpdateInfo.pri) == 1;
        updateDabao.update(mContex, mUpdateInfo.url, mUpdateInfo.version, isAutoStart);
    }

}
