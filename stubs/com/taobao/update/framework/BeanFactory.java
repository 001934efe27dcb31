// Stand-in for the update SDK: the UI implementations the app registers, by name or by interface.
package com.taobao.update.framework;

import java.util.HashMap;
import java.util.Map;

public class BeanFactory {

    private static final Map<String, Class<?>> CLASSES = new HashMap<>();
    private static final Map<String, Object> BEANS = new HashMap<>();

    public static synchronized void registerClass(String name, Class<?> clazz) {
        CLASSES.put(name, clazz);
        BEANS.remove(name);
    }

    /** Registers the class under each interface it implements. */
    public static synchronized void registerClass(Class<?> clazz) {
        for (Class<?> i : clazz.getInterfaces()) {
            registerClass(i.getName(), clazz);
        }
    }

    public static synchronized Object getBean(String name) {
        Object bean = BEANS.get(name);
        if (bean == null) {
            Class<?> c = CLASSES.get(name);
            if (c == null) {
                return null;
            }
            try {
                bean = c.newInstance();
            } catch (Exception e) {
                return null;
            }
            BEANS.put(name, bean);
        }
        return bean;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getBean(Class<T> type) {
        return (T) getBean(type.getName());
    }
}
