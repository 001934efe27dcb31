/* Stand-in for the Orange config SDK's constants. */
package com.taobao.orange;

public class OConstant {
    public enum ENV {
        ONLINE, PREPARE, TEST
    }

    public enum UPDMODE {
        O_XMD, O_ALL, O_EVENT
    }
}
