// Stand-in for the Taobao ACCS push SDK (com.taobao.accs): the base of the Services that ACCS
// starts to hand over pushes and send results. ACCSClient delivers each event as a started command.
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class TaoBaseService extends Service {

    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_SERVICE_ID = "serviceId";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_DATA_ID = "dataId";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_HOST = "host";

    public static final int COMMAND_RECEIVE_DATA = 101;
    public static final int COMMAND_BIND_SERVICE = 5;
    public static final int COMMAND_UNBIND_SERVICE = 6;
    public static final int COMMAND_SEND_DATA = 100;
    public static final int COMMAND_RESPONSE = 102;

    public static class ExtraInfo {
        public String fromHost;
        public String fromPackage;

        @Override
        public String toString() {
            return "ExtraInfo{fromHost=" + fromHost + ", fromPackage=" + fromPackage + "}";
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String serviceId = intent.getStringExtra(EXTRA_SERVICE_ID);
        String dataId = intent.getStringExtra(EXTRA_DATA_ID);
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 200);
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.fromHost = intent.getStringExtra(EXTRA_HOST);
        extraInfo.fromPackage = getPackageName();
        switch (intent.getIntExtra(EXTRA_COMMAND, -1)) {
            case COMMAND_RECEIVE_DATA:
                onData(serviceId, intent.getStringExtra(EXTRA_USER_ID), dataId, intent.getByteArrayExtra(EXTRA_DATA), extraInfo);
                break;
            case COMMAND_BIND_SERVICE:
                onBind(serviceId, errorCode, extraInfo);
                break;
            case COMMAND_UNBIND_SERVICE:
                onUnbind(serviceId, errorCode, extraInfo);
                break;
            case COMMAND_SEND_DATA:
                onSendData(serviceId, dataId, errorCode, extraInfo);
                break;
            case COMMAND_RESPONSE:
                onResponse(serviceId, dataId, errorCode, intent.getByteArrayExtra(EXTRA_DATA), extraInfo);
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo);
}
