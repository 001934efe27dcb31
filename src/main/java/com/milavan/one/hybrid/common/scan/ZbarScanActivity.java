/*
 * Collects scanned codes either from the ZBar camera view or, on PDA devices or when the
 * MANUAL_INPUT extra is true, from a text field. The results go back to the caller in one intent
 * that is both the activity result and a local broadcast. In single mode the first new code is
 * sent and the screen closes. In continuous mode distinct codes build up until the user presses
 * back. Camera work happens only when the scanner view is in use, starting in onResume and
 * stopping in onPause.
 */
package com.milavan.one.hybrid.common.scan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.milavan.one.hybrid.common.utils.DeviceUtil;
import com.milavan.weex.sdk.R;
import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相机扫码摄像机相关操作
 */
public class ZbarScanActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler, TextWatcher {

    /**
     * Action of the local broadcast carrying the result list, for in-process receivers that filter
     * on it.
     */
    public static final String SCAN_ACTION = "com.milavan.wireless.action.zbarscan";
    public static final String SCAN_RESULT_DATA = "SCAN_RESULT_DATA";
    public static final String KEY_IS_SCAN_CONTINUOUS = "isScanContinuous";
    public static final String KEY_REQUESTCODE = "requestCode";
    private ZBarScannerView zBarScannerView;
    private boolean isScanContinuous = false;
    /**
     * Codes kept in arrival order; resultMap only records which contents were already seen, with 1
     * as a marker value.
     */
    private ArrayList<ScanResult> resultList = new ArrayList<ScanResult>();
    private HashMap<String, Integer> resultMap = new HashMap<String, Integer>();
    private EditText editText;
    /**
     * Stays -1 when the caller passes no requestCode extra; it is echoed in the result intent so a
     * receiver can match the result to its request.
     */
    private int requestCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnwx_activity_scan);

        isScanContinuous = getIntent().getBooleanExtra(KEY_IS_SCAN_CONTINUOUS, isScanContinuous);
        requestCode = getIntent().getIntExtra(KEY_REQUESTCODE, -1);
        Uri uri = getIntent().getData();
        if (uri != null) {
            // A data URI overrides the extra, and parseBoolean yields false for a missing
            // parameter, so a URI without isScanContinuous turns continuous mode off.
            isScanContinuous = Boolean.parseBoolean(uri.getQueryParameter(KEY_IS_SCAN_CONTINUOUS));

            String title = uri.getQueryParameter("pageTitle");
            if (title != null) {
                setTitle(title);
            }
        }

        // On this path zBarScannerView stays null, which makes onResume and onPause skip all
        // camera calls.
        if (DeviceUtil.isPDA(this) || getIntent().getBooleanExtra("MANUAL_INPUT", false)) {
            editText = (EditText) findViewById(R.id.input);
            editText.addTextChangedListener(this);
            findViewById(R.id.zbar_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.input).setVisibility(View.GONE);
            zBarScannerView = (ZBarScannerView) findViewById(R.id.zbar_view);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (zBarScannerView != null) {
            // The handler is registered before the camera starts so decoded frames reach
            // handleResult; the flash is forced off and autofocus on.
            zBarScannerView.setResultHandler(this);
            zBarScannerView.startCamera();
            zBarScannerView.setFlash(false);
            zBarScannerView.setAutoFocus(true);
            zBarScannerView.startScan();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (zBarScannerView != null) {
            // Scanning stops before the camera is released, and the activity is detached as
            // handler last.
            zBarScannerView.stopScan();
            zBarScannerView.stopCamera();
            zBarScannerView.removeResultHandler();
        }
    }


    @Override
    public void handleResult(Result rawResult) {
        // Repeated frames of the same code are dropped: scanning A, A, B in continuous mode gives
        // the list [A, B].
        if (rawResult != null
                && rawResult.getContents() != null
                && resultMap.get(rawResult.getContents()) == null) {

            resultMap.put(rawResult.getContents(), 1);
            ScanResult result = new ScanResult(rawResult.getContents());
            resultList.add(result);
            if (!isScanContinuous) {
                sendScanResult();
                finish();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Only continuous mode delivers results on back; in single mode nothing has been set or
        // broadcast by this point.
        if (isScanContinuous){
            sendScanResult();
        }
        super.onBackPressed();
    }

    /**
     * 发送扫码结果
     */
    private void sendScanResult() {
        Intent intent = new Intent();
        // The whole accumulated list goes in; in single or manual mode it holds one entry.
        intent.putExtra(SCAN_RESULT_DATA, resultList);
        intent.setAction(SCAN_ACTION);
        intent.putExtra(KEY_REQUESTCODE, requestCode);
        // The same intent serves callers using startActivityForResult and receivers of the local
        // broadcast.
        setResult(RESULT_OK, intent);
        LocalBroadcastManager.getInstance(ZbarScanActivity.this).sendBroadcast(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void afterTextChanged(Editable s) {
        // This runs on every edit, so the first non-empty change ends the activity; the length
        // check comes before trimming, so input of only spaces yields an empty code.
        if (s != null && s.length() > 0) {
            ScanResult result = new ScanResult(s.toString().trim());
            resultList.add(result);
            sendScanResult();
            finish();
        }
    }
}
