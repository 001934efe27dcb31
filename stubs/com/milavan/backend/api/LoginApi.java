/*
 * Stand-in for the account servers the login area talks to, registered on the backend stand-in:
 * the Taobao account gateway (havana: password, SMS, register and Alipay sign-in, identity
 * verification, nick and Alipay binding) and the Milavan account service (cnaccount: session from a
 * one-time token, refresh, logout, user/full info, avatar, company switch, SMS codes, mobile
 * upgrade and corrections, real-person verification), plus the uploader's file service.
 * Accounts, sessions and codes live in memory; a fresh server starts from the seed accounts.
 */
package com.milavan.backend.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;
import com.milavan.backend.BackendServer.Call;
import com.milavan.backend.BackendServer.Fail;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginApi {
    static final String CN = "mtop.milavan.cboss.cnaccount.";
    static final long SESSION_MS = 2 * 60 * 60 * 1000L;
    static final long REFRESH_MS = 30L * 24 * 60 * 60 * 1000L;

    /** One employment of an account in a company. */
    public static class Employee {
        public long employeeId;
        public String enterpriseName, departmentName, employeeNo, dutyName, cpCode;

        Employee(long employeeId, String enterpriseName, String departmentName, String employeeNo, String dutyName, String cpCode) {
            this.employeeId = employeeId;
            this.enterpriseName = enterpriseName;
            this.departmentName = departmentName;
            this.employeeNo = employeeNo;
            this.dutyName = dutyName;
            this.cpCode = cpCode;
        }
    }

    public static class Account {
        public long id;
        public String loginId, password, mobile, nick, name, realName, certNo, alipayId, avatarUrl;
        public int gender = 1;
        public boolean canModifyNick = true;
        /** Logins from devices not registered are refused with pre-check error 218002. */
        public boolean deviceBound;
        /** "0" none, "1" offered, "2" forced. */
        public String upgrade = "0";
        public Long defaultEmployeeId;
        public List<Employee> employees = new ArrayList<>();
        public List<String> mobilesToConfirm = new ArrayList<>();
        public boolean realNameVerified;
    }

    static class CnSession {
        final Account account;
        Long employeeId;
        final long expires;

        CnSession(Account account, Long employeeId, long expires) {
            this.account = account;
            this.employeeId = employeeId;
            this.expires = expires;
        }
    }

    /** The data of one server. */
    public static class State {
        public final Map<Long, Account> accounts = new ConcurrentHashMap<>();
        public final Set<String> registeredDevices = ConcurrentHashMap.newKeySet();
        final Map<String, Account> tbSessions = new ConcurrentHashMap<>();
        final Map<String, Account> oneTimeTokens = new ConcurrentHashMap<>();
        final Map<String, CnSession> cnSessions = new ConcurrentHashMap<>();
        final Map<String, CnSession> refreshTokens = new ConcurrentHashMap<>();
        final Map<String, Long> refreshExpires = new ConcurrentHashMap<>();
        final Map<String, String> smsCodes = new ConcurrentHashMap<>();
        final Map<String, String[]> securityCodes = new ConcurrentHashMap<>();
        final Map<String, String> checkedSecurityCodes = new ConcurrentHashMap<>();
        final Map<String, Object[]> ivTokens = new ConcurrentHashMap<>();
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        final Map<String, Object[]> verifyTokens = new ConcurrentHashMap<>();
        final SecureRandom random = new SecureRandom();
        long nextId = 10001;

        Account add(String loginId, String password, String mobile, String nick, String name) {
            Account a = new Account();
            a.id = nextId++;
            a.loginId = loginId;
            a.password = password;
            a.mobile = mobile;
            a.nick = nick;
            a.name = name;
            a.realName = name;
            accounts.put(a.id, a);
            return a;
        }

        Account byLogin(String loginId) {
            for (Account a : accounts.values()) {
                if (loginId.equals(a.loginId) || loginId.equals(a.mobile)) {
                    return a;
                }
            }
            return null;
        }

        String code() {
            return String.format("%06d", random.nextInt(1000000));
        }
    }

    private static volatile State current;

    /** The data of the running server (tests use it as the user's phone and the server's records). */
    public static State state() {
        return current;
    }

    /** The last SMS code sent to a mobile, as the phone would show it. */
    public static String smsCodeSentTo(String mobile) {
        return current == null ? null : current.smsCodes.get(mobile);
    }

    public static void register(BackendServer server) {
        State s = new State();
        current = s;
        seed(s);
        registerHavana(server, s);
        registerCnAccount(server, s);
        registerUploader(server, s);
        registerRp(server, s);
    }

    static void seed(State s) {
        Account worker = s.add("worker", "worker123", "13800000001", "worker", "张三");
        worker.employees.add(new Employee(1001, "米拉万仓储", "仓储部", "E1001", "拣货员", "MLV"));
        worker.defaultEmployeeId = 1001L;
        worker.alipayId = "worker@alipay.example";
        worker.certNo = "1101**********1234";
        worker.mobilesToConfirm.add("13800000001");
        worker.mobilesToConfirm.add("13900000001");
        Account manager = s.add("manager", "manager123", "13800000002", "manager", "李四");
        manager.employees.add(new Employee(2001, "米拉万仓储", "运营部", "E2001", "主管", "MLV"));
        manager.employees.add(new Employee(2002, "米拉万物流", "运输部", "L2002", "调度", "MLL"));
        manager.gender = 2;
        Account upgrade = s.add("upgrade", "upgrade123", "13800000003", "upgrade", "王五");
        upgrade.employees.add(new Employee(3001, "米拉万仓储", "仓储部", "E3001", "理货员", "MLV"));
        upgrade.defaultEmployeeId = 3001L;
        upgrade.upgrade = "2";
        Account device = s.add("device", "device123", "13800000004", "device", "赵六");
        device.employees.add(new Employee(4001, "米拉万仓储", "仓储部", "E4001", "叉车工", "MLV"));
        device.defaultEmployeeId = 4001L;
        device.deviceBound = true;
    }

    // ---------------------------------------------------------------- Taobao account gateway

    static void registerHavana(BackendServer server, final State s) {
        server.mtop("mtop.havana.mlogin.login", c -> {
            String loginId = c.require("loginId");
            Account a = s.byLogin(loginId);
            if (a == null) {
                return loginFailure("noRecord", "账户名不存在");
            }
            if (!a.password.equals(c.param("password"))) {
                return loginFailure("pwdError", "账户名或密码错误");
            }
            return loginSuccess(s, a, c.param("deviceId"));
        });
        server.mtop("mtop.havana.mlogin.sendsms", c -> {
            String mobile = c.require("mobile");
            s.smsCodes.put(mobile, s.code());
            return new JSONObject();
        });
        server.mtop("mtop.havana.mlogin.smslogin", c -> {
            String mobile = c.require("loginId");
            if (!checkSms(s, mobile, c.param("smsCode"))) {
                return loginFailure("smsError", "验证码错误");
            }
            Account a = s.byLogin(mobile);
            if (a == null) {
                return loginFailure("noRecord", "该手机号未注册");
            }
            s.smsCodes.remove(mobile);
            return loginSuccess(s, a, c.param("deviceId"));
        });
        server.mtop("mtop.havana.mlogin.register", c -> {
            String mobile = c.require("loginId");
            if (!checkSms(s, mobile, c.param("smsCode"))) {
                return loginFailure("smsError", "验证码错误");
            }
            if (s.byLogin(mobile) != null) {
                return loginFailure("exist", "该手机号已注册");
            }
            s.smsCodes.remove(mobile);
            Account a = s.add(mobile, null, mobile, "u" + mobile, null);
            return loginSuccess(s, a, c.param("deviceId"));
        });
        server.mtop("mtop.havana.mlogin.alipay", c -> {
            String alipayId = c.require("loginId");
            for (Account a : s.accounts.values()) {
                if (alipayId.equals(a.alipayId)) {
                    return loginSuccess(s, a, c.param("deviceId"));
                }
            }
            return loginFailure("alipayNotBind", "该支付宝未绑定账号");
        });
        server.mtop("mtop.havana.iv.token", c -> {
            Account a = tbAccount(s, c);
            String token = UUID.randomUUID().toString();
            s.ivTokens.put(token, new Object[]{a, c.param("scene")});
            JSONObject r = new JSONObject();
            r.put("token", token);
            r.put("scene", c.param("scene"));
            return r;
        });
        server.mtop("mtop.havana.alipay.bind", c -> {
            Account a = tbAccount(s, c);
            String alipayId = c.require("alipayId");
            for (Account other : s.accounts.values()) {
                if (other != a && alipayId.equals(other.alipayId)) {
                    throw new Fail("ALIPAY_BOUND", "该支付宝已绑定其他账号");
                }
            }
            a.alipayId = alipayId;
            return new JSONObject();
        });
        server.mtop("mtop.havana.account.nick.update", c -> {
            Account a = tbAccount(s, c);
            String nick = c.require("nick");
            if (!a.canModifyNick) {
                throw new Fail("NICK_LOCKED", "会员名不可修改");
            }
            for (Account other : s.accounts.values()) {
                if (other != a && nick.equals(other.nick)) {
                    throw new Fail("NICK_EXIST", "会员名已被使用");
                }
            }
            a.nick = nick;
            a.canModifyNick = false;
            JSONObject r = new JSONObject();
            r.put("nick", nick);
            return r;
        });
    }

    static boolean checkSms(State s, String mobile, String code) {
        return code != null && code.equals(s.smsCodes.get(mobile));
    }

    static Account tbAccount(State s, Call c) {
        String sid = c.param("sid") != null ? c.param("sid") : c.sid;
        Account a = sid == null ? null : s.tbSessions.get(sid);
        if (a == null) {
            throw new Fail("ERR_SID_INVALID", "请先登录");
        }
        return a;
    }

    static JSONObject loginFailure(String codeGroup, String message) {
        JSONObject r = new JSONObject();
        r.put("code", 3);
        r.put("codeGroup", codeGroup);
        r.put("message", message);
        return r;
    }

    static JSONObject loginSuccess(State s, Account a, String deviceId) {
        if (a.deviceBound && (deviceId == null || !s.registeredDevices.contains(deviceId))) {
            JSONObject failure = new JSONObject();
            failure.put("errorCode", "218002");
            failure.put("errorMsg", "设备未注册，请先注册设备");
            JSONObject ext = new JSONObject();
            ext.put("failureData", failure.toJSONString());
            JSONObject value = new JSONObject();
            value.put("extMap", ext);
            JSONObject r = loginFailure("deviceCheck", "设备未注册");
            r.put("returnValue", value);
            return r;
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        String token = UUID.randomUUID().toString();
        s.tbSessions.put(sid, a);
        s.oneTimeTokens.put(token, a);
        JSONObject value = new JSONObject();
        value.put("sid", sid);
        value.put("userId", String.valueOf(a.id));
        value.put("nick", a.nick);
        value.put("oneTimeToken", token);
        value.put("expires", System.currentTimeMillis() + SESSION_MS);
        JSONObject r = new JSONObject();
        r.put("code", 0);
        r.put("returnValue", value);
        return r;
    }

    // ---------------------------------------------------------------- Milavan account service

    static JSONObject wrap(Object data) {
        JSONObject r = new JSONObject();
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    static JSONObject loginInfo(State s, Account a, Long employeeId) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        String refreshToken = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        CnSession session = new CnSession(a, employeeId, now + SESSION_MS);
        s.cnSessions.put(sessionId, session);
        s.refreshTokens.put(refreshToken, session);
        s.refreshExpires.put(refreshToken, now + REFRESH_MS);
        JSONObject info = new JSONObject();
        info.put("sessionId", sessionId);
        info.put("refreshToken", refreshToken);
        info.put("cnAccountId", a.id);
        info.put("employeeId", employeeId);
        info.put("sessionExpiredTime", session.expires);
        info.put("refreshTokenExpiredTime", now + REFRESH_MS);
        JSONObject ext = new JSONObject();
        ext.put("employeeAccountNeedUpgrade", a.upgrade);
        JSONArray cookies = new JSONArray();
        cookies.add("cn_sid=" + sessionId + "; Domain=.milavan.example; Path=/");
        ext.put("loginCookie", cookies);
        info.put("ext", ext);
        return info;
    }

    static CnSession cnSession(State s, Call c) {
        String sid = c.param("sessionId");
        CnSession session = sid == null ? null : s.cnSessions.get(sid);
        if (session == null || session.expires < System.currentTimeMillis()) {
            throw new Fail("401000", "登录已过期，请重新登录");
        }
        return session;
    }

    static JSONObject userInfo(Account a) {
        JSONObject u = new JSONObject();
        u.put("name", a.name);
        u.put("gender", a.gender);
        u.put("loginId", a.nick);
        u.put("certNo", a.certNo);
        u.put("canModifyNick", a.canModifyNick);
        u.put("securityMobile", a.mobile);
        u.put("cnAccountVerifyDTO", new JSONObject());
        return u;
    }

    static JSONObject fullInfo(Account a) {
        JSONObject f = new JSONObject();
        f.put("cnUserInfo", userInfo(a));
        JSONArray companies = new JSONArray();
        for (Employee e : a.employees) {
            companies.add(JSON.toJSON(e));
        }
        f.put("cnCompanyInfos", companies);
        return f;
    }

    static Employee employee(Account a, Long employeeId) {
        for (Employee e : a.employees) {
            if (employeeId != null && e.employeeId == employeeId) {
                return e;
            }
        }
        return null;
    }

    static void registerCnAccount(BackendServer server, final State s) {
        server.mtop(CN + "convert.havana", c -> {
            c.require("appKey");
            Account a = s.oneTimeTokens.remove(c.require("token"));
            if (a == null) {
                throw new Fail("402403", "登录凭证无效");
            }
            Long employeeId = a.defaultEmployeeId;
            if (employeeId == null && a.employees.size() == 1) {
                employeeId = a.employees.get(0).employeeId;
            }
            return wrap(loginInfo(s, a, employeeId));
        });
        server.mtop(CN + "session.refresh", c -> {
            c.require("appKey");
            String token = c.require("refreshToken");
            CnSession old = s.refreshTokens.remove(token);
            Long expires = s.refreshExpires.remove(token);
            if (old == null || expires == null || expires < System.currentTimeMillis()) {
                throw new Fail("402000", "登录凭证已过期，请重新登录");
            }
            return wrap(loginInfo(s, old.account, old.employeeId));
        });
        server.mtop(CN + "session.invalid", c -> {
            CnSession session = s.cnSessions.remove(c.require("sessionId"));
            if (session != null) {
                s.refreshTokens.values().removeIf(r -> r == session);
            }
            return wrap(true);
        });
        server.mtop(CN + "userinfo.query", c -> wrap(userInfo(cnSession(s, c).account)));
        server.mtop(CN + "fullinfo.query", c -> wrap(fullInfo(cnSession(s, c).account)));
        server.mtop(CN + "internal.fullinfo.query", c -> wrap(fullInfo(cnSession(s, c).account)));
        server.mtop(CN + "avatar.query", c -> {
            Account a = cnSession(s, c).account;
            if (a.avatarUrl == null) {
                return wrap(null);
            }
            JSONObject r = new JSONObject();
            r.put("avatarUrl", a.avatarUrl);
            r.put("avatarFileName", a.avatarUrl.substring(a.avatarUrl.lastIndexOf('/') + 1));
            return wrap(r);
        });
        server.mtop(CN + "avatar.update", c -> {
            Account a = cnSession(s, c).account;
            String url = c.require("avatarUrl");
            String key = url.substring(url.lastIndexOf('/') + 1);
            if (!s.files.containsKey(key)) {
                throw new Fail("186011", "头像文件不存在");
            }
            a.avatarUrl = url;
            return wrap(true);
        });
        server.mtop(CN + "verifytoken.get", c -> {
            Account a = cnSession(s, c).account;
            String token = UUID.randomUUID().toString().replace("-", "");
            s.verifyTokens.put(token, new Object[]{a, null});
            JSONObject r = new JSONObject();
            r.put("verifyToken", token);
            r.put("url", System.getProperty(BackendServer.PROPERTY, "") + "/rp/verify.html?token=" + token);
            return wrap(r);
        });
        BackendServer.Handler switchCompany = c -> {
            CnSession session = cnSession(s, c);
            Long employeeId = c.json().getLong("employeeId");
            if (employee(session.account, employeeId) == null) {
                throw new Fail("186008", "不是该公司的员工");
            }
            s.cnSessions.remove(c.param("sessionId"));
            return wrap(loginInfo(s, session.account, employeeId));
        };
        server.mtop(CN + "employee.switch", switchCompany);
        server.mtop(CN + "internal.employee.switch", switchCompany);
        server.mtop(CN + "smscode.send", c -> {
            cnSession(s, c);
            String mobile = c.require("mobile");
            String code = s.code();
            s.smsCodes.put(mobile, code);
            String securityCode = UUID.randomUUID().toString();
            s.securityCodes.put(securityCode, new String[]{mobile, code});
            JSONObject r = new JSONObject();
            r.put("securityCode", securityCode);
            return wrap(r);
        });
        server.mtop(CN + "smscode.check", c -> {
            cnSession(s, c);
            String[] sent = s.securityCodes.get(c.require("securityCode"));
            if (sent == null || !sent[1].equals(c.param("checkCode"))) {
                throw new Fail("186020", "验证码错误");
            }
            s.securityCodes.remove(c.param("securityCode"));
            s.checkedSecurityCodes.put(sent[0], c.param("sessionId"));
            return wrap(sent[0]);
        });
        server.mtop(CN + "mobile.owner.query", c -> {
            Account a = cnSession(s, c).account;
            String mobile = c.require("mobile");
            for (Account other : s.accounts.values()) {
                if (other != a && mobile.equals(other.mobile)) {
                    JSONObject r = new JSONObject();
                    r.put("accountId", String.valueOf(other.id));
                    r.put("nick", other.nick);
                    r.put("mobile", other.mobile);
                    return wrap(r);
                }
            }
            return wrap(null);
        });
        server.mtop(CN + "mobile.update", c -> {
            Account a = cnSession(s, c).account;
            String mobile = c.require("mobile");
            if (!mobile.equals(a.mobile) && !c.param("sessionId").equals(s.checkedSecurityCodes.remove(mobile))) {
                throw new Fail("186021", "请先验证新手机号");
            }
            a.mobile = mobile;
            a.upgrade = "0";
            return wrap(mobile);
        });
        server.mtop(CN + "account.select", c -> {
            Account a = cnSession(s, c).account;
            String accountId = c.require("accountId");
            Account chosen = s.accounts.get(Long.parseLong(accountId));
            if (chosen == null) {
                throw new Fail("186022", "账号不存在");
            }
            JSONObject r = new JSONObject();
            JSONArray infos = new JSONArray();
            JSONObject info = new JSONObject();
            info.put("accountId", String.valueOf(chosen.id));
            info.put("nick", chosen.nick);
            info.put("mobile", chosen.mobile);
            infos.add(info);
            r.put("accountsInfo", infos);
            if (chosen != a && !chosen.employees.isEmpty()) {
                r.put("status", "EMPLOYEE_CONFILICT");
            } else if (chosen.alipayId != null && a.alipayId != null && !chosen.alipayId.equals(a.alipayId)) {
                r.put("status", "CHANGE_ALIPAY");
            } else {
                r.put("status", "MOBILE_ENSURE");
            }
            return wrap(r);
        });
        server.mtop(CN + "correctdata.check", c -> {
            Account a = cnSession(s, c).account;
            String type = c.require("typeList");
            JSONObject r = new JSONObject();
            r.put("type", Integer.parseInt(type));
            if ("0".equals(type)) {
                r.put("needCorrect", a.mobilesToConfirm.size() > 1);
                r.put("data", JSON.toJSONString(a.mobilesToConfirm));
            } else {
                boolean differs = a.realName != null && !a.realName.equals(a.name);
                r.put("needCorrect", differs);
                JSONObject names = new JSONObject();
                names.put("name", a.name);
                names.put("realName", a.realName);
                r.put("data", names.toJSONString());
            }
            return wrap(r);
        });
        server.mtop(CN + "mobile.correct", c -> {
            Account a = cnSession(s, c).account;
            String mobile = c.require("selectedMobile");
            if (!a.mobilesToConfirm.contains(mobile) && !c.param("sessionId").equals(s.checkedSecurityCodes.remove(mobile))) {
                throw new Fail("186021", "请先验证手机号");
            }
            a.mobile = mobile;
            a.mobilesToConfirm.clear();
            return wrap(true);
        });
        server.mtop(CN + "name.correct", c -> {
            Account a = cnSession(s, c).account;
            if (!a.realNameVerified) {
                throw new Fail("186023", "请先完成核身");
            }
            a.name = a.realName;
            return wrap(true);
        });
        server.mtop(CN + "ivtoken.verify", c -> {
            Account a = cnSession(s, c).account;
            Object[] iv = s.ivTokens.remove(c.require("ivtoken"));
            if (iv == null || iv[0] != a || !String.valueOf(a.id).equals(c.param("accountId"))) {
                throw new Fail("186024", "核身凭证无效");
            }
            a.realNameVerified = true;
            return wrap(c.param("actionType"));
        });
    }

    // ---------------------------------------------------------------- uploader file service

    static void registerUploader(BackendServer server, final State s) {
        server.http("/arup/upload", c -> {
            if (c.body.length == 0) {
                throw new Fail("EMPTY_FILE", "file is empty");
            }
            String name = c.query.get("fileName");
            String key = UUID.randomUUID().toString().replace("-", "") + (name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            s.files.put(key, c.body);
            JSONObject r = new JSONObject();
            r.put("ossBucketName", "mwms-" + (c.query.get("bizType") == null ? "file" : c.query.get("bizType")));
            r.put("ossObjectKey", key);
            r.put("url", System.getProperty(BackendServer.PROPERTY, "") + "/arup/file/" + key);
            return r;
        });
        server.http("/arup/file/*", c -> {
            byte[] bytes = s.files.get(c.path.substring("/arup/file/".length()));
            if (bytes == null) {
                throw new Fail(404, "NOT_FOUND", "no such file");
            }
            return new BackendServer.Raw(200, "application/octet-stream", bytes);
        });
    }

    // ---------------------------------------------------------------- real-person verification

    static Object[] verifyRecord(State s, Call c) {
        Object[] record = s.verifyTokens.get(c.require("verifyToken"));
        if (record == null) {
            throw new Fail("FAIL_BIZ_VERIFY_TOKEN_INVALID", "认证凭证无效");
        }
        return record;
    }

    /** A verify record: [account, uploaded biometric, attempts]. */
    static void registerRp(BackendServer server, final State s) {
        server.http("/rp/verify.html", c -> new BackendServer.Raw(200, "text/html; charset=utf-8",
                ("<html><body><script>window.RP_TOKEN='" + c.query.get("token") + "'</script></body></html>").getBytes("UTF-8")));
        BackendServer.Handler upload = c -> {
            Object[] record = verifyRecord(s, c);
            JSONArray elements = JSON.parseArray(c.require("elements"));
            JSONObject biometric = null;
            for (int i = 0; i < elements.size(); i++) {
                JSONObject e = elements.getJSONObject(i);
                if ("Biometric".equals(e.getString("name"))) {
                    biometric = e.getJSONObject("value");
                }
            }
            String status = "UPLOAD_STATUS_FAILED";
            String big = biometric == null ? null : biometric.getString("bigImage");
            // the face image must be one the uploader took ("oss://bucket:key")
            if (big != null && big.startsWith("oss://") && s.files.containsKey(big.substring(big.indexOf(':', 6) + 1))) {
                record[1] = biometric;
                status = "UPLOAD_STATUS_SUCCESS";
            }
            JSONObject uploadStatus = new JSONObject();
            uploadStatus.put("name", status);
            JSONObject result = new JSONObject();
            result.put("uploadStatus", uploadStatus);
            JSONObject r = new JSONObject();
            r.put("result", result);
            return r;
        };
        server.mtop("mtop.verifycenter.rp.upload", upload);
        server.mtop("mtop.verifycenter.rp.cloud.upload", upload);
        server.mtop("mtop.verifycenter.rp.event", c -> {
            Object[] record = verifyRecord(s, c);
            int attempts = record.length > 2 && record[2] != null ? (Integer) record[2] + 1 : 1;
            Object[] updated = new Object[]{record[0], record[1], attempts};
            s.verifyTokens.put(c.param("verifyToken"), updated);
            JSONObject result = new JSONObject();
            result.put("verifyLimitedFlag", attempts >= 3);
            JSONObject r = new JSONObject();
            r.put("result", result);
            return r;
        });
        server.mtop("mtop.verifycenter.rp.submit", c -> {
            Object[] record = verifyRecord(s, c);
            JSONObject r = new JSONObject();
            // 1 passed: a face was uploaded for this verification; 2 not passed otherwise
            if (record[1] != null) {
                ((Account) record[0]).realNameVerified = true;
                r.put("retCode", 1);
            } else {
                r.put("retCode", 2);
            }
            return r;
        });
    }
}
