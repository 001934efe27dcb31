// Stand-in for a Weex page instance (com.taobao.weex.WXSDKInstance). It has no JS engine: render()
// takes the template the app's loaders fetched (renderByUrl fetches it itself), makes the page's root
// view and reports to the render listener. The page side is callModule / callComponent /
// createComponent / addEventListener: a page's call goes to the module registered under that name
// (one instance per page, @JSMethod/@WXModuleAnno methods by reflection, arguments converted to the
// parameter types, JSCallback arguments are the page's functions), on the UI thread unless the
// method says uiThread=false.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String instanceId = String.valueOf(IDS.incrementAndGet());
    private final Context context;
    private final Map<String, WXModule> modules = new HashMap<>();
    private final Map<String, WXComponent> components = new LinkedHashMap<>();
    private final Map<String, List<JSCallback>> events = new HashMap<>();
    private IWXRenderListener renderListener;
    private RenderContainer renderContainer;
    private FrameLayout rootView;
    private String bundleUrl;
    private String template;
    private int maxDeepLayer;
    private volatile boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
        WXSDKManager.getInstance().addInstance(this);
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public void setRenderContainer(RenderContainer container) {
        this.renderContainer = container;
    }

    public View getContainerView() {
        return renderContainer != null ? renderContainer : rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public void setMaxDeepLayer(int deep) {
        this.maxDeepLayer = deep;
    }

    public int getMaxDeepLayer() {
        return maxDeepLayer;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public String getTemplate() {
        return template;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        render(pageName, template, options, jsonInitData, -1, -1, flag);
    }

    public void render(final String pageName, final String template, Map<String, Object> options,
                       String jsonInitData, final int width, final int height, WXRenderStrategy flag) {
        if (bundleUrl == null) {
            bundleUrl = options != null && options.get("bundleUrl") != null
                    ? String.valueOf(options.get("bundleUrl")) : pageName;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                renderOnMain(pageName, template, width, height);
            }
        });
    }

    public void renderByUrl(String pageName, final String url, final Map<String, Object> options,
                            final String jsonInitData, final WXRenderStrategy flag) {
        bundleUrl = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    if (code >= 400) {
                        throw new java.io.IOException("HTTP " + code);
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    render(url, out.toString("UTF-8"), options, jsonInitData, flag);
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed && renderListener != null) {
                                renderListener.onException(WXSDKInstance.this, "wx_network_error", String.valueOf(e));
                            }
                        }
                    });
                }
            }
        }, "WXSDKInstance-fetch").start();
    }

    private void renderOnMain(String pageName, String template, int width, int height) {
        if (destroyed) {
            return;
        }
        if (TextUtils.isEmpty(template)) {
            IWXJSExceptionAdapter adapter = WXSDKManager.getInstance().getIWXJSExceptionAdapter();
            if (adapter != null) {
                adapter.onJSException(instanceId, bundleUrl, "wx_create_instance_error", "template is empty");
            }
            if (renderListener != null) {
                renderListener.onException(this, "wx_create_instance_error", "template is empty: " + pageName);
            }
            return;
        }
        boolean refresh = this.template != null;
        this.template = template;
        if (rootView == null) {
            rootView = new FrameLayout(context);
            if (renderContainer != null) {
                renderContainer.addView(rootView);
            }
            if (renderListener != null) {
                renderListener.onViewCreated(this, renderContainer != null ? renderContainer : rootView);
            }
        }
        if (renderListener != null) {
            if (refresh) {
                renderListener.onRefreshSuccess(this, width, height);
            } else {
                renderListener.onRenderSuccess(this, width, height);
            }
        }
    }

    // ----- the page side -----

    public Object callModule(String module, String method, Object... args) {
        WXModule instance = moduleInstance(module);
        if (instance == null) {
            throw new IllegalArgumentException("module not registered: " + module);
        }
        return invoke(instance, method, args);
    }

    public WXComponent createComponent(String type, String ref, Map<String, Object> attrs, String... eventNames) {
        Class<? extends WXComponent> clazz = WXSDKEngine.getComponentClass(type);
        if (clazz == null) {
            throw new IllegalArgumentException("component not registered: " + type);
        }
        WXDomObject dom = new WXDomObject(ref, type);
        if (attrs != null) {
            dom.getAttrs().putAll(attrs);
        }
        for (String e : eventNames) {
            dom.getEvents().add(e);
        }
        try {
            WXComponent component = clazz.getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class,
                    boolean.class).newInstance(this, dom, null, false);
            component.createView();
            components.put(ref, component);
            if (rootView != null && component.getHostView() != null) {
                rootView.addView(component.getHostView());
            }
            return component;
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public WXComponent getComponent(String ref) {
        return components.get(ref);
    }

    public Object callComponent(String ref, String method, Object... args) {
        WXComponent component = components.get(ref);
        if (component == null) {
            throw new IllegalArgumentException("no component " + ref);
        }
        return invoke(component, method, args);
    }

    public synchronized void addEventListener(String ref, String type, JSCallback handler) {
        String key = ref + "/" + type;
        List<JSCallback> list = events.get(key);
        if (list == null) {
            list = new ArrayList<>();
            events.put(key, list);
        }
        list.add(handler);
    }

    public void addGlobalEventListener(String event, JSCallback handler) {
        addEventListener("", event, handler);
    }

    public void fireGlobalEventCallback(String event, Map<String, Object> params) {
        fireEvent("", event, params, null);
    }

    void fireEvent(String ref, String type, final Map<String, Object> params, Map<String, Object> domChanges) {
        final List<JSCallback> list;
        synchronized (this) {
            List<JSCallback> l = events.get(ref + "/" + type);
            list = l == null ? new ArrayList<JSCallback>() : new ArrayList<>(l);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (JSCallback handler : list) {
                    handler.invokeAndKeepAlive(params);
                }
            }
        });
    }

    private synchronized WXModule moduleInstance(String name) {
        WXModule module = modules.get(name);
        if (module == null) {
            Class<? extends WXModule> clazz = WXSDKEngine.getModuleClass(name);
            if (clazz == null) {
                return null;
            }
            try {
                module = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            module.setWXSDKInstance(this);
            module.setModuleName(name);
            modules.put(name, module);
        }
        return module;
    }

    private Object invoke(final Object target, String name, Object[] args) {
        Method found = null;
        boolean uiThread = true;
        for (Method m : target.getClass().getMethods()) {
            JSMethod js = m.getAnnotation(JSMethod.class);
            WXModuleAnno anno = m.getAnnotation(WXModuleAnno.class);
            if (js != null) {
                String alias = JSMethod.NOT_SET.equals(js.alias()) ? m.getName() : js.alias();
                if (alias.equals(name)) {
                    found = m;
                    uiThread = js.uiThread();
                    break;
                }
            } else if (anno != null && m.getName().equals(name)) {
                found = m;
                uiThread = anno.runOnUIThread();
                break;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("no JS method " + name + " on " + target.getClass().getName());
        }
        final Method method = found;
        final Object[] params = convert(method, args);
        if (!uiThread || Looper.myLooper() == Looper.getMainLooper()) {
            return call(target, method, params);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                call(target, method, params);
            }
        });
        return null;
    }

    private static Object call(Object target, Method method, Object[] params) {
        try {
            return method.invoke(target, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object[] convert(Method method, Object[] args) {
        Type[] types = method.getGenericParameterTypes();
        Class<?>[] classes = method.getParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = args != null && i < args.length ? args[i] : null;
            if (arg == null) {
                params[i] = classes[i].isPrimitive() ? TypeUtils.cast(0, classes[i], ParserConfig.getGlobalInstance()) : null;
            } else if (classes[i].isInstance(arg)) {
                params[i] = arg;
            } else if (classes[i] == String.class) {
                params[i] = arg instanceof CharSequence ? arg.toString() : JSON.toJSONString(arg);
            } else {
                Object value = arg instanceof String && !classes[i].isPrimitive() && !Number.class.isAssignableFrom(classes[i])
                        && classes[i] != Boolean.class ? JSON.parse((String) arg) : arg;
                params[i] = TypeUtils.cast(value, types[i], ParserConfig.getGlobalInstance());
            }
        }
        return params;
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    // ----- lifecycle -----

    public void onActivityCreate() {
        for (WXModule m : modulesCopy()) m.onActivityCreate();
    }

    public void onActivityStart() {
        for (WXModule m : modulesCopy()) m.onActivityStart();
    }

    public void onActivityResume() {
        for (WXModule m : modulesCopy()) m.onActivityResume();
    }

    public void onActivityPause() {
        for (WXModule m : modulesCopy()) m.onActivityPause();
    }

    public void onActivityStop() {
        for (WXModule m : modulesCopy()) m.onActivityStop();
    }

    public void onActivityDestroy() {
        for (WXModule m : modulesCopy()) m.onActivityDestroy();
        for (WXComponent c : new ArrayList<>(components.values())) c.onActivityDestroy();
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        for (WXModule m : modulesCopy()) m.onActivityResult(requestCode, resultCode, data);
    }

    private synchronized List<WXModule> modulesCopy() {
        return new ArrayList<>(modules.values());
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        for (WXComponent c : new ArrayList<>(components.values())) c.destroy();
        components.clear();
        synchronized (this) {
            modules.clear();
            events.clear();
        }
        WXSDKManager.getInstance().removeInstance(this);
    }
}
