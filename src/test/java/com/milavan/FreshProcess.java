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
        clear("com.milavan.one.common.app.LifeCricleHelper", "activities");
        clear("com.milavan.one.common.app.InitializeHelper", "instance");
    }

    private static void clear(String className, String fieldName) {
        try {
            Class<?> c = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            Field f = c.getDeclaredField(fieldName);
            f.setAccessible(true);
            Object holder = Modifier.isStatic(f.getModifiers()) ? null : c.getMethod("getInstance").invoke(null);
            Object table = f.get(holder);
            if (table == null || !(table instanceof Map || table instanceof Collection)) {
                // a once-per-process singleton: made again by the next application
                f.set(holder, null);
            } else if (table instanceof Map) {
                ((Map<?, ?>) table).clear();
            } else {
                ((Collection<?>) table).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
