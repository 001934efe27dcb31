// Stand-in for the Taobao ACCS push SDK (com.taobao.accs): a client per tag. Binds the app and user,
// sends data to the far side (AccsFeed), and delivers pushes and send results by starting the
// Service that IAppReceiver.getService names for the service id, as the SDK does.
package com.taobao.accs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.accs.base.TaoBaseService;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ACCSClient {

    private static final Map<String, ACCSClient> clients = new LinkedHashMap<>();
    private static int environment;

    private final Context context;
    private final AccsClientConfig config;
    private IAppReceiver receiver;
    private String channel;
    private String userId;

    private ACCSClient(Context context, AccsClientConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
    }

    public static void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static int getEnvironment() {
        return environment;
    }

    public static synchronized boolean init(Context context, AccsClientConfig config) throws AccsException {
        if (context == null || config == null) {
            throw new AccsException("params error");
        }
        if (!clients.containsKey(config.getTag())) {
            clients.put(config.getTag(), new ACCSClient(context, config));
        }
        return true;
    }

    public static synchronized ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = clients.get(tag);
        if (client == null) {
            throw new AccsException("configTag not exist, please init first!!");
        }
        return client;
    }

    static synchronized ACCSClient getDefault() {
        return clients.isEmpty() ? null : clients.values().iterator().next();
    }

    static synchronized void clearAll() {
        clients.clear();
    }

    public void bindApp(String channel, IAppReceiver receiver) {
        this.channel = channel;
        this.receiver = receiver;
        if (receiver != null) {
            receiver.onBindApp(AccsFeed.isConnected() ? 200 : AccsFeed.NO_NETWORK);
        }
    }

    public void bindUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            unbindUser();
            return;
        }
        this.userId = userId;
        if (receiver != null) {
            receiver.onBindUser(userId, AccsFeed.isConnected() ? 200 : AccsFeed.NO_NETWORK);
        }
    }

    public void unbindUser() {
        this.userId = null;
        if (receiver != null) {
            receiver.onUnbindUser(200);
        }
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The request reaches the far side only while connected; either way its result comes back to
     * the service as onSendData and to the app receiver.
     */
    public String sendData(ACCSManager.AccsRequest request) {
        if (TextUtils.isEmpty(request.dataId)) {
            request.dataId = UUID.randomUUID().toString();
        }
        if (TextUtils.isEmpty(request.userId)) {
            request.userId = userId;
        }
        int code = AccsFeed.isConnected() ? 200 : AccsFeed.NO_NETWORK;
        if (code == 200) {
            AccsFeed.accept(request);
        }
        Intent intent = new Intent();
        intent.putExtra(TaoBaseService.EXTRA_COMMAND, TaoBaseService.COMMAND_SEND_DATA);
        intent.putExtra(TaoBaseService.EXTRA_DATA_ID, request.dataId);
        intent.putExtra(TaoBaseService.EXTRA_ERROR_CODE, code);
        deliver(request.serviceId, intent);
        if (receiver != null) {
            receiver.onSendData(request.dataId, code);
        }
        return request.dataId;
    }

    /**
     * Starts the Service registered for the service id with the event. Returns false when no
     * Service is registered; a push then goes to the app receiver.
     */
    boolean deliver(String serviceId, Intent intent) {
        String service = receiver == null ? null : receiver.getService(serviceId);
        if (TextUtils.isEmpty(service)) {
            if (receiver != null && intent.getIntExtra(TaoBaseService.EXTRA_COMMAND, -1) == TaoBaseService.COMMAND_RECEIVE_DATA) {
                receiver.onData(serviceId, intent.getStringExtra(TaoBaseService.EXTRA_DATA_ID),
                        intent.getByteArrayExtra(TaoBaseService.EXTRA_DATA));
            }
            return false;
        }
        intent.setClassName(context, service);
        intent.putExtra(TaoBaseService.EXTRA_SERVICE_ID, serviceId);
        intent.putExtra(TaoBaseService.EXTRA_HOST, config.getChannelHost());
        context.startService(intent);
        return true;
    }
}
