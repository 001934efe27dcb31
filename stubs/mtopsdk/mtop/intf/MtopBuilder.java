/*
 * Stand-in for the mtop SDK's request builder: sends one API call to the backend stand-in
 * (POST <mwms.backend>/mtop/<api>/<version>, body {data, sid, userId, ttid}) and hands the answer to
 * the listeners, on the main thread for asyncRequest.
 */
package mtopsdk.mtop.intf;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopHeaderEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopProgressEvent;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopBuilder {
    protected static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected final Mtop mtop;
    protected final MtopRequest request;
    protected String ttid;
    protected MethodEnum method = MethodEnum.GET;
    protected JsonTypeEnum jsonType;
    protected boolean wua;
    protected String customDomain;
    protected String userInfo;
    protected int timeoutMillis = 15000;
    protected final List<MtopListener> listeners = new ArrayList<>();
    protected Object context;
    protected volatile boolean cancelled;

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtop = mtop;
        this.request = request;
        this.ttid = ttid;
    }

    /** Reads a request bean as the SDK does: API_NAME, VERSION, NEED_* and the other fields as data. */
    public static MtopRequest toRequest(IMTOPDataObject bean) {
        if (bean instanceof MtopRequest) {
            return (MtopRequest) bean;
        }
        MtopRequest request = new MtopRequest();
        JSONObject data = new JSONObject();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(bean);
                    switch (f.getName()) {
                        case "API_NAME":
                            request.setApiName((String) value);
                            break;
                        case "VERSION":
                            request.setVersion((String) value);
                            break;
                        case "NEED_ECODE":
                            request.setNeedEcode(Boolean.TRUE.equals(value));
                            break;
                        case "NEED_SESSION":
                            request.setNeedSession(Boolean.TRUE.equals(value));
                            break;
                        default:
                            if (value != null && !data.containsKey(f.getName())) {
                                data.put(f.getName(), value);
                            }
                    }
                } catch (Exception ignored) {
                    // an unreadable field is not sent
                }
            }
        }
        request.setData(JSON.toJSONString(data));
        return request;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public MtopBuilder useWua() {
        wua = true;
        return this;
    }

    public MtopBuilder setJsonType(JsonTypeEnum jsonType) {
        this.jsonType = jsonType;
        return this;
    }

    public MtopBuilder setCustomDomain(String domain) {
        customDomain = domain;
        return this;
    }

    public MtopBuilder addListener(MtopListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public MtopBuilder reqContext(Object context) {
        this.context = context;
        return this;
    }

    public MtopRequest getMtopRequest() {
        return request;
    }

    /** Sends now and returns the answer on this thread; finish listeners hear it here too. */
    public MtopResponse syncRequest() {
        MtopResponse response = send();
        for (MtopListener l : listeners) {
            if (l instanceof MtopCallback.MtopFinishListener) {
                ((MtopCallback.MtopFinishListener) l).onFinished(new MtopFinishEvent(response), context);
            }
        }
        return response;
    }

    /** Sends on a worker thread; the listeners hear the answer on the main thread. */
    public void asyncRequest() {
        EXECUTOR.execute(() -> {
            final MtopResponse response = send();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!cancelled) {
                    deliver(response);
                }
            });
        });
    }

    public void cancelRequest() {
        cancelled = true;
    }

    protected void deliver(MtopResponse response) {
        for (MtopListener l : listeners) {
            if (l instanceof MtopCallback.MtopHeaderListener) {
                ((MtopCallback.MtopHeaderListener) l).onHeader(new MtopHeaderEvent(response.getResponseCode(), response.getHeaderFields()), context);
            }
            if (l instanceof MtopCallback.MtopProgressListener && response.getBytedata() != null) {
                int n = response.getBytedata().length;
                ((MtopCallback.MtopProgressListener) l).onDataReceived(new MtopProgressEvent(n, n), context);
            }
            if (l instanceof MtopCallback.MtopFinishListener) {
                ((MtopCallback.MtopFinishListener) l).onFinished(new MtopFinishEvent(response), context);
            }
        }
    }

    protected String[] session() {
        if (userInfo != null) {
            synchronized (mtop.accountSessions) {
                String[] s = mtop.accountSessions.get(userInfo);
                if (s != null) {
                    return s;
                }
            }
        }
        return new String[]{mtop.sid, mtop.userId};
    }

    protected MtopResponse send() {
        MtopResponse response = new MtopResponse(request.getApiName(), request.getVersion(), null, null);
        String base = System.getProperty("mwms.backend");
        if (base == null || request.getApiName() == null) {
            response.setResponseCode(MtopResponse.NETWORK_ERROR);
            response.setRetCode("ANDROID_SYS_NETWORK_ERROR");
            response.setRetMsg("网络错误");
            return response;
        }
        HttpURLConnection conn = null;
        try {
            JSONObject envelope = new JSONObject();
            envelope.put("data", JSON.parseObject(request.getData() == null ? "{}" : request.getData()));
            String[] session = session();
            envelope.put("sid", session[0]);
            envelope.put("userId", session[1]);
            envelope.put("ttid", ttid != null ? ttid : mtop.getTtid());
            envelope.put("method", method.name());
            conn = (HttpURLConnection) new URL(base + "/mtop/" + request.getApiName() + "/"
                    + (request.getVersion() == null ? "1.0" : request.getVersion())).openConnection();
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            response.setHeaderFields(conn.getHeaderFields());
            response.parse(status, body.toByteArray());
        } catch (Exception e) {
            response.setResponseCode(MtopResponse.NETWORK_ERROR);
            response.setRetCode("ANDROID_SYS_NETWORK_ERROR");
            response.setRetMsg("网络错误: " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }
}
