package com.milavan.one.hybrid.common.base.top;

import com.litesuits.http.request.param.HttpParam;
import com.milavan.one.common.top.TopHelper;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.model.TopDataWrap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A TOP API call: the method name and the @HttpParam fields of the subclass are sent through the
 * hybrid layer's TOP engine; T is the type of the answer's data.
 */
public abstract class ApiBaseParam<T> {

    @HttpParam("user_id")
    public String user_id;

    @HttpParam("session_code")
    public String session_code;

    public abstract String methodName();

    public Action<T> startAction() {
        return new Action<>(this);
    }

    Map<String, String> toParams() throws IllegalAccessException {
        Map<String, String> params = new LinkedHashMap<>();
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                HttpParam p = f.getAnnotation(HttpParam.class);
                if (p == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                Object v = f.get(this);
                if (v != null && !params.containsKey(p.value())) {
                    params.put(p.value(), String.valueOf(v));
                }
            }
        }
        return params;
    }

    Type dataType() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ApiBaseParam.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }

    public static class Action<T> {
        private final ApiBaseParam<T> param;

        Action(ApiBaseParam<T> param) {
            this.param = param;
        }

        public TopDataWrap<T> start() throws Exception {
            HttpEngine engine = WeexSDKManager.getInstance().getTopHttpEngin();
            if (engine == null || engine.getGateway() == null) {
                engine = new HttpEngine(TopHelper.gateway(), engine == null ? null : engine.getAppKey());
            }
            return engine.execute(param.methodName(), param.toParams(), param.dataType());
        }
    }
}
