/*
 * Bridges a Gateway to annotated service classes and a metadata listener. connect runs on a worker
 * pool. It installs the dispatcher as the gateway's invoke callback and connects. It then builds a
 * key for each registered class's RestMapping methods, subscribes that key, and stores the
 * instance and method in a static map. Incoming invocations are dispatched on the same pool by
 * looking up the service name. Outgoing calls and metadata changes pass straight through.
 */
package com.milavan.rlab.rfid.gateway;

import android.text.TextUtils;
import android.util.Pair;

import com.milavan.rlab.rfid.log.RFIDLogger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 网关适配类
 */
public class GatewayManager implements GatewayMetaListener {

    /**
     * With an unbounded LinkedBlockingQueue a ThreadPoolExecutor never grows past its core size,
     * so at most 4 threads run these tasks and the 1000 ms keep-alive has no effect.
     */
    private Executor executor = new ThreadPoolExecutor(4, 8, 1000l, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    private GatewayMetaListener listener;
    private Class[] service;
    private Gateway gateway;
    //key=服务路径，value=controller对象与方法
    private final static Map<String, Pair<Object, Method>> controllerMap = Collections.synchronizedMap(new HashMap<String, Pair<Object, Method>>());

    /**
     * A null gateway becomes the no-op NoneGateway, so later calls need no null checks and
     * invokeService returns null; the manager registers itself to relay metadata changes.
     */
    public GatewayManager(Gateway gateway) {
        if (gateway == null) {
            this.gateway = new NoneGateway();
        } else {
            this.gateway = gateway;
        }
        this.gateway.setDeviceMetaListener(this);
    }

    public DeviceMeta getDeviceMeta() {
        return gateway.getDeviceMeta();
    }

    /**
     * Only one listener is kept; the new one gets the current metadata at once instead of waiting
     * for a change, and null stops relaying.
     */
    public void registerDeviceMetaListener(GatewayMetaListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            this.listener.onMetaDataChanged(getDeviceMeta());
        }
    }

    public void connect() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The callback is installed before connecting and subscribing, so an
                    // invocation arriving for a subscribed key already reaches the dispatcher.
                    gateway.setServiceInvokeCallback(handler);
                    gateway.connect();
                    // registerService catches errors per class, so a bad service class is logged
                    // and skipped without triggering a reconnect.
                    registerService();
                } catch (Exception e) {
                    RFIDLogger.e("asd", "connect gateway error:", e);
                    // On failure the pool thread sleeps 2 s, then queues a fresh connect task, so
                    // retries repeat every 2 s until connect succeeds.
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ie) {
                    }
                    connect();
                }
            }
        });

    }

    public void disConnect() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    gateway.disConnect();
                } catch (Exception e) {
                    RFIDLogger.w("asd", "disconnect error", e);
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, unlike connect and disconnect.
     */
    public GatewayResponse routerService(GatewayServiceMeta serviceMeta, HashMap<String, Object> params) {
        return gateway.invokeService(serviceMeta, params);
    }

    /**
     * Only stores the classes; registerService instantiates them, each through a no-argument
     * constructor, on the next successful connect.
     */
    public void registerServiceProvider(Class[] services) {
        this.service = services;
    }

    private void registerService() {
        if (service == null) {
            return;
        }
        for (Class serviceClass : service) {
            try {
                // A class without a type-level RestMapping is skipped along with all its methods,
                // though it is still instantiated first.
                Object obj = serviceClass.newInstance();
                RestMapping base = obj.getClass().getAnnotation(RestMapping.class);
                if (base != null) {
                    String baseName = base.name();
                    String path = base.path();
                    StringBuilder basePathBuilder = new StringBuilder();
                    // Base key example with File.separator "/": name "rfid" and path "reader" give
                    // "rfid/reader"; the name gets no leading separator, so an empty name with
                    // path "reader" gives "/reader".
                    if (!TextUtils.isEmpty(baseName)) {
                        basePathBuilder.append(baseName);
                    }
                    if (!TextUtils.isEmpty(path)) {
                        if (!path.startsWith(File.separator)) {
                            basePathBuilder.append(File.separator);
                        }
                        basePathBuilder.append(path);
                    }
                    Method[] methods = obj.getClass().getDeclaredMethods();
                    if (methods != null && methods.length > 0) {
                        for (Method method : methods) {
                            method.setAccessible(true);
                            RestMapping mapping = method.getAnnotation(RestMapping.class);
                            if (mapping != null) {
                                // Method parts get a separator unless they already start with one,
                                // so method name "start" under "rfid/reader" gives key
                                // "rfid/reader/start".
                                StringBuilder builder = new StringBuilder(basePathBuilder.toString());
                                String name = mapping.name();
                                String p = mapping.path();
                                if (!TextUtils.isEmpty(name)) {
                                    if (!name.startsWith(File.separator)) {
                                        builder.append(File.separator);
                                    }
                                    builder.append(name);
                                }
                                if (!TextUtils.isEmpty(p)) {
                                    if (!p.startsWith(File.separator)) {
                                        builder.append(File.separator);
                                    }
                                    builder.append(p);
                                }
                                String key = builder.toString();
                                GatewayServiceMeta serviceMeta = new GatewayServiceMeta.DefaultGatewayServiceMeta(key);
                                gateway.subscribeServiceInvoke(serviceMeta);
                                // The map is static and keyed only by path, so a later
                                // registration of the same key, from any manager, replaces the
                                // earlier entry.
                                controllerMap.put(key, new Pair<Object, Method>(obj, method));
                                RFIDLogger.i("asd", key);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                RFIDLogger.e("asd", "registerServiceProvider error ", e);
            }
        }
    }

    private GeneralServiceHandler handler = new GeneralServiceHandler();

    private class GeneralServiceHandler implements ServiceInvokeCallback {

        @Override
        public void handleServiceInvoke(final GatewayServiceMeta serviceMeta, final Map<String, Object> params) {
            // Unknown service names are ignored; the target is invoked with exactly two arguments,
            // the service meta and the params map, and its return value is discarded.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Pair<Object, Method> p = controllerMap.get(serviceMeta.getServiceName());
                    if (p != null) {
                        try {
                            p.second.invoke(p.first, serviceMeta, params);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }


    @Override
    public void onMetaDataChanged(DeviceMeta deviceMeta) {
        if (listener != null) {
            listener.onMetaDataChanged(deviceMeta);
        }
    }

    /**
     * No-op gateway used for a null constructor argument; getDeviceMeta returns a fresh default
     * DeviceMeta each call.
     */
    private class NoneGateway implements Gateway {

        DeviceMeta deviceMeta = new DeviceMeta();

        @Override
        public DeviceMeta getDeviceMeta() {
            return new DeviceMeta();
        }

        @Override
        public void connect() {

        }

        @Override
        public void disConnect() {

        }

        @Override
        public GatewayResponse invokeService(GatewayServiceMeta serviceMeta, HashMap<String, Object> requestParams) {
            return null;
        }

        @Override
        public void subscribeServiceInvoke(GatewayServiceMeta serviceMeta) {

        }

        @Override
        public void setServiceInvokeCallback(ServiceInvokeCallback callback) {

        }

        @Override
        public void setDeviceMetaListener(GatewayMetaListener listener) {

        }
    }
}
