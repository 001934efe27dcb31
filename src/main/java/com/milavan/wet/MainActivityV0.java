/*
 * Runs a capture screen that connects to a WebSocket server, receives photo requests, lets the
 * user shoot each one with the system camera and uploads the image back. restart opens the socket,
 * and its listener handles the handshake, new requests and upload results on OkHttp's thread,
 * posting every view change to the UI thread. Requests wait in capturePhotoStack, and capturePhoto
 * holds the one being shown. A confirm tap starts the camera, onActivityResult reads the file in
 * the background and attaches it to that request, and uploadPic sends a JSON header frame followed
 * by a binary frame. A messageType 3 reply then either advances to the next request or resends the
 * current one.
 */
package com.milavan.wet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.common.activity.BaseActivity;
import com.milavan.common.component.UploadPicComponent;
import com.milavan.common.network.NetworkHelper;
import com.milavan.common.utils.ToastUtil;
import com.milavan.common.view.BottomView;
import com.milavan.one.common.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * 过时版的Activity，不推荐使用
 */
@Deprecated
public class MainActivityV0 extends BaseActivity implements View.OnClickListener {


    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the camera result.
     */
    private static final int TAKE_PHOTO = 13;

    /**
     * Status 1000 is the WebSocket normal-closure code, used both when the activity closes the
     * socket and when it answers the server's close.
     */
    private static final int NORMAL_CLOSURE_STATUS = 1000;

    private BottomView bottomView;

    private Uri imageUri;

    /**
     * Set from the success flag of the server's messageType 1 reply and cleared on closing or
     * failure; uploadPic refuses to send while it is false.
     */
    private boolean connect;
    private WebSocket webSocket;

    /**
     * Requests that arrive while another is current wait here; pop returns the most recently added
     * one, so later requests are served first.
     */
    private Stack<WetSession> capturePhotoStack = new Stack<>();
    /**
     * Every requestId seen in a messageType 2 message, so a repeated request is ignored; entries
     * are never removed while the activity lives.
     */
    private Set<String> already = new HashSet<>();

    /**
     * The request whose tips are shown and to which the next photo is attached; null means no
     * request is open and the wait layer is showing.
     */
    private volatile WetSession capturePhoto;
    private UploadPicComponent uploadPicComponent;
    private TextView wetWaitingTip;
    private TextView tipText;
    private TextView tipCaption;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.confirm) {
            // Confirm deletes any earlier capture and creates an empty file in the public DCIM
            // directory, so the camera always writes to the same path; imageUri keeps that path
            // for onActivityResult.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File file = new File(dir, "wet_capture_photo.jpg");  //将要保存图片的路径
            try {
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                imageUri = Uri.fromFile(file);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // With EXTRA_OUTPUT the camera app writes the full-size image into the file
                // instead of returning a thumbnail in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, TAKE_PHOTO);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture returns here and leaves the current request untouched.
        if (resultCode != RESULT_OK) {
            Log.e(MainActivity.class.getName(), "返回resultCode错误");
            return;
        }
        switch (requestCode) {
            case TAKE_PHOTO:
                final ProgressDialog dialog =
                    ProgressDialog.show(this, "", getString(R.string.common_loading), true);
                // Captures the current request at result time, so a later change of capturePhoto
                // on the socket thread cannot redirect this photo.
                final WetSession target = capturePhoto;
                new AsyncTask<Void, Void, WetSession>() {
                    @Override protected WetSession doInBackground(Void... params) {

                        try {
                            // With no current request the task yields null, so the dialog just
                            // closes and nothing is uploaded.
                            if (getContentResolver() == null || target == null) {
                                return null;
                            }

                            InputStream input = getContentResolver().openInputStream(imageUri);
                            if (input == null) {
                                return null;
                            }

                            ByteArrayOutputStream output = new ByteArrayOutputStream();

                            // Reads the whole file into memory in 4096-byte chunks; these raw
                            // bytes are what gets uploaded, while the bitmap is only for display.
                            byte[] buffer = new byte[4096];
                            int n = 0;
                            try {
                                while ((n = input.read(buffer)) > -1) {
                                    output.write(buffer, 0, n);
                                }
                            } finally {
                                input.close();
                            }
                            target.bitmapBytes = output.toByteArray();
                            if (target.bitmapBytes == null || target.bitmapBytes.length <= 0) {
                                ToastUtil.showShort("Image upload failed");
                                return null;
                            }
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inSampleSize 16 decodes at one sixteenth of each dimension, so a
                            // 4000 by 3000 photo becomes about 250 by 187 pixels, enough for the
                            // preview in uploadPicComponent.
                            options.inSampleSize = 16;
                            target.bitmap = BitmapFactory.decodeByteArray(target.bitmapBytes, 0,
                                target.bitmapBytes.length, options);
                            output.close();
                            return target;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Any IOException while opening or reading the file also ends in null, so
                        // no upload is attempted.
                        return null;
                    }

                    @Override protected void onPostExecute(WetSession session) {
                        super.onPostExecute(session);
                        // Runs on the UI thread; the dialog is dismissed whatever the outcome, and
                        // only a loaded session is uploaded.
                        dialog.dismiss();
                        if (session != null) {
                            uploadPic(session);
                        }
                    }
                }.execute();

                break;
            default:
                break;
        }
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wet_activity_main_v0);

        // Button clicks in bottomView reach onClick, where the confirm id starts the camera.
        bottomView = findViewByIdT(R.id.takePic);
        bottomView.setBtnClick(this);

        showWaitLayer(true);
        uploadPicComponent = new UploadPicComponent(findViewById(R.id.uploadPhoto));
        wetWaitingTip = findViewById(R.id.wetWaitingTip);
        tipText = findViewById(R.id.tipText);
        tipCaption = findViewById(R.id.tipCaption);
        // 视图就绪后再连接：连接失败的回调会用到 wetWaitingTip
        restart(getIntent().getStringExtra("wetUrl"));
        hideManner();
    }

    /**
     * Exactly one of the wait layer and the capture body is visible after each call.
     */
    private void showWaitLayer(boolean isWaiting) {
        if (isWaiting) {
            findViewById(R.id.waitLayer).setVisibility(View.VISIBLE);
            findViewById(R.id.body).setVisibility(View.GONE);
        } else {
            findViewById(R.id.waitLayer).setVisibility(View.GONE);
            findViewById(R.id.body).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a connection or image bytes it only shows a toast; the session stays current, so a
     * new photo or a failure reply is needed to send again.
     */
    public void uploadPic(WetSession session) {

        if (!connect) {
            ToastUtil.showShort("Wet connect failed");
            return;
        }

        if (session == null || session.bitmapBytes == null || session.bitmapBytes.length <= 0) {
            ToastUtil.showShort("Image size error(size=0)");
            return;
        }

        // Shows the downscaled bitmap and the request's tipText in the upload component before
        // anything is sent.
        uploadPicComponent.init(session.bitmap, session.tipText);

        // The header carries the requestId and the byte count of the binary frame sent next; a
        // server reply with messageType 3 and the same requestId later reports the result to the
        // listener.
        JSONObject json = new JSONObject();
        json.put("businessType", 16);
        json.put("messageType", 3);

        JSONObject data = new JSONObject();
        data.put("requestId", session.requestId);
        data.put("bytes", session.bitmapBytes.length);
        json.put("data", data);

        // OkHttp's send returns false when the message cannot be enqueued, for example while the
        // socket is closing, and the image frame is sent only after the header was enqueued.
        if (webSocket.send(WetHelper.encodeMessage(json.toJSONString()))) {
            ByteString bs = ByteString.of(session.bitmapBytes);
            if (webSocket.send(bs)) {
                Log.e("upload", "finished-----");
            } else {
                Log.e("upload", "finished-----");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // webSocket stays null when building the request in restart threw.
        if (webSocket != null) {
            webSocket.close(NORMAL_CLOSURE_STATUS, null);
        }
    }

    private void restart(String wetUrl) {

        OkHttpClient client = NetworkHelper.getNoSSLClient();

        try {
            // newWebSocket connects asynchronously and calls the listener on OkHttp's own thread,
            // which is why every view change below goes through runOnUiThread or post.
            webSocket = client.newWebSocket(new Request.Builder().url(wetUrl).build(), new WebSocketListener() {

                // Counts text messages on this socket, so registration is sent only in answer to
                // the second one.
                private int isFirst = 0;

                @Override
                public void onOpen(WebSocket webSocket, Response response) {

                    // First greeting on open: a framed messageType 1 message without data.
                    JSONObject json = new JSONObject();
                    json.put("businessType", 16);
                    json.put("messageType", 1);
                    webSocket.send(WetHelper.encodeMessage(json.toJSONString()));
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    // Incoming text is parsed as plain JSON; unlike outgoing messages it is not
                    // passed through WetHelper.decodeMessage.
                    JSONObject obj = JSON.parseObject(text);
                    isFirst++;
                    // The first message only raises the count to 1; if the second has type 0,
                    // messageType 1 is resent with data.deviceName set to the device ID from
                    // AppConfig, and later type 0 messages are ignored.
                    if (obj.getInteger("type") == 0 && isFirst == 2) {
                        JSONObject json = new JSONObject();
                        json.put("businessType", 16);
                        json.put("messageType", 1);
                        JSONObject data = new JSONObject();
                        json.put("data", data);
                        String deviceId = AppConfig.getDeviceID();
                        data.put("deviceName", deviceId);
                        webSocket.send(WetHelper.encodeMessage(json.toJSONString()));
                    } else if (obj.getInteger("type") == 16) {
                        switch (obj.getInteger("messageType")) {
                            case 1:
                                connect = obj.getBoolean("success");
                                runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        wetWaitingTip.setText(getString(R.string.wet_command_receiving));
                                    }
                                });
                                break;
                            case 2:
                                JSONObject data = obj.getJSONObject("data");
                                String requestId = data.getString("requestId");
                                // A requestId already seen is dropped before any session is built,
                                // so a resent request neither queues twice nor changes the screen.
                                if (already.contains(requestId)) {
                                    break;
                                }
                                already.add(requestId);
                                final WetSession session = new WetSession();
                                session.requestId = requestId;
                                session.uploadPic = false;
                                session.tipCaption = data.getString("tipCaption");
                                session.tipText = data.getString("tipText");
                                session.quality = data.getIntValue("quality");
                                // The new session is pushed and, when nothing is current, popped
                                // straight back as current. With A current, B and C are stored,
                                // and after A succeeds C is served before B.
                                capturePhotoStack.add(session);
                                if (capturePhoto == null) {
                                    capturePhoto = capturePhotoStack.pop();
                                }
                                // Decided on the socket thread before posting, so the UI runnable
                                // fills the tips only when this request became current; the body
                                // is shown either way.
                                final boolean isCurrent = capturePhoto == session;
                                runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        showWaitLayer(false);
                                        if (isCurrent) {
                                            tipCaption.setText(session.tipCaption);
                                            tipText.setText(session.tipText);
                                        }
                                    }
                                });
                                break;
                            case 3:
                                String id = obj.getJSONObject("data").getString("requestId");
                                // Results for any request other than the current one are ignored.
                                if (capturePhoto != null && capturePhoto.requestId.equals(id)) {
                                    if (obj.getBoolean("success")) {
                                        // With nothing waiting, the screen returns to the wait
                                        // layer and reports success; otherwise the most recently
                                        // stored request becomes current and only its tips change.
                                        if (capturePhotoStack.isEmpty()) {
                                            capturePhoto = null;
                                            runOnUiThread(new Runnable() {
                                                @Override public void run() {
                                                    showWaitLayer(true);
                                                    uploadPicComponent.uploadPicSuccess();
                                                }
                                            });
                                        } else {
                                            final WetSession next = capturePhotoStack.pop();
                                            capturePhoto = next;
                                            runOnUiThread(new Runnable() {
                                                @Override public void run() {
                                                    tipCaption.setText(next.tipCaption);
                                                    tipText.setText(next.tipText);
                                                }
                                            });
                                        }
                                        Log.e("upload", "success-----");
                                    } else {
                                        // On failure the current request stays and its existing
                                        // bytes are sent again from the UI thread after the error
                                        // is shown, once per failure reply.
                                        runOnUiThread(new Runnable() {
                                            @Override public void run() {
                                                uploadPicComponent.uploadPicError();
                                                uploadPic(capturePhoto);
                                            }
                                        });
                                    }
                                }
                        }
                    }

                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    // Binary messages from the server are only logged.
                    Log.e("Receiving", "*****Receiving" + bytes.hex());
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    // Answers the server's close handshake with 1000 and closes the upload gate.
                    webSocket.close(NORMAL_CLOSURE_STATUS, null);
                    Log.e("Closing", "*****Receiving" + code + " " + reason);
                    connect = false;
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    t.printStackTrace();
                    Log.e("onFailure", "*****onFailure");
                    connect = false;
                    wetWaitingTip.post(new Runnable() {
                        @Override public void run() {
                            Toast.makeText(MainActivityV0.this, getString(R.string.wet_connecting_failed),
                                Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MainActivityV0.this, getString(R.string.wet_connecting_failed),
                Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Entry point used by the router; the URL travels in the wetUrl extra that onCreate reads.
     */
    public static void startActivity(Context context, String wetUrl) {
        Intent intent = new Intent(context, MainActivityV0.class);
        intent.putExtra("wetUrl", wetUrl);
        context.startActivity(intent);
    }

    /**
     * One capture request from the server and, once shot, its image; two sessions are equal when
     * their requestIds are equal.
     */
    class WetSession {

        /**
         * Full image bytes read from the camera file, uploaded as the binary frame.
         */
        private byte[] bitmapBytes;

        /**
         * Downsampled copy decoded from bitmapBytes, used only for display.
         */
        private Bitmap bitmap;

        private String requestId;

        private boolean uploadPic;

        private String tipText;
        private String tipCaption;
        private int quality;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof WetSession) {
                // Non-session objects fall back to identity comparison in the else path.
                return requestId.equals(((WetSession) obj).requestId);
            }
            return super.equals(obj);
        }
    }

}
