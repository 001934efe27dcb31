/*
 * Scan page built on BaseActivity's frame, with a tip text and a BottomView button. Button taps
 * are forwarded to the listener registered through setmClickListener. setTips and setButtonContent
 * use views found in onCreate, so they work only after onCreate has run.
 */
package com.milavan.utillibrary.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavan.utillibrary.R;

/**
 * @describe 扫描页
 */
public class ScanActiviy extends BaseActivity {
    private TextView tipsView;
    private BottomView bottomView;
    private onClickListener mClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity);
        tipsView = (TextView) findViewById(R.id.tips_tv);
        bottomView = (BottomView) findViewById(R.id.scan_btn);
        bottomView.setBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set before or after onCreate.
                if (mClickListener!=null){
                    mClickListener.onClickBottomBtn();
                }
            }
        });
    }

    public void setmClickListener(onClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public void setTips(String content){
        tipsView.setText(content);
    }

    public void setButtonContent(String content){
        bottomView.setName(content);
    }

    public interface onClickListener{
        void onClickBottomBtn();
    }
}
