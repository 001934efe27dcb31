/*
 * Account and device settings screen. onCreate fills in the user name, version, device id and
 * utdid, and it wires the action rows to one click handler that branches on the view id. Log
 * upload shows a loading dialog, runs the upload on a new thread and closes the dialog on the UI
 * thread through dismissLogLoading. A country change picks a locale by its list index, and the RF
 * power entry reads and writes an integer in a local key-value store. Logout shows progress, then
 * either starts the login flow or closes this screen.
 */
package com.milavan.me.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.WHost;
import com.milavan.base.user.LoginHelper;
import com.milavan.bluetoothlibrary.callback.Callback;
import com.milavan.common.AppUriProxy;
import com.milavan.common.activity.BaseActivity;
import com.milavan.common.h5.windvane.NormalWebviewActivity;
import com.milavan.common.utils.ToastUtil;
import com.milavan.common.weex.util.FileHelper;
import com.milavan.me.R;
import com.milavan.one.common.RFIDWrapper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.login.LoginManager;
import com.milavan.one.common.ui.Loading;
import com.milavan.one.common.upgrade.VersionUpdateManager;
import com.milavan.one.hybrid.common.utils.DataKeepEx;
import com.milavan.one.hybrid.common.utils.DeviceUtil;
import com.milavan.umbra.activity.ActivityStack;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener {
    private TextView userName;
    private TextView version;
    /**
     * Loading dialog for the log upload. It is created on first use, reused on later taps and set
     * back to null once dismissed, so the next upload builds a fresh one.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_about);

        setTitleW(getString(R.string.me_title));

        userName = findViewByIdT(R.id.userName);
        hideManner();
        // With no logged-in user, the name field is cleared instead of keeping the layout's text.
        if (LoginHelper.user != null) {
            userName.setText(LoginHelper.user.userName);
        } else {
            userName.setText("");
        }
        findViewById(R.id.updateApp).setOnClickListener(this);
        findViewById(R.id.aboutDabao).setOnClickListener(this);
        findViewById(R.id.logout_button).setOnClickListener(this);
        findViewById(R.id.wifi_test).setOnClickListener(this);
        //rf调试
        if ("RH80".equals(RFIDWrapper.getInstance().getDeviceModel())) {
            findViewById(R.id.set_power).setVisibility(View.VISIBLE);
            findViewById(R.id.set_power).setOnClickListener(this);
        }else{
            findViewById(R.id.set_power).setVisibility(View.GONE);
        }

        findViewById(R.id.uploadissue).setOnClickListener(this);
        findViewById(R.id.change_country).setOnClickListener(this);
        // On the Singapore host, the feedback row still gets a listener but is hidden, so it
        // cannot be tapped.
        if (WHost.SINGAPORE()) {
            findViewById(R.id.feed_back).setOnClickListener(this);
            findViewById(R.id.feed_back).setVisibility(View.GONE);
        } else {
            findViewById(R.id.feed_back).setOnClickListener(this);
        }
        findViewById(R.id.policy).setOnClickListener(this);

        // The device id row shows only for a non-empty id; TextUtils.isEmpty also covers null.
        if(AppConfig.getDeviceID() != null && !TextUtils.isEmpty(AppConfig.getDeviceID())){
            ((TextView) findViewById(R.id.device_id)).setText("deviceId:" + AppConfig.getDeviceID());
            ((TextView) findViewById(R.id.device_id)).setVisibility(View.VISIBLE);
        }else{
            ((TextView) findViewById(R.id.device_id)).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.showUID)).setText("utdid:" + AppConfig.getUtdid());

        version = findViewByIdT(R.id.version);
        version.setText("V" + AppEnvInit.getVersionName());

        Switch switch2RF = findViewByIdT(R.id.switch2RF);
        //no camera, hide the scan switch
        if (!DeviceUtil.hasCamera()) {
            findViewById(R.id.scanWrapLine).setVisibility(View.GONE);
            findViewById(R.id.scanWrap).setVisibility(View.GONE);
        } else {
            switch2RF.setChecked(DeviceUtil.isPDA(this));

            switch2RF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    DeviceUtil.setDeviceScan(AboutMeActivity.this, isChecked);
                }
            });
        }
    }

    /**
     * Called from the upload callback, which may run off the UI thread, so the dismissal is posted
     * to the UI thread.
     */
    private void dismissLogLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No dismissal happens once the activity is destroyed.
                if (mDialog != null && mDialog.isShowing() && !isDestroyed()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.updateApp) {
            VersionUpdateManager.getInstance().startUpdate();
        } else if (id == R.id.set_power) {
            normalDialog(this);
        } else if (id == R.id.uploadissue) {
            try {
                if (isFinishing() && !isShown()) {
                    return;
                }
                // A dialog left over from an earlier upload is reused. Touches outside it are
                // ignored, so it stays up until the upload callback closes it.
                if (mDialog == null) {
                    mDialog = new Loading(this, 0);
                }
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setMessage("正在上传中");
                mDialog.show();
                // The upload runs on its own thread so the UI thread stays free; any exception
                // while preparing or showing the dialog is caught and printed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.uploadLog(new Callback() {
                            @Override
                            public void callback() {
                                dismissLogLoading();
                            }
                        });
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.policy) {
            Intent privateIntent = new Intent(this, NormalWebviewActivity.class);
            // The language of the policy page follows AppConfig.isZh: one page is used for Chinese
            // and another for any other language.
            privateIntent.putExtra("url", AppConfig.isZh(getApplicationContext())? "https://policy.example/cn/rf_policy/index.html" : "https://policy.example/cn/rf_policy/en_index.html");
            startActivity(privateIntent);
        } else if (id == R.id.feed_back) {
            AppConfig.getCurrentEnvIndex();

            // Started from whichever activity is on top of ActivityStack rather than from this
            // one.
            Intent intent = new Intent(ActivityStack.getTopActivity(), NormalWebviewActivity.class);
            intent.putExtra("url", "https://feedback.example/app/intelliBird/mobile/feedback.html?appId=5");
            ActivityStack.getTopActivity().startActivity(intent);
        } else if (id == R.id.change_country) {
            showDialog();
        } else if (id == R.id.wifi_test) {
            AppUriProxy.openINetAnalyzeActivity(view.getContext(), false);
        } else if (id == R.id.logout_button) {
            // Progress stays up until logout answers. On success, the dialog is closed on the UI
            // thread and the login flow starts; on failure, this screen finishes.
            showProgressDialog(view.getContext().getString(R.string.exiting));
            LoginHelper.loginOut(new LoginHelper.LoginOut() {
                @Override
                public void success() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            LoginManager.doLogin();
                        }
                    });
                }

                @Override
                public void failed(String msg) {
                    finish();
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * The order must match the index branches in showDialog: index 5, U.S.A, gives en/us, and
     * index 7, English, gives en/gb.
     */
    private String[] items = new String[]{"German", "French", "Korean", "Italian", "Dutch", "U.S.A", "Japanese", "English", "spanish", "Belgium", "Russia"};

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button has no listener, so it only closes the dialog; choosing a list entry
        // changes the country and confirms it with a toast.
        builder.setTitle("change country").setCancelable(true).setPositiveButton("cancel", null).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    AppConfig.changeCountry(new Locale("de", "de"));

                } else if (which == 1) {
                    AppConfig.changeCountry(new Locale("fr", "fr"));

                } else if (which == 2) {
                    AppConfig.changeCountry(new Locale("ko", "kr"));

                } else if (which == 3) {
                    AppConfig.changeCountry(new Locale("it", "it"));

                } else if (which == 4) {
                    AppConfig.changeCountry(new Locale("nl", "nl"));

                } else if (which == 5) {
                    AppConfig.changeCountry(new Locale("en", "us"));

                } else if (which == 6) {
                    AppConfig.changeCountry(new Locale("ja", "jp"));

                } else if (which == 7) {
                    AppConfig.changeCountry(new Locale("en", "gb"));

                } else if (which == 8) {
                    AppConfig.changeCountry(new Locale("es", "es"));
                } else if (which == 9) {
                    AppConfig.changeCountry(new Locale("be", "be"));
                } else if (which == 10) {
                    AppConfig.changeCountry(new Locale("ru", "ru"));
                }
                // Dismissal and the toast run for any chosen index, after the locale change.
                dialog.dismiss();
                ToastUtil.showShort("设置成功");
            }
        }).create().show();
    }

    /**
     * Edits the stored RF power value. The field starts with the number saved in the power store,
     * or 1 when none is saved. On confirm, empty input does nothing, a digit string is saved as an
     * int, and anything else shows a toast. For example, 30 is saved, while 3a and -5 are rejected
     * because the check allows no sign.
     */
    public void normalDialog(final Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        final EditText init = (EditText) v.findViewById(R.id.et);
        int power = new DataKeepEx(context, "power").getInt("power", 1);
        init.setText(String.valueOf(power));
        init.setSelection(init.getText().length());//将光标移至文字末尾
        new android.support.v7.app.AlertDialog.Builder(context).setTitle("编辑信息").setIcon(R.drawable.info).setView(v).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.isEmpty(init.getText().toString())) return;
                if (isNumeric(init.getText().toString())) {
                    // isNumeric accepts any run of digits, so a value beyond int range makes
                    // parseInt throw; that value is not saved.
                    try {
                        new DataKeepEx(context, "power").putInt("power", Integer.parseInt(init.getText().toString()));
                    } catch (NumberFormatException e) {
                        ToastUtil.showShort("必须是数字");
                    }
                } else {
                    ToastUtil.showShort("必须是数字");

                }
            }
        }).setNegativeButton("取消", null).show();

    }

    /**
     * True only when the whole string is one or more ASCII digits: "007" passes, while an empty
     * string, "+1" or "1.5" fail. The pattern is compiled on each call.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }
}
