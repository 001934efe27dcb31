/*
 * Bridges app code to a Bluetooth printer through the shared PrintCOnfig singleton. Callers pass
 * print jobs as JSON or raw bytes; these are decoded and put on PrintCOnfig's blocking queue, and
 * one worker thread takes them off and writes them to the stored Bluetooth socket. The
 * ACL-connected broadcast starts the worker, and the ACL-disconnected broadcast stops it with
 * shutdownNow, so registerBroadcast must be called before queued jobs can drain. Status 1 means
 * connected and 2 disconnected. hasDone gates the worker so it takes the next job only after the
 * previous write has finished.
 */
package com.milavan.blueprint;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 对外提供的工具类
 * 1、用来注册蓝牙广播
 * 2、解绑蓝牙广播和打开已配对设备页面
 * 3、直接打印
 */
public class BlueUtil {

    static Timer timer;

    /**
     * Single-thread executor that runs the queue-draining loop. shutDown sets it to null and
     * execute() builds a new one, so each reconnect gets a fresh worker. Because it has one
     * thread, a second execute() while a loop is running only queues another loop that waits until
     * the first ends.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * 打开蓝牙列表的activity
     *
     * @param context
     * @param title:页面上部显示的文本
     */
    public static void openBlueListPage(Context context, String title) {
        Intent intent = new Intent(context, BlueListActivity.class);
        intent.putExtra("title", title);
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity; Android may
        // reject this start from a non-Activity context without that flag.
        context.startActivity(intent);
    }

    /**
     * 注册蓝牙广播通知连接、断开是连接
     *
     * @param context 上下文对象
     */
    public static void registerBroadcast(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // A null context skips registration silently, and then no connect event will ever start
        // the print worker.
        if (context != null) {
            // Registered on the application context so the receiver outlives the caller's
            // Activity; unRegisterBroadcast unregisters through the same application context.
            context.getApplicationContext().registerReceiver(connectReceiver, filter);
        }
    }

    /**
     * 蓝牙连接广播接收
     */
    private static final BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the chosen printer's link counts, not other devices such as the RFID reader.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BluetoothDevice printer = PrintCOnfig.getInstance().getDevice();
            // Events are matched by MAC address against the device saved in PrintCOnfig. While no
            // device is saved (null), every event is ignored, including a later reconnect of the
            // same printer after the disconnect branch has cleared it.
            if (device == null || printer == null || !device.getAddress().equals(printer.getAddress())) {
                return;
            }
            switch (intent.getAction()) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    // Status 1 plus hasDone true lets the worker take its first job at once;
                    // execute() then starts the loop, creating a new executor if shutDown had
                    // cleared it.
                    PrintCOnfig.getInstance().setStatus(1);
                    PrintCOnfig.getInstance().setHasDone(true);
                    //如果服务没启动，重启服务
                    execute();
                    Log.d("Print", "ACTION_ACL_CONNECTED");
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    PrintCOnfig.getInstance().setStatus(2);
                    // On disconnect the socket is closed and the device cleared. shutDown
                    // interrupts the worker, whose blocking take() or sleep then throws
                    // InterruptedException and ends the loop.
                    BluetoothSocket bluetoothSocket = PrintCOnfig.getInstance().getBluetoothSocket();
                    if (bluetoothSocket != null) {
                        try {
                            bluetoothSocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    PrintCOnfig.getInstance().setDevice(null);
                    shutDown();
                    Log.d("Print", "ACTION_ACL_DISCONNECTED");
                    break;
            }
        }
    };


    /**
     * 解绑注册的蓝牙广播
     *
     * @param context
     */
    public static void unRegisterBroadcast(Context context) {
        // Marks the link as disconnected and forgets the device before unregistering, so
        // isConnected() returns false afterwards. unregisterReceiver throws
        // IllegalArgumentException if the receiver is not registered.
        PrintCOnfig.getInstance().setStatus(2);
        PrintCOnfig.getInstance().setDevice(null);
        if (context != null) {
            context.getApplicationContext().unregisterReceiver(connectReceiver);
        }
    }

    /**
     * 打印接口
     *
     * @param printData：打印数据，如果是gzip的需要进行解压缩，不是就直接打印
     * @param context：上下文对象
     */
    public static void print(String printData, Context context) {
        try {
            // Expects JSON shaped like {"data":{"cmdEncoding":"gzip","cmdContent":"..."}}. A
            // missing key, or a "data" value that is not an object (ClassCastException), is caught
            // below, so nothing is queued. The catch shows a Toast, which must be created on a
            // Looper thread, so this method is meant for the main thread.
            JSONObject jsonObject = new JSONObject(printData);
            JSONObject data = (JSONObject) jsonObject.get("data");
            String cmdEncoding = data.getString("cmdEncoding");
            String cmdContent = data.getString("cmdContent");
            byte[] bytes;
            if (shouldGzip(cmdEncoding)) {
                //对打印数据先进行base64解密，在进行gzip解压
                bytes = ZipUtil.base64Decoding(cmdContent);
                //gzip解压
                bytes = ZipUtil.gunzip(bytes);
            } else {
                // getBytes() uses the platform default charset, which is UTF-8 on Android, so
                // non-ASCII text is sent as UTF-8 bytes.
                bytes = cmdContent.getBytes();
            }
            begin2Print(context, bytes);
        } catch (Exception e) {
            Toast.makeText(context, "解析出错：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static boolean isConnected() {
        // Reads the status set by the broadcast receiver and the failure paths; 1 is the only
        // value treated as connected.
        return PrintCOnfig.getInstance().getStatus() == 1;
    }

    private static boolean shouldGzip(String cmdEncoding) {
        // Only the exact, case-sensitive value "gzip" selects Base64 decoding plus decompression.
        // "origin", null and any other value mean the content is sent as is.
        if ("origin".equals(cmdEncoding)) {
            return false;
        } else if ("gzip".equals(cmdEncoding)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 直接打印字节数据
     *
     * @param bytes
     * @param context
     */
    public static void print(byte[] bytes, Context context) {
        // Raw bytes skip JSON parsing and go straight into the queue. The array is queued by
        // reference, so the caller should not change it afterwards.
        begin2Print(context, bytes);
    }

    /**
     * 停止打印服务
     */
    private static void shutDown() {
        if (executorService != null && !executorService.isShutdown()) {
            // shutdownNow interrupts the running worker, and its loop ends through the
            // InterruptedException branch. Setting the field to null makes the next execute()
            // build a new executor, since a shut-down executor rejects new tasks.
            executorService.shutdownNow();
        }
        executorService = null;
    }

    private static void begin2Print(Context context, byte[] bytes) {
        try {
            //保存上下文对象，用来弹出toast提醒
            if (PrintCOnfig.getInstance().getContext() == null) {
                PrintCOnfig.getInstance().setContext(context);
            }
            System.out.println("保存数据到队列");
            // The job is queued whatever the status, so a job given while disconnected waits for
            // the worker started by the next matching connect event.
            PrintCOnfig.getInstance().getLinkedBlockingQueue().put(bytes);
            if (PrintCOnfig.getInstance().getStatus() == 2) {
                // The toast is posted to the main looper so begin2Print works from any thread; the
                // job stays queued either way.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PrintCOnfig.getInstance().getContext(), "没连接上或连接已经断开，请重新连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (InterruptedException e) {
            // If interrupted while waiting to enqueue, the job is dropped with only a console
            // message.
            System.out.println("getLinkedBlockingQueue error");
        }
    }

    private static void execute() {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // Each matching connect event calls execute(). If a loop is already running, the new one
        // waits in the single-thread executor until the current one ends.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                System.out.println("服务已启动" + PrintCOnfig.getInstance().getLinkedBlockingQueue().size());
                // The loop runs until the thread is interrupted. While a write is in progress
                // (hasDone false) it polls every 800 ms. Otherwise take() blocks until data arrives.
                for (; ; ) {
                    try {
                        //上一次提交的打印任务已经完成
                        if (PrintCOnfig.getInstance().isHasDone()) {
                            System.out.println("hasDone true");
                            // take() blocks the worker until a job arrives; the interrupt from
                            // shutDown is what releases it on disconnect.
                            byte[] bytes = PrintCOnfig.getInstance().getLinkedBlockingQueue().take();
                            System.out.println("take");
                            // A job taken while status is not 1 is dropped, not put back on the
                            // queue.
                            if (PrintCOnfig.getInstance().getStatus() == 1 && bytes != null) {
                                printHasConnected(bytes);
                            }
                        } else {
                            System.out.println("hasDone false");
                            Thread.sleep(800);
                        }
                    } catch (InterruptedException e) {
                        System.out.println("take error");
                        e.printStackTrace();
                        // Returning ends the runnable so the executor thread can finish after
                        // shutdownNow.
                        return;
                    }
                }
            }
        });
    }


    /**
     * Sends bytes directly on the calling thread, bypassing the queue. With status 1 it writes to
     * the saved socket when isGeneral() is true and the socket is connected. With status 2 and a
     * saved device it opens a new RFCOMM socket, writes, and sets status back to 1. shouldSleep is
     * set true for the reconnect and reset to false only on success. Any exception shows "连接失败"
     * and sets status to 2.
     */
    private static void beginExecute(Context context, final byte[] bytes) {
        try {
            if (PrintCOnfig.getInstance().getStatus() == 1) {
                System.out.println("开始发送数据");
                if (PrintCOnfig.getInstance().isGeneral()) {
                    BluetoothSocket bluetoothSocket = PrintCOnfig.getInstance().getBluetoothSocket();
                    if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
                        OutputStream outputStream = bluetoothSocket.getOutputStream();
                        System.out.println("当前byte：");
                        outputStream.write(bytes);
                        outputStream.flush();
                    }

                }
                System.out.println("打印结束:" + System.currentTimeMillis());
            } else if (PrintCOnfig.getInstance().getStatus() == 2) {
                if (PrintCOnfig.getInstance().getDevice() != null) {
                    Utility.show(context, "蓝牙断开，重新连接中");

                    PrintCOnfig.getInstance().setShouldSleep(true);
                    if (PrintCOnfig.getInstance().isGeneral()) {
                        BluetoothDevice device = PrintCOnfig.getInstance().getDevice();
                        if (device != null) {
                            System.out.println("开始重新连接");
                            BluetoothSocket bluetoothSocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                            // connect() blocks until the link is up or fails, so this must not run
                            // on the main thread.
                            bluetoothSocket.connect();
                            OutputStream outputStream = bluetoothSocket.getOutputStream();
                            outputStream.write(bytes);
                            outputStream.flush();
                            PrintCOnfig.getInstance().setStatus(1);
                            PrintCOnfig.getInstance().setShouldSleep(false);
                        }
                    }
                } else {
                    Utility.show(context, "没有已连接的设备");
                }
            }
        } catch (Exception e) {
            Utility.show(context, "连接失败");
            PrintCOnfig.getInstance().setStatus(2);
            e.printStackTrace();
        }
    }

    /**
     * 已经连接采取打印
     *
     * @param bytes
     */
    private static void printHasConnected(byte[] bytes) {
        // Sets hasDone false for the length of the write. Each of the three paths below sets it
        // back to true: success, missing or closed socket, and IOException. A failed job is not
        // retried.
        try {
            System.out.println("已连接打印");
            PrintCOnfig.getInstance().setHasDone(false);
            BluetoothSocket bluetoothSocket = PrintCOnfig.getInstance().getBluetoothSocket();
            if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
                OutputStream outputStream = bluetoothSocket.getOutputStream();
                outputStream.write(bytes);
                outputStream.flush();
                PrintCOnfig.getInstance().setHasDone(true);
                System.out.println("已连接打印完成");
            } else {
                PrintCOnfig.getInstance().setHasDone(true);
                System.out.println("printHasConnected 没连接上");
            }
        } catch (IOException e) {
            System.out.println("已连接打印报错");
            PrintCOnfig.getInstance().setHasDone(true);
            e.printStackTrace();
        }
    }

    /**
     * Reconnects on the calling thread: it opens a new RFCOMM socket to the saved device, stores
     * it in PrintCOnfig for later writes, then writes the bytes. hasDone is set false first and
     * back to true on success, when no device is saved, and when connect or the outer block
     * throws.
     */
    private static void printNoConnected(final byte[] bytes, Context context) {
        System.out.println("未连接打印");
        PrintCOnfig.getInstance().setHasDone(false);
        try {
            BluetoothDevice device = PrintCOnfig.getInstance().getDevice();
            if (device == null) {
                PrintCOnfig.getInstance().setHasDone(true);
                Utility.show(context, "没有已连接的设备");
            } else {
                Utility.show(context, "蓝牙断开，重新连接中");
                //开始重新连接
                if (device != null) {
                    BluetoothSocket bluetoothSocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                    // connect() blocks until the link is established or throws, which the outer
                    // catch turns into a console message.
                    bluetoothSocket.connect();
                    System.out.println("连接成功" + bluetoothSocket.toString());
                    PrintCOnfig.getInstance().setBluetoothSocket(bluetoothSocket);
                    System.out.println("bluetoothSocket" + bluetoothSocket.toString());
                    if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
                        try {
                            OutputStream outputStream = bluetoothSocket.getOutputStream();
                            outputStream.write(bytes);
                            outputStream.flush();
                            PrintCOnfig.getInstance().setHasDone(true);
                            System.out.println("已连接打印完成");
                        } catch (IOException e) {
                            System.out.println("未连接打印报错" + e);
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("未连接打印报错");
            PrintCOnfig.getInstance().setHasDone(true);
            e.printStackTrace();
        }
    }
}
