// Stand-in for the Taobao ACCS push SDK (com.taobao.accs): static send API over the first client.
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {

    public static class AccsRequest {
        public String userId;
        public String serviceId;
        public byte[] data;
        public String dataId;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }
    }

    /**
     * Sends through the first initialised client; null when ACCS was never initialised.
     */
    public static String sendData(Context context, AccsRequest request) {
        ACCSClient client = ACCSClient.getDefault();
        if (client == null) {
            return null;
        }
        return client.sendData(request);
    }

    /**
     * Channel (transport) failures carry negative codes; a positive non-200 code comes from the server.
     */
    public static boolean isChannelError(Context context, int errorCode) {
        return errorCode < 0;
    }
}
