/*
 * Runs a ZBar camera scanner that finishes after the first code it reads, and lets the user switch
 * to typing a code instead. The image view's tag holds the mode, "scan" or "close". Tapping the
 * view in scan mode stops the camera and opens the text field; tapping again, or pressing back in
 * the field, hides the keyboard and starts scanning again. Both paths hand their result to the
 * callback held by the ScanInstance singleton, with isInput false for a camera read and true for
 * typed text, and then close the activity.
 */
package com.milavan.utillibrary;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.utillibrary.config.AppConfig;
import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ScanActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler  , TextWatcher {

    public static final String SCAN_ACTION = "com.milavan.wireless.action.zbarscan";//扫描动作

    public static final String KEY_IS_SCAN_CONTINUOUS = "isScanContinuous";//是否连续扫描的标志
    /**
     * Intent extra read in onCreate, falling back to -1 when it is absent.
     */
    public static final String KEY_REQUESTCODE = "requestCode";//请求的code

    public static final String SCAN_RESULT_DATA = "SCAN_RESULT_DATA";//扫描后获取的数据

    private boolean isScanContinuous = false;//扫瞄器是否连续扫描
    private ArrayList<ScanResult> resultList = new ArrayList<>();//扫描后的结果集合
    private HashMap<String, Integer> resultMap = new HashMap<>();
    private int requestCode = -1;

    private ZBarScannerView zBarScannerView;
    private ImageView imageView;
    private Serializable cncScan;
    private BackEditText editText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input field stays in
        // view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The caller may put a Serializable under "cncScan". It is read here and kept.
        cncScan = getIntent().getSerializableExtra("cncScan");
        imageView = (ImageView) findViewById(R.id.image_view);
        requestCode = getIntent().getIntExtra(KEY_REQUESTCODE, -1);
        editText = (BackEditText) findViewById(R.id.input);
        // The activity opens in scan mode, so the text field starts hidden and the tag is set to
        // "scan" below.
        findViewById(R.id.input).setVisibility(View.INVISIBLE);
        zBarScannerView = (ZBarScannerView) findViewById(R.id.zbar_view);

        imageView.setTag("scan");
        editText.clearFocus();
        // Pressing back in the text field goes back to scan mode. It runs the same steps as the
        // second branch of the image click handler.
        editText.setBackListener(new BackEditText.BackListener() {
            @Override
            public void back(TextView textView) {
                // The scanner view's third child is hidden while typing and shown again here. The
                // null check covers a view with fewer children.
                if(zBarScannerView.getChildAt(2) != null){
                    zBarScannerView.getChildAt(2).setVisibility(View.VISIBLE);
                }
                editText.clearFocus();
                imageView.setImageDrawable(getDrawable(R.drawable.scan_edit));
                DeviceUtil.hideKeyboard(editText);
                editText.setVisibility(View.INVISIBLE);
                start();
                imageView.setTag("scan");
            }

            @Override
            public void submit(String content) {

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits. Empty text keeps the activity open, and returning
                // false lets the default handling of the action run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (AppConfig.isDebuggable()) {
                        System.out.println("---------" + editText.getText().toString());
                    }

                    String content = editText.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        ScanBarCallback callback = ScanInstance.getInstance().getCallback();
                        if (callback != null) {
                            callback.callback(content, true);
                        }

                        // Finishes after any non-empty input, even when no callback is registered.
                        finish();
                    }
                }
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches to manual entry. The camera is stopped and the result handler removed,
                // so no scan result can arrive while the user types.
                if(imageView.getTag() == "scan"){
                    imageView.setImageDrawable(getDrawable(R.drawable.scan_close));
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    DeviceUtil.showKeyboard(editText);
                    stop();

                    if(zBarScannerView.getChildAt(2) != null){
                        zBarScannerView.getChildAt(2).setVisibility(View.INVISIBLE);
                    }
                    imageView.setTag("close");
                }else{
                    imageView.setImageDrawable(getDrawable(R.drawable.scan_edit));
                    if(zBarScannerView.getChildAt(2) != null){
                        zBarScannerView.getChildAt(2).setVisibility(View.VISIBLE);
                    }

                    editText.clearFocus();
                    DeviceUtil.hideKeyboard(editText);
                    editText.setVisibility(View.INVISIBLE);
                    start();
                    imageView.setTag("scan");
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A resume while in typing mode leaves the camera off. It restarts only when the user
        // returns to scan mode.
        if ("scan".equals(imageView.getTag())) {
            start();
        }
    }

    /**
     * Registers this activity as result handler before scanning starts. Flash is switched off and
     * autofocus on each time the camera starts.
     */
    private void start(){
        if(zBarScannerView != null){
            zBarScannerView.setResultHandler(this);
            zBarScannerView.startCamera();
            zBarScannerView.setFlash(false);
            zBarScannerView.setAutoFocus(true);
            zBarScannerView.startScan();
        }
    }

    /**
     * Shuts down in reverse order of start and removes the handler last. The null check covers
     * calls made before the view is found.
     */
    private void stop(){
        if(zBarScannerView != null){
            zBarScannerView.stopScan();
            zBarScannerView.stopCamera();
            zBarScannerView.removeResultHandler();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, even when typing mode has already stopped the camera. onResume
        // restarts it only in scan mode.
        stop();
    }

    @Override
    public void handleResult(Result rawResult) {
        // A result with no contents is ignored, and the activity stays open.
        if(rawResult != null && rawResult.getContents() != null) {
            ScanBarCallback callback = ScanInstance.getInstance().getCallback();
            if (callback != null) {
                // false marks the code as a camera read, not typed input.
                callback.callback(rawResult.getContents(), false);
            }

            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves with the default back behaviour and never invokes the callback.
        super.onBackPressed();
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null
                && s.length() > 0) {
            // The callback is fetched and then dropped, so text changes have no effect. Typed text
            // is delivered only by the Done action.
            ScanInstance.getInstance().getCallback();
        }
    }
}
