/*
 * Runs a waybill scanning screen that sends each change of the edit text to SetGoodsPresenter as a
 * barcode. The presenter reports back through an anonymous SetGoodsView bound to this activity's
 * widgets. The view's pauseScanner and reStartScanner flip the scanning flag, and while it is true
 * typed input is ignored, which lets the presenter block scans until it restarts the scanner. Each
 * onResume restarts the scanner.
 */
package com.milavan.warehouse.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.common.activity.BaseActivity;
import com.milavan.warehouse.R;
import com.milavan.warehouse.contract.SetGoodsContract;
import com.milavan.warehouse.mpvview.SetGoodsView;
import com.milavan.warehouse.presenter.SetGoodsPresenter;

public class RFSetGoodsActivity extends BaseActivity implements TextWatcher {
    private EditText mEditText;
    private TextView text;
    private SetGoodsContract.Presenter presenter;
    private SetGoodsView setGoodsView;
    /**
     * True from pauseScanner until reStartScanner. While it is true, afterTextChanged does not
     * forward the text.
     */
    private boolean scanning;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_rfset_goods);
        init();
        mEditText.addTextChangedListener(this);
        mEditText.requestFocus();
        // Must exist before presenter, which receives it in its constructor. It routes error and
        // success feedback back to this activity.
        setGoodsView = new SetGoodsView(this) {
            @Override
            public void initView() {
                location = RFSetGoodsActivity.this.findViewById(R.id.location);
                tracking = RFSetGoodsActivity.this.findViewById(R.id.tracking);
                totalNum = RFSetGoodsActivity.this.findViewByIdT(R.id.set_goods_total);
                bindNum = RFSetGoodsActivity.this.findViewByIdT(R.id.set_goods_bind);
                titleOneLoc = RFSetGoodsActivity.this.findViewByIdT(R.id.locOne);
                titleTwoLoc = RFSetGoodsActivity.this.findViewByIdT(R.id.locTwo);
            }

            @Override
            public void error(CharSequence msg) {
                RFSetGoodsActivity.this.error(msg);
            }

            @Override
            public void success() {
                RFSetGoodsActivity.this.success();
            }

            @Override
            public void pauseScanner() {
                super.pauseScanner();
                scanning = true;
            }

            @Override
            public void reStartScanner() {
                super.reStartScanner();
                scanning = false;
            }
        };
        // Called before the presenter is built, so the view's widgets are in their initial state
        // when start runs.
        setGoodsView.initShow();
        presenter = new SetGoodsPresenter(setGoodsView,this);
        presenter.start();

    }

    private void init() {
        mEditText = findViewByIdT(R.id.editText);
        text = findViewByIdT(R.id.text);
        text.setText("请扫描运单号");
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Forwards the text whenever scanning is false. There is no emptiness check, so this
        // includes the empty text produced when the clear below re-triggers this watcher.
        if(!scanning) {
            Log.e("RFSetGoodsActivity", s.toString() + "");
            presenter.scanBarCode(s.toString());
            s.clear();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This also resets scanning to false, so input is accepted again after returning to the
        // screen.
        setGoodsView.reStartScanner();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void mannerCallback(String result) {
        super.mannerCallback(result);
        // Not gated on scanning, unlike typed input.
        presenter.scanBarCode(result);
    }

    @Override
    protected void mockJump(Context context) {
        super.mockJump(context);
        // Shows a fixed sample location without calling the presenter.
        setGoodsView.showLocation(10,1,"A-B-F");
    }
}
