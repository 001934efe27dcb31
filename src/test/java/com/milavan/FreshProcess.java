package com.milavan;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Robolectric creates the application again for every test inside one JVM, while the app keeps
 * process-wide tables (the lego route table, the sub-apps made once per process). Before each
 * application is created they are emptied, as in a new process.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        clear("com.taobao.pandora.lego.Dns", "map");
        clear("com.milavan.one.common.app.DomainHelper", "apps");
        expire("com.milavan.base.init.StsClient", "expiration");
        clear("com.milavan.one.common.app.LifeCricleHelper", "activities");
        set("com.milavan.one.common.app.InitializeHelper", "instance", null);
        set("com.milavan.common.view.FloatWindow", "isShown", false);
        set("com.milavan.common.view.FloatWindow", "isShotSrceenShown", false);
    }

    /** A static field back to its value in a new process (a made-once holder, an overlay flag). */
    private static void set(String className, String fieldName, Object value) {
        try {
            Field f = Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getDeclaredField(fieldName);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A cached credential's expiry (a long on the class's getInstance()) back to 0: none cached. */
    private static void expire(String className, String fieldName) {
        try {
            Class<?> c = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            c.getField(fieldName).setLong(c.getMethod("getInstance").invoke(null), 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(String className, String fieldName) {
        try {
            Class<?> c = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            Field f = c.getDeclaredField(fieldName);
            f.setAccessible(true);
            Object holder = Modifier.isStatic(f.getModifiers()) ? null : c.getMethod("getInstance").invoke(null);
            Object table = f.get(holder);
            if (table instanceof Map) {
                ((Map<?, ?>) table).clear();
            } else {
                ((Collection<?>) table).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
