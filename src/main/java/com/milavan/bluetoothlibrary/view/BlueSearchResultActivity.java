/*
 * Lists BLE devices found by the shared IBlueTooth scan and lets the user connect, disconnect or
 * switch device by tapping a row. onCreate binds the list view to foundDevices and stores the
 * application context in Global. It then checks location permission; scanning starts only once
 * both coarse and fine location are granted, either already or from the request result. Scan
 * results are added to foundDevices with duplicate addresses dropped, and every change is followed
 * by notifyDataSetChanged. Taps branch on the current device held in Global, and connection
 * results move to the UI thread before the progress dialog and list are touched.
 */
package com.milavan.bluetoothlibrary.view;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.milavan.bluetoothlibrary.Global;
import com.milavan.bluetoothlibrary.R;
import com.milavan.bluetoothlibrary.bean.BleDeviceBean;
import com.milavan.bluetoothlibrary.callback.Callback;
import com.milavan.bluetoothlibrary.callback.ConnectCallBack;
import com.milavan.bluetoothlibrary.callback.ScanCallBack;
import com.milavan.bluetoothlibrary.util.ConfigUI;
import com.milavan.bluetoothlibrary.util.DialogUtil;
import com.milavan.bluetoothlibrary.util.IBlueTooth;
import com.milavan.bluetoothlibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BlueSearchResultActivity extends AppCompatActivity {
    private final String TAG = BlueSearchResultActivity.class.getName();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Reads foundDevices directly, so the list must only change together with refreshList.
     */
    private DeviceListAdapter adapter;
    /**
     * Request code of the location permission request below.
     */
    private static final int RC_PERMISSION = 1001;
    /**
     * Only cleared and added to, never replaced, because the adapter holds this same list object.
     */
    private List<BleDeviceBean> foundDevices = new ArrayList<>();
    private ListView listView;
    private IBlueTooth iBlueTooth;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_choose_activity);
        // Taken before requestPermission because the permission path can start a scan through it
        // at once.
        iBlueTooth = Global.getInstance().getBlueTooth();
        initView();
        saveAppContext();
        requestPermission();
    }

    private void saveAppContext() {
        Global.getInstance().setAppContext(getApplicationContext());
    }

    private void initView() {
        listView = findViewById(R.id.device_list);
        adapter = new DeviceListAdapter(foundDevices, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        ImageView ivBack = findViewById(R.id.back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void requestPermission() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        // Three outcomes: both permissions already granted starts the scan now; if a rationale
        // should be shown the method returns, leaving the list empty with no scan; otherwise the
        // permissions are requested and the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Already have permission, do the thing
            findBluetoothAndScan();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Rationale should be shown, do not request
            return;
        } else {
            // Do not have permissions, request them now
            ActivityCompat.requestPermissions(this, perms, RC_PERMISSION);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both entries must be granted, in the order they were requested; a cancelled request
        // yields an empty array and is treated as a failure.
        if (requestCode == RC_PERMISSION && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "权限申请成功");
            findBluetoothAndScan();
        } else {
            Log.e(TAG, "权限申请失败");
            ToastUtil.showToast(BlueSearchResultActivity.this, "权限申请失败");
        }
    }

    /**
     * 按地址去重后加入列表
     *
     * @param bleDeviceBean 扫描到的蓝牙设备
     */
    private void filter(BleDeviceBean bleDeviceBean) {
        // Each scanned bean must carry a non-null address, since it is compared with equals; null
        // beans are ignored. Example: two results with the same address leave a single row.
        if (bleDeviceBean == null) {
            return;
        }
        boolean contain = false;
        for (BleDeviceBean listedDevice : foundDevices) {
            if (bleDeviceBean.getAddress().equals(listedDevice.getAddress())) {
                contain = true;
            }
        }
        if (!contain)
            foundDevices.add(bleDeviceBean);
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    private void findBluetoothAndScan() {
        //获取蓝牙适配器
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null when the phone has no Bluetooth adapter; the scan is then
        // never started.
        if (null == mBluetoothAdapter) {
            bluetoothNotSupport();
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            // Switches the radio on without asking the user, then scans straight away.
            mBluetoothAdapter.enable();
        }
        startScanBlue();
    }

    /**
     * 开始搜索设备
     */
    private void startScanBlue() {
        // Clearing first makes a repeated scan start from an empty list.
        foundDevices.clear();
        //把最后一次连接的设备添加到列表
        if (Global.getInstance().getCurrentDevice() != null) {
            // The saved last device is listed first even if it is not advertising; a later scan
            // result with the same address is dropped by filter, so it appears once. The row is
            // built from the saved address and name, not from the current device object.
            String lastConnect = ConfigUI.getConfigLastConnect(Global.getInstance().getAppContext());
            String lastName = ConfigUI.getConfigLastName(Global.getInstance().getAppContext());
            BleDeviceBean bleDeviceBean = new BleDeviceBean(lastName, lastConnect, 90);
            foundDevices.add(bleDeviceBean);
            refreshList();
        }
        iBlueTooth.startScan(new ScanCallBack() {
            @Override
            public void scanResult(BleDeviceBean response) {
                filter(response);
                refreshList();
            }
        });
    }

    /**
     * 不支持蓝牙，提示用户
     */
    private void bluetoothNotSupport() {
        ToastUtil.showToast(this, "此设备不支持蓝牙");
    }

    /**
     * 正式开始连接设备
     */
    private void begin2Connect(final BleDeviceBean deviceBean) {
        // Shown before connect is called, so the user waits on a non-cancelable dialog until the
        // result comes back.
        setLoading(true);
        iBlueTooth.connect(deviceBean, new ConnectCallBack() {
            @Override
            public void isConnectSuccess(final boolean isSuccess) {
                Log.d(TAG, "issuccess-->" + deviceBean.getAddress());
                // The result is handled inside runOnUiThread because it touches the dialog and the
                // adapter. On failure only the dialog closes; on success the list is redrawn so
                // the connected label can follow Global's current device.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        Log.d(TAG, "issuccess2-->" + deviceBean.getAddress());
                        if (isSuccess) {
                            Log.d(TAG, "issuccess3-->" + deviceBean.getAddress());
                            refreshList();
                        }
                    }
                });
            }
        });
    }

    /**
     * 连接其他设备
     *
     * @param btDev 准备连接的蓝牙设备
     */
    private void connectAnotherDevice(final BleDeviceBean btDev) {
        // A device without a name is shown with an empty name in the message.
        DialogUtil.show(this, "是否切换RFID设备", "将要连接" + (TextUtils.isEmpty(btDev.getName()) ? "" : btDev.getName()), new Callback() {
            @Override
            public void callback() {
                // Order: drop the old link, mark the new device current, wait 800 ms, then
                // connect. The wait is posted to the list view, so the click callback returns at
                // once; a screen closed during the wait does not connect.
                iBlueTooth.disConnect();
                Global.getInstance().setCurrentDevice(btDev);
                //断开蓝牙连接后
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            begin2Connect(btDev);
                        }
                    }
                }, 800);
            }
        });
    }

    /**
     * 断开当前蓝牙连接设备
     */
    private void showDisConnectDialog(final BleDeviceBean bean) {
        DialogUtil.show(this, "是否断开RFID设备", "将要断开" + (TextUtils.isEmpty(bean.getName()) ? "" : bean.getName()), new Callback() {
            @Override
            public void callback() {
                // Drops the link and redraws; each row decides its connected label from Global's
                // current device.
                iBlueTooth.disConnect();
                refreshList();
            }
        });
    }

    /**
     * Branches on Global's current device. Example: with device A current, tapping A offers to
     * disconnect and tapping B offers to switch to B; with none current, any tap asks to connect.
     * The size check covers the empty list, and position indexes foundDevices because the adapter
     * is backed by it.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (foundDevices.size() > 0) {
                final BleDeviceBean btDev = foundDevices.get(position);
                if (Global.getInstance().getCurrentDevice() == null) {//如果当前没有设备
                    DialogUtil.show(BlueSearchResultActivity.this, "提示", "你将连接" + btDev.getName(), new Callback() {
                        @Override
                        public void callback() {
                            begin2Connect(btDev);
                        }
                    });
                } else {//如果当前有蓝牙设备
                    if (btDev.getAddress().equals(Global.getInstance().getCurrentDevice().getAddress())) {//如果是当前设备，就进行断开
                        showDisConnectDialog(btDev);
                    } else {//如果选中蓝牙未连接，但是手机已经连接了蓝牙，那么就需要放弃之前的连接，连接手机的蓝牙
                        //连接的为新的设备
                        connectAnotherDevice(btDev);
                    }
                }
            }
        }
    };

    //显示正在加载dialog
    private void setLoading(boolean show) {
        // Built lazily on first use and reused afterwards; setCancelable(false) keeps the back
        // button from closing it while connecting.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.connect_ble);
            progressDialog.setMessage(getString(R.string.connecting));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        // Passing false closes the dialog if it is showing.
        if (show && !progressDialog.isShowing()) {//如果要显示弹窗,且未在显示
            progressDialog.show();
        } else {
            //正在显示则关闭
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan started in startScanBlue and removes the click listener as the screen
        // goes away.
        iBlueTooth.stopScan();
        listView.setOnItemClickListener(null);
    }
}
