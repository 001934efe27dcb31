/*
 * Stand-in for the app shell's backend: the user, menu, pin and warehouse APIs under WHost BASE_V2
 * (api/rf/*), the config ("diamond") and grey-menu lists, the app update check and its download,
 * device login info and equipment logs, the link gateway that takes event uploads, the STS token for
 * OSS, and the mtop update check of the settings screen. The Orange key <locale>_whost_v2 of group
 * CNO_DABAO points every WHost key at this server, <locale>_device_register the device-register
 * Weex page at its /weex/ files; the shell's fixed hosts (cmc, updates, service-one,
 * link, sts) reach it through the HTTP proxy setting made here (their daily-env URLs are plain HTTP).
 * Answers use the WHttp envelope {success, data} / {success:false, error:{code, message}}; calls
 * without a live session are refused with ERR205, as the real server does.
 */
package com.milavan.backend.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShellApi {

    public static final String DOMAIN = "CNO_DABAO";
    public static final String[] LOCALES = {"zh-CN", "en-US", "en-GB", "ko-KR", "ja-JP", "zh-SG"};
    public static final String APK_PATH = "/download/com.milavan.one.apk";
    public static final String DEVICE_REGISTER_PAGE = "/weex/base/device-register.js";

    /** One entry of the menu tree. */
    public static class MenuItem {
        public final String id, name, url, group;
        public final List<MenuItem> children = new ArrayList<>();

        MenuItem(String id, String name, String url, String group) {
            this.id = id;
            this.name = name;
            this.url = url;
            this.group = group;
        }
    }

    /** The data of one server. */
    public static class State {
        /** whId -> {cpId, region, regionName, whId, whName} */
        public final Map<String, JSONObject> warehouses = new LinkedHashMap<>();
        /** parent name -> its menus */
        public final Map<String, List<MenuItem>> menus = new LinkedHashMap<>();
        /** account id -> pinned menu ids */
        public final Map<Long, Set<String>> pins = new ConcurrentHashMap<>();
        /** account id -> current whId */
        public final Map<Long, String> currentWarehouse = new ConcurrentHashMap<>();
        /** menu url -> H5 page, for the grey-menu answer */
        public final Map<String, String> greyMenus = new ConcurrentHashMap<>();
        /** the release offered to older builds: version code, text, force flag, apk bytes */
        public volatile int releaseVersionCode;
        public volatile String releaseInfo = "";
        public volatile String releaseForce = "1";
        public volatile byte[] releaseApk = new byte[0];
        /** the same release as the settings screen's mtop check sees it */
        public volatile String releaseVersionName;
        public final List<JSONObject> deviceLogins = new CopyOnWriteArrayList<>();
        public final List<JSONObject> equipmentLogs = new CopyOnWriteArrayList<>();
        /** events received by the link gateway: {source, subSource, msg...} */
        public final List<JSONObject> linkEvents = new CopyOnWriteArrayList<>();
        public final List<String> stsTokens = new CopyOnWriteArrayList<>();
        /** gold-log hits (menu reports and traces): their query parameters */
        public final List<Map<String, String>> goldLogs = new CopyOnWriteArrayList<>();

        MenuItem find(String id) {
            for (List<MenuItem> list : menus.values()) {
                for (MenuItem m : list) {
                    if (m.id.equals(id)) return m;
                    for (MenuItem c : m.children) {
                        if (c.id.equals(id)) return c;
                    }
                }
            }
            return null;
        }
    }

    static class Refuse extends RuntimeException {
        final String code;

        Refuse(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Body {
        Object run(BackendServer.Call call, LoginApi.Account account);
    }

    private static volatile State current;

    public static State state() {
        return current;
    }

    public static void register(BackendServer server) {
        final State s = new State();
        current = s;
        seed(s, server.url());
        for (String locale : LOCALES) {
            server.orangeConfig(DOMAIN, locale + "_whost_v2", whost(server.url()));
            // the device-register Weex page that MwmsApp opens for an unregistered device
            server.orangeConfig(DOMAIN, locale + "_device_register",
                    "oneapp://com.milavan.common/weex?url=" + server.url() + DEVICE_REGISTER_PAGE);
        }
        // the shell's fixed (non-WHost) hosts: plain HTTP in the daily env, sent through this proxy
        URI uri = URI.create(server.url());
        System.setProperty("http.proxyHost", uri.getHost());
        System.setProperty("http.proxyPort", String.valueOf(uri.getPort()));

        server.http("/api/rf/user/getUserIndex", session((c, a) -> {
            JSONObject user = new JSONObject();
            user.put("userName", a.name);
            user.put("warehouseName", s.warehouses.get(warehouseOf(s, a)).getString("whName"));
            return user;
        }));
        server.http("/api/rf/menu/getAllCustomizedMenu", session((c, a) -> {
            Set<String> pinned = pins(s, a);
            JSONArray parents = new JSONArray();
            for (Map.Entry<String, List<MenuItem>> e : s.menus.entrySet()) {
                JSONObject parent = new JSONObject();
                parent.put("name", e.getKey());
                JSONArray children = new JSONArray();
                for (MenuItem m : e.getValue()) {
                    JSONObject mm = menu(m, pinned);
                    if (!m.children.isEmpty()) {
                        JSONArray sub = new JSONArray();
                        for (MenuItem c2 : m.children) sub.add(menu(c2, pinned));
                        mm.put("children", sub);
                    }
                    children.add(mm);
                }
                parent.put("children", children);
                parents.add(parent);
            }
            JSONObject wrap = new JSONObject();
            wrap.put("data", parents);
            return wrap;
        }));
        server.http("/api/rf/menu/updateCustomizedMenu", session((c, a) -> {
            JSONObject data = data(c);
            List<String> like = ids(data.getString("likeMenus"));
            List<String> unlike = ids(data.getString("unLikeMenus"));
            for (String id : like) if (s.find(id) == null) throw new Refuse("MENU_NOT_FOUND", "菜单不存在:" + id);
            for (String id : unlike) if (s.find(id) == null) throw new Refuse("MENU_NOT_FOUND", "菜单不存在:" + id);
            Set<String> pinned = pins(s, a);
            pinned.addAll(like);
            pinned.removeAll(unlike);
            return true;
        }));
        server.http("/api/rf/warehouse/authWarehouseList", session((c, a) -> new ArrayList<>(s.warehouses.values())));
        server.http("/api/rf/warehouse/changeWarehouse", session((c, a) -> {
            String whId = data(c).getString("whId");
            if (whId == null || !s.warehouses.containsKey(whId)) {
                throw new Refuse("WAREHOUSE_NOT_AUTH", "没有该仓库的权限");
            }
            s.currentWarehouse.put(a.id, whId);
            return true;
        }));
        server.http("/api/diamond/getDiamondInfo", plain(c -> {
            if (!"WMS".equals(c.query.get("code"))) throw new Refuse("PARAM_ERROR", "code");
            JSONArray list = new JSONArray();
            JSONObject group = new JSONObject();
            group.put("dataId", "rf.grey.menu");
            group.put("group", "WMS");
            list.add(group);
            return list;
        }));
        server.http("/api/rf/menu/getGrayMenu", plain(c -> {
            JSONArray groups = JSON.parseObject(c.bodyText()).getJSONArray("data");
            if (groups == null || groups.isEmpty()) throw new Refuse("PARAM_ERROR", "分组为空");
            return new LinkedHashMap<>(s.greyMenus);
        }));
        server.http("/api/app/equipment/queryUpdateInfo", plain(c -> {
            JSONObject body = JSON.parseObject(c.bodyText());
            if (body == null || body.getString("appkey") == null) throw new Refuse("PARAM_ERROR", "appkey");
            JSONObject data = new JSONObject();
            if (s.releaseVersionCode > body.getIntValue("version_code")) {
                data.put("url", server.url() + APK_PATH);
                data.put("update_info", s.releaseInfo);
                data.put("force", s.releaseForce);
            }
            return data;
        }));
        server.http(APK_PATH, c -> new BackendServer.Raw(200, "application/vnd.android.package-archive", s.releaseApk));
        server.http("/api/app/equipment/addAppLoginInfo", plain(c -> {
            JSONObject body = JSON.parseObject(c.bodyText());
            if (body == null || body.getString("device_code") == null || body.getString("wh_id") == null) {
                throw new Refuse("PARAM_ERROR", "device_code/wh_id");
            }
            s.deviceLogins.add(body);
            return body;
        }));
        server.http("/api/equipment/loginLog/*", plain(c -> {
            JSONObject data = data(c);
            data.put("_op", c.path.substring(c.path.lastIndexOf('/') + 1));
            s.equipmentLogs.add(data);
            return data;
        }));
        server.http("/fsp.1.1", c -> {
            s.goldLogs.add(c.query);
            return "";
        });
        server.http("/gateway/link.do", c -> {
            String content = c.param("logistics_interface");
            String secret = c.param("logistic_provider_id");
            String digest = c.param("data_digest");
            if (content == null || secret == null || digest == null || !digest.trim().equals(digest(content, secret))) {
                return "false";
            }
            JSONObject event = JSON.parseObject(content);
            s.linkEvents.add(event);
            return "true";
        });
        server.http("/api/common/queryStsForOssPutFile", plain(c -> {
            if (!"rf".equals(data(c).getString("actionType"))) throw new Refuse("PARAM_ERROR", "actionType");
            JSONObject sts = new JSONObject();
            String token = Long.toHexString(System.nanoTime());
            s.stsTokens.add(token);
            sts.put("accessKeyId", "STS.shell");
            sts.put("accessKeySecret", "shell-secret");
            sts.put("securityToken", token);
            sts.put("expiration", System.currentTimeMillis() + 60 * 60 * 1000L);
            return sts;
        }));
        server.mtop("mtop.taobao.wmpbasicservice.checkupdate", c -> {
            String version = c.require("versionName");
            JSONObject data = new JSONObject();
            boolean newer = s.releaseVersionName != null && compare(s.releaseVersionName, version) > 0;
            data.put("hasAvailableUpdate", newer);
            if (newer) {
                JSONObject info = new JSONObject();
                info.put("pri", s.releaseForce.equals("2") ? "1" : "0");
                info.put("info", s.releaseInfo);
                info.put("size", String.valueOf(s.releaseApk.length));
                info.put("url", server.url() + APK_PATH);
                info.put("version", s.releaseVersionName);
                data.put("updateInfo", info);
            }
            return data;
        });
    }

    private static void seed(State s, String url) {
        addWarehouse(s, "CP1", "EAST", "华东", String.valueOf(WarehouseApi.WAREHOUSE_ID), "杭州仓");
        addWarehouse(s, "CP1", "EAST", "华东", "75778", "宁波仓");
        addWarehouse(s, "CP2", "SOUTH", "华南", "75801", "广州仓");
        List<MenuItem> out = new ArrayList<>();
        out.add(new MenuItem("101", "零售通集货", "warehouse/output/set-goods", "出库"));
        out.add(new MenuItem("102", "容器绑定", "warehouse/output/rf-bind-container", "出库"));
        MenuItem handover = new MenuItem("103", "交接", null, "出库");
        handover.children.add(new MenuItem("104", "预交接", "warehouse/output/rf-scan-vehicle", "出库"));
        handover.children.add(new MenuItem("105", "便捷交接", "web-handover-easy", "出库"));
        out.add(handover);
        s.menus.put("出库", out);
        List<MenuItem> tools = new ArrayList<>();
        tools.add(new MenuItem("201", "照片采集", "warehouse/wet/main", "工具"));
        tools.add(new MenuItem("202", "关于", "warehouse/me/about", "工具"));
        s.menus.put("工具", tools);
        s.greyMenus.put("web-handover-easy", url + "/h5/handover/easy.html");
    }

    private static void addWarehouse(State s, String cpId, String region, String regionName, String whId, String whName) {
        JSONObject w = new JSONObject();
        w.put("cpId", cpId);
        w.put("region", region);
        w.put("regionName", regionName);
        w.put("whId", whId);
        w.put("whName", whName);
        s.warehouses.put(whId, w);
    }

    private static String whost(String url) {
        JSONObject env = new JSONObject();
        env.put("daily", url);
        env.put("prepare", url);
        env.put("online", url);
        JSONObject table = new JSONObject();
        for (String key : new String[]{"BASE", "BASE_V2", "LMS", "OPERATE", "CMC"}) {
            table.put(key, env);
        }
        return table.toJSONString();
    }

    private static JSONObject menu(MenuItem m, Set<String> pinned) {
        JSONObject o = new JSONObject();
        o.put("id", m.id);
        o.put("code", m.id);
        o.put("name", m.name);
        o.put("url", m.url);
        o.put("mark", pinned.contains(m.id));
        return o;
    }

    private static Set<String> pins(State s, LoginApi.Account a) {
        return s.pins.computeIfAbsent(a.id, k -> {
            Set<String> set = ConcurrentHashMap.newKeySet();
            set.add("101");
            return set;
        });
    }

    private static String warehouseOf(State s, LoginApi.Account a) {
        return s.currentWarehouse.computeIfAbsent(a.id, k -> s.warehouses.keySet().iterator().next());
    }

    private static List<String> ids(String csv) {
        List<String> list = new ArrayList<>();
        if (csv != null) {
            for (String id : csv.split(",")) {
                if (!id.trim().isEmpty()) list.add(id.trim());
            }
        }
        return list;
    }

    /** The request's data: the envelope's "data" for a body, else the query string. */
    static JSONObject data(BackendServer.Call call) {
        JSONObject out = new JSONObject();
        out.putAll(call.query);
        JSONObject body = call.body.length == 0 ? null : JSON.parseObject(call.bodyText());
        if (body != null && body.get("data") instanceof JSONObject) {
            out.putAll(body.getJSONObject("data"));
        }
        return out;
    }

    /** An API that needs the CN session of the sessionId header. */
    private static BackendServer.Handler session(final Body body) {
        return call -> {
            String sid = call.header("sessionId");
            LoginApi.State login = LoginApi.state();
            LoginApi.CnSession session = sid == null || login == null ? null : login.cnSessions.get(sid);
            if (session == null || session.expires < System.currentTimeMillis()) {
                return fail("ERR205", "登录已失效");
            }
            return answer(call, c -> body.run(c, session.account));
        };
    }

    interface Plain {
        Object run(BackendServer.Call call);
    }

    private static BackendServer.Handler plain(final Plain body) {
        return call -> answer(call, body);
    }

    private static String answer(BackendServer.Call call, Plain body) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("success", true);
            reply.put("data", body.run(call));
        } catch (Refuse r) {
            return fail(r.code, r.getMessage());
        }
        return reply.toJSONString();
    }

    private static String fail(String code, String message) {
        JSONObject reply = new JSONObject();
        JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("message", message);
        reply.put("success", false);
        reply.put("error", error);
        return reply.toJSONString();
    }

    /** Base64(MD5(content + secret)), as the link gateway checks it. */
    static String digest(String content, String secret) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((content + secret).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(md5);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
