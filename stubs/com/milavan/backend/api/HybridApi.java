/*
 * Backend stand-in, hybrid area: the published page files (Weex templates under /weex/, H5 pages
 * under /h5/), the TOP gateway's URL-router method (remote routes per business domain), and the
 * labour APIs that pages call through the http modules. Data lives in memory per server.
 */
package com.milavan.backend.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HybridApi {
    private static final Map<BackendServer, Store> STORES = new ConcurrentHashMap<>();

    static class Store {
        final Map<String, String> files = new ConcurrentHashMap<>();
        /** business domain -> (route -> {handleName, pageUrl}) */
        final Map<String, Map<String, JSONObject>> routes = new ConcurrentHashMap<>();
        final Map<String, String> working = new ConcurrentHashMap<>();
    }

    public static void register(BackendServer server) {
        final Store store = new Store();
        STORES.put(server, store);
        BackendServer.Handler files = call -> {
            if ("PUT".equals(call.method)) {
                store.files.put(call.path, call.bodyText());
                return "{}";
            }
            String text = store.files.get(call.path);
            if (text == null) {
                return new BackendServer.Raw(404, "text/plain", ("no such page: " + call.path).getBytes(StandardCharsets.UTF_8));
            }
            String type = call.path.endsWith(".html") ? "text/html; charset=utf-8" : "application/javascript; charset=utf-8";
            return new BackendServer.Raw(200, type, text.getBytes(StandardCharsets.UTF_8));
        };
        server.http("/weex/*", files);
        server.http("/h5/*", files);
        // the Weex CDN's release path (WeexActivity caches pages from there), reached through the proxy
        server.http("/cn/wmsweex/*", files);
        server.http("/router/rest", call -> top(store, call));
        server.http("/labour/checknumber", call -> checkNumber(call));
        server.http("/labour/beginwork", call -> beginWork(store, call));
    }

    /** Publishes a page file (as a release would): path like "/weex/inbound.js". */
    public static void publish(BackendServer server, String path, String text) {
        STORES.get(server).files.put(path, text);
    }

    /** Adds a remote route of a business domain. */
    public static void route(BackendServer server, String domain, String path, String handleName, String pageUrl) {
        JSONObject target = new JSONObject();
        target.put("handleName", handleName);
        target.put("pageUrl", pageUrl);
        STORES.get(server).routes.computeIfAbsent(domain, d -> new ConcurrentHashMap<>()).put(path, target);
    }

    private static Object top(Store store, BackendServer.Call call) {
        String method = call.param("method");
        JSONObject reply = new JSONObject();
        if (!"milavan.oneapp.urlrouter.get".equals(method)) {
            reply.put("error_response", error("22", "Invalid method: " + method));
            return reply;
        }
        String session = call.param("session_code");
        if (session == null || session.isEmpty() || "null".equals(session)) {
            reply.put("error_response", error("27", "Invalid session"));
            return reply;
        }
        JSONObject result = new JSONObject();
        Map<String, JSONObject> routes = store.routes.get(String.valueOf(call.param("business_domain")));
        if (routes == null) {
            result.put("is_success", false);
            result.put("status_code", "DOMAIN_NOT_FOUND");
            result.put("status_msg", "no routes for " + call.param("business_domain"));
        } else {
            JSONObject content = new JSONObject();
            for (Map.Entry<String, JSONObject> e : routes.entrySet()) {
                content.put(e.getKey(), e.getValue().toJSONString());
            }
            JSONObject data = new JSONObject();
            data.put("route_version", routes.size());
            data.put("content", content.toJSONString());
            result.put("is_success", true);
            result.put("status_code", "0");
            result.put("data", data);
        }
        JSONObject wrap = new JSONObject();
        wrap.put("result", result);
        reply.put(method.replace('.', '_') + "_response", wrap);
        return reply;
    }

    private static JSONObject error(String code, String msg) {
        JSONObject e = new JSONObject();
        e.put("code", code);
        e.put("msg", msg);
        return e;
    }

    private static JSONObject data(BackendServer.Call call) {
        JSONObject body = call.json();
        JSONObject data = body.getJSONObject("data");
        return data == null ? body : data;
    }

    private static Object checkNumber(BackendServer.Call call) {
        String number = data(call).getString("employeeNumber");
        if (number == null || !number.matches("\\d{4,12}")) {
            return fail("LABOUR_NUMBER_INVALID", "工号格式不正确");
        }
        JSONObject data = new JSONObject();
        data.put("employeeNumber", number);
        data.put("valid", true);
        return ok(data);
    }

    private static Object beginWork(Store store, BackendServer.Call call) {
        JSONObject in = data(call);
        String number = in.getString("employeeNumber");
        String workType = in.getString("workType");
        if (number == null || workType == null || workType.isEmpty()) {
            return fail("PARAM_MISSING", "employeeNumber and workType are required");
        }
        String current = store.working.putIfAbsent(number, workType);
        if (current != null && !current.equals(workType)) {
            return fail("LABOUR_ALREADY_WORKING", number + " is working as " + current);
        }
        JSONObject data = new JSONObject();
        data.put("employeeNumber", number);
        data.put("workType", workType);
        return ok(data);
    }

    private static String ok(Object data) {
        JSONObject r = new JSONObject();
        r.put("success", true);
        r.put("data", data);
        return JSON.toJSONString(r);
    }

    private static String fail(String code, String message) {
        JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("message", message);
        JSONObject r = new JSONObject();
        r.put("success", false);
        r.put("error", error);
        return r.toJSONString();
    }
}
