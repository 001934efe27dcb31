/*
 * Stand-in for the mtop gateway client. Requests go over HTTP to the backend stand-in, whose base
 * URL is the system property "mwms.backend" (set by the backend when it starts); without it every
 * request ends as a network error. Sessions registered here ride along with each request.
 */
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

public class Mtop {
    public static final String DEFAULT_INSTANCE = "INNER";
    private static final Map<String, Mtop> INSTANCES = new HashMap<>();

    private final String instanceId;
    private Context context;
    private String ttid;
    private EnvModeEnum envMode = EnvModeEnum.ONLINE;
    private boolean log;
    volatile String sid;
    volatile String userId;
    final Map<String, String[]> accountSessions = new HashMap<>();

    private Mtop(String instanceId) {
        this.instanceId = instanceId;
    }

    public static Mtop instance(Context context) {
        return instance(null, context, null);
    }

    public static Mtop instance(Context context, String ttid) {
        return instance(null, context, ttid);
    }

    public static synchronized Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null ? DEFAULT_INSTANCE : instanceId;
        Mtop mtop = INSTANCES.get(id);
        if (mtop == null) {
            mtop = new Mtop(id);
            INSTANCES.put(id, mtop);
        }
        if (context != null) {
            mtop.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (ttid != null) {
            mtop.ttid = ttid;
        }
        return mtop;
    }

    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        MtopSetting.setAppKeyIndex(onlineIndex, dailyIndex);
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Context getContext() {
        return context;
    }

    public String getTtid() {
        return ttid;
    }

    public Mtop registerTtid(String ttid) {
        this.ttid = ttid;
        return this;
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        this.envMode = envMode;
        return this;
    }

    public EnvModeEnum getEnvMode() {
        return envMode;
    }

    public Mtop logSwitch(boolean open) {
        log = open;
        return this;
    }

    public Mtop registerSessionInfo(String sid, String ecode, String userId) {
        this.sid = sid;
        this.userId = userId;
        return this;
    }

    public Mtop registerMultiAccountSession(String userInfo, String sid, String userId) {
        synchronized (accountSessions) {
            accountSessions.put(userInfo, new String[]{sid, userId});
        }
        return this;
    }

    public Mtop logout() {
        sid = null;
        userId = null;
        return this;
    }

    public String getSid() {
        return sid;
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public MtopBuilder build(IMTOPDataObject request, String ttid) {
        return new MtopBuilder(this, MtopBuilder.toRequest(request), ttid);
    }
}
