/*
 * Lists Bluetooth devices and lets the user connect a printer to, or disconnect it from, the
 * shared PrintCOnfig singleton. onCreate reads the title extra, then listBluetoothDevice builds
 * the adapter over list, and initBT fills list with the configured device plus the devices that
 * discovery reports. A tap runs begin2Connect, which pairs first, connects through connectBT, or
 * tears down the current connection. connectBT works on a new thread and picks
 * begin2ConnectGeneral (a raw RFCOMM socket) or begin2ConnectSpecail (PrinterHelper's port) by
 * PrintCOnfig.isGeneral(); both store the device in PrintCOnfig and report to its connect
 * callback.
 */
package com.milavan.blueprint;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cpcl.PrinterHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BlueListActivity extends AppCompatActivity {


    RecyclerView recyHistory;
    public BluetoothAdapter myBluetoothAdapter;
    private Context mContext;
    private Intent intent;
    private TextView textView;
    /**
     * Dialog shown while a pairing runs; it is kept in a field, unlike the local dialogs
     * elsewhere, so the bondSuccess callback registered in begin2Connect can dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Helper obtained in listBluetoothDevice; it runs discovery, delivers the devices it finds,
     * and is released in onDestroy through disReceiver.
     */
    private Bluetooth bluetooth;

    /**
     * Backing list shared by the adapter and the discovery callback; the adapter reads rows from
     * it by position, so every change is followed by notifyDataSetChanged.
     */
    private List<BluetoothDevice> list;
    private BaseQuickAdapter<BluetoothDevice, BaseViewHolder> baseQuickAdapter;

    /**
     * Schedules the delayed dismissal of the disconnect dialog; it is cancelled in onDestroy.
     */
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_list);
        recyHistory = findViewById(R.id.recycler);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView = findViewById(R.id.title);
        mContext=getApplicationContext();
        initData();
    }
    private void initData() {
        intent = getIntent();
        // The caller passes the screen title as the title extra; a missing extra yields null,
        // which setText shows as empty text.
        String title = intent.getStringExtra("title");
        textView.setText(title);
        listBluetoothDevice();
    }

    public void listBluetoothDevice() {
        //初始化
        myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the screen stays empty: list and the adapter are never created, so
        // neither initBT nor any tap handler ever runs.
        if (myBluetoothAdapter == null) {
            Toast.makeText(this, "没有找到蓝牙适配器", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!myBluetoothAdapter.isEnabled()) {
            // Asks the user to switch Bluetooth on; startActivityForResult returns at once, so the
            // list and discovery below are set up without waiting for the answer.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);
        }
        list = new ArrayList<>();
        baseQuickAdapter = new BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(R.layout.blue_device_list_item, list) {
            @Override
            protected void convert(BaseViewHolder helper, final BluetoothDevice item) {
                if (item != null) {
                    // Marks only the row whose address matches the configured device, and only
                    // while PrintCOnfig reports status 1; every other row hides the label, which
                    // matters because recycled row views keep their old visibility.
                    if (PrintCOnfig.getInstance().getStatus() == 1 && PrintCOnfig.getInstance().getDevice() != null && item.getAddress().equals(PrintCOnfig.getInstance().getDevice().getAddress())) {
                        helper.setText(R.id.txt_connect_status, "已连接");
                        helper.setVisible(R.id.txt_connect_status, true);
                    } else {
                        helper.setVisible(R.id.txt_connect_status, false);
                    }
                    // A null or empty name shows "Null".
                    if (item.getName() != null) {
                        helper.setText(R.id.txt_device_name, item.getName().isEmpty() ? "Null" : item.getName());
                    } else {
                        helper.setText(R.id.txt_device_name, "Null");
                    }
                    helper.setText(R.id.txt_device_mac, item.getAddress());
                }
            }
        };
        recyHistory.setLayoutManager(new LinearLayoutManager(mContext));
        recyHistory.addItemDecoration(new MyItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyHistory.setAdapter(baseQuickAdapter);

        //绑定广播
        bluetooth = Bluetooth.getBluetooth(this);
        // initBT needs list and baseQuickAdapter, both assigned above, and bluetooth, assigned
        // just before, so it must run after all three are set.
        initBT();
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                begin2Connect(position);
            }
        });
    }

    /**
     * Handles a tap on a row. A bonded device is connected when no device is configured,
     * disconnected when it is the configured one, and refused otherwise. An unbonded device is
     * paired first, but only when no device is configured, and it is connected once pairing
     * succeeds.
     */
    private void begin2Connect(final int position) {
        // The bond listener is registered before the createBond call below, so the pairing started
        // by this tap reaches bondSuccess; it is set on every tap, bonded or not.
        Bluetooth.setOnBondState(list.get(position), new Bluetooth.OnBondState() {
            @Override
            public void bondSuccess() {
                // Closes the dialog opened for pairing before connectBT opens its own.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                connectBT(list.get(position));
            }
        });
        if (list.get(position).getBondState() == BluetoothDevice.BOND_BONDED) {
            BluetoothDevice device = PrintCOnfig.getInstance().getDevice();
            if (device == null) {
                connectBT(list.get(position));
            }else if (device.getAddress().equals(list.get(position).getAddress())){
                //断开连接
                final ProgressDialog progressDialog = new ProgressDialog(BlueListActivity.this);
                progressDialog.setMessage("断开中");
                progressDialog.setCancelable(false);
                progressDialog.show();
                try {
                    // General mode owns a raw socket kept in PrintCOnfig and closes it only if it
                    // is still connected; the other mode closes the port through PrinterHelper.
                    if (PrintCOnfig.getInstance().isGeneral()){
                        BluetoothSocket bluetoothSocket = PrintCOnfig.getInstance().getBluetoothSocket();
                        if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
                            bluetoothSocket.close();
                        }
                    }else {
                        PrinterHelper.portClose();
                    }
                    // Clearing the device lets another device connect and removes the connected
                    // label on the refresh below; an exception thrown while closing skips this
                    // step and the success toast, but the list is still refreshed.
                    PrintCOnfig.getInstance().setDevice(null);
                    Toast.makeText(BlueListActivity.this,"断开成功", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                baseQuickAdapter.notifyDataSetChanged();
                // The disconnect dialog stays up for 1500 ms after the attempt and is then
                // dismissed by the timer task.
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                };
                timer.schedule(timerTask,1500);
            }else {
                // Only one printer connection is allowed, so a different bonded device is refused
                // until the current one is disconnected.
                Toast.makeText(BlueListActivity.this,"请先断开其他蓝牙连接", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (PrintCOnfig.getInstance().getDevice() != null) {
                Toast.makeText(BlueListActivity.this,"请先断开其他蓝牙连接", Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = new ProgressDialog(BlueListActivity.this);
            progressDialog.setMessage("连接中");
            progressDialog.show();
            // createBond runs on a worker thread; its outcome arrives later through the listener
            // set above, not here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    list.get(position).createBond();
                }
            }).start();
        }
    }

    private void connectBT(final BluetoothDevice bluetoothDevice) {
        // An empty address returns before any dialog or thread is started.
        if (TextUtils.isEmpty(bluetoothDevice.getAddress())) {
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(BlueListActivity.this);
        progressDialog.setMessage("连接中");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The connect calls block, so they run off the main thread; each branch dismisses the
        // dialog itself on both success and failure.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (PrintCOnfig.getInstance().isGeneral()){
                    begin2ConnectGeneral(bluetoothDevice,progressDialog);
                }else {
                    begin2ConnectSpecail(bluetoothDevice,progressDialog);
                }
            }
        }.start();
    }

    private void begin2ConnectSpecail(final BluetoothDevice bluetoothDevice, final ProgressDialog progressDialog) {
        try {
            // PrinterHelper's result 0 counts as success and any other value as failure, while a
            // thrown exception falls to the catch below.
            final int result = PrinterHelper.portOpenBT(getApplicationContext(), bluetoothDevice.getAddress());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result == 0) {
                        Toast.makeText(BlueListActivity.this,"连接成功,按返回键开始工作", Toast.LENGTH_SHORT).show();
                        PrintCOnfig.getInstance().setDevice(bluetoothDevice);
                        baseQuickAdapter.notifyDataSetChanged();
                        // The connect callback gets the device name on success and an empty string
                        // on a failed result code.
                        PrintConnectCallBack connectCallBack = PrintCOnfig.getInstance().getConnectCallBack();
                        if (connectCallBack != null) {
                            connectCallBack.callback(bluetoothDevice.getName());
                        }
                    }else{
                        PrintConnectCallBack connectCallBack = PrintCOnfig.getInstance().getConnectCallBack();
                        if (connectCallBack != null) {
                            connectCallBack.callback("");
                        }
                        Toast.makeText(BlueListActivity.this,"连接失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            progressDialog.dismiss();
        }catch (Exception e){
            progressDialog.dismiss();
            // 此方法运行在子线程，Toast 需切回主线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BlueListActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Opens an RFCOMM socket to the device with the well-known serial-port (SPP) UUID and connects
     * it. On success it hands both the device and the socket to PrintCOnfig and closes this
     * screen. Unlike begin2ConnectSpecail, it calls finish after connecting and reports thrown
     * failures to the connect callback.
     */
    private void begin2ConnectGeneral(final BluetoothDevice bluetoothDevice, final ProgressDialog progressDialog) {
        try {
            final BluetoothSocket bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            try {
                // connect blocks until the link is up or fails with an IOException.
                bluetoothSocket.connect();
            } catch (IOException connectError) {
                // A failed connect closes the socket before rethrowing, so no half-open socket is
                // kept; the rethrow lands in the outer catch, which dismisses the dialog and
                // reports the failure.
                try {
                    bluetoothSocket.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                throw connectError;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BlueListActivity.this,"连接成功,按返回键开始工作", Toast.LENGTH_SHORT).show();
                    PrintCOnfig.getInstance().setDevice(bluetoothDevice);
                    // The socket is kept in PrintCOnfig because the disconnect path in
                    // begin2Connect closes it from there.
                    PrintCOnfig.getInstance().setBluetoothSocket(bluetoothSocket);
                    baseQuickAdapter.notifyDataSetChanged();
                    PrintConnectCallBack connectCallBack = PrintCOnfig.getInstance().getConnectCallBack();
                    if (connectCallBack != null) {
                        connectCallBack.callback(bluetoothDevice.getName());
                    }
                }
            });
            progressDialog.dismiss();
            // Returns to the previous screen once connected, whereas the special mode leaves the
            // user on this list.
            finish();
        }catch (Exception e){
            progressDialog.dismiss();
            PrintConnectCallBack connectCallBack = PrintCOnfig.getInstance().getConnectCallBack();
            if (connectCallBack != null) {
                connectCallBack.callback("");
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BlueListActivity.this,"连接失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Resets list to hold only the configured device, if there is one, so it stays visible even
     * when discovery does not report it; discovery then starts, and each device passed to succeed
     * is appended.
     */
    private void initBT() {
        Log.d("TAG", "initBT:");
        list.clear();
        if (PrintCOnfig.getInstance().getDevice() != null) {
            list.add(PrintCOnfig.getInstance().getDevice());
        }
        baseQuickAdapter.notifyDataSetChanged();
        bluetooth.doDiscovery();
        bluetooth.getData(new Bluetooth.toData() {
            @Override
            public void succeed(BluetoothDevice bluetoothDevice) {
                // Skips devices whose address is already listed; for example, the configured
                // printer, added first, is not added a second time when discovery finds it.
                for (BluetoothDevice listedDevice : list) {
                    if (bluetoothDevice.getAddress().equals(listedDevice.getAddress())) {
                        return;
                    }
                }
                list.add(bluetoothDevice);
                baseQuickAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops any pending dismiss task so none runs after the activity is gone.
        timer.cancel();
        timer = null;
        // bluetooth stays null when no adapter was found and setup stopped early, so disReceiver
        // is called only when the helper exists.
        if (bluetooth!=null){
            bluetooth.disReceiver();
        }
    }
}
