// Stand-in for the Motu REST send service: keeps the identity it was given (no report server here).
package com.alibaba.motu.tbrest;

import android.content.Context;

public class SendService {
    private static final SendService INSTANCE = new SendService();
    public String appKey;
    public String appId;
    public String appVersion;
    public String channel;
    public String userNick;
    private Context context;

    public static SendService getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx, String appId, String appKey, String appVersion, String channel, String userNick) {
        this.context = ctx;
        this.appId = appId;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userNick = userNick;
    }

    public void initBackGround(Context ctx) {
        this.context = ctx;
    }
}
