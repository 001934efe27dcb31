// Stand-in for the Taobao ACCS push SDK (com.taobao.accs): the far side of the ACCS connection.
// What the channel would carry is fed here by a test or the start: the connection state, pushes
// and responses; requests the app sends are kept here for whoever plays the server.
package com.taobao.accs;

import android.content.Intent;

import com.taobao.accs.base.TaoBaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public final class AccsFeed {

    /** Send result code when there is no connection. */
    public static final int NO_NETWORK = -9;

    private static volatile boolean connected = true;
    private static final LinkedBlockingQueue<ACCSManager.AccsRequest> sent = new LinkedBlockingQueue<>();

    private AccsFeed() {
    }

    public static void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    public static boolean isConnected() {
        return connected;
    }

    static void accept(ACCSManager.AccsRequest request) {
        sent.add(request);
    }

    /** Requests that reached the far side, oldest first; they are taken off the queue. */
    public static List<ACCSManager.AccsRequest> takeSent() {
        List<ACCSManager.AccsRequest> list = new ArrayList<>();
        sent.drainTo(list);
        return list;
    }

    /** A push from the server to the service id; false when ACCS is not initialised or offline. */
    public static boolean push(String serviceId, String userId, String dataId, byte[] data) {
        ACCSClient client = ACCSClient.getDefault();
        if (client == null || !connected) {
            return false;
        }
        Intent intent = new Intent();
        intent.putExtra(TaoBaseService.EXTRA_COMMAND, TaoBaseService.COMMAND_RECEIVE_DATA);
        intent.putExtra(TaoBaseService.EXTRA_USER_ID, userId);
        intent.putExtra(TaoBaseService.EXTRA_DATA_ID, dataId);
        intent.putExtra(TaoBaseService.EXTRA_DATA, data);
        return client.deliver(serviceId, intent);
    }

    /** The server's response to a request it received. */
    public static boolean response(String serviceId, String dataId, int errorCode, byte[] body) {
        ACCSClient client = ACCSClient.getDefault();
        if (client == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.putExtra(TaoBaseService.EXTRA_COMMAND, TaoBaseService.COMMAND_RESPONSE);
        intent.putExtra(TaoBaseService.EXTRA_DATA_ID, dataId);
        intent.putExtra(TaoBaseService.EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(TaoBaseService.EXTRA_DATA, body);
        return client.deliver(serviceId, intent);
    }

    /** Drops clients and queued requests and reconnects (a fresh process). */
    public static void reset() {
        ACCSClient.clearAll();
        sent.clear();
        connected = true;
    }
}
