// Stand-in for the Taobao ACCS push SDK (com.taobao.accs): the app-level receiver of a client.
package com.taobao.accs;

import java.util.Map;

public interface IAppReceiver {

    void onData(String serviceId, String dataId, byte[] data);

    void onBindApp(int errorCode);

    void onUnbindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindUser(int errorCode);

    void onSendData(String dataId, int errorCode);

    /** The class name of the Service that handles a service id. */
    String getService(String serviceId);

    Map<String, String> getAllServices();
}
