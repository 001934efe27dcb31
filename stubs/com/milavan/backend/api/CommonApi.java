/*
 * Stand-in for the servers the common area talks to, registered on the backend stand-in: the STS
 * service that hands out temporary OSS credentials, an OSS bucket service (PUT/GET of objects,
 * path style /<bucket>/<key>, requests signed by the OSS SDK and checked here), and the MTL update
 * server that tells a client whether a newer version is announced. Data lives in memory.
 */
package com.milavan.backend.api;

import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;
import com.milavan.backend.BackendServer.Call;
import com.milavan.backend.BackendServer.Fail;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CommonApi {
    static final long STS_MS = 60 * 60 * 1000L;
    /** The buckets the app writes to. */
    public static final String[] BUCKETS = {"basic-bucket", "upload-bucket", "wmpclient-bucket"};
    /** The long-lived key pair of the app's own OSS account (OssEnvInit); empty until set. */
    public static volatile String plainAccessKeyId = "";
    public static volatile String plainAccessKeySecret = "";

    /** One stored object. */
    public static class OssObject {
        public final byte[] content;
        public final String contentType;
        public final String etag;

        OssObject(byte[] content, String contentType, String etag) {
            this.content = content;
            this.contentType = contentType;
            this.etag = etag;
        }
    }

    /** One announced version for an update group. */
    public static class Release {
        public String version, pri, url, patchUrl, md5, info;
    }

    static final class Sts {
        final String secret, token;
        final long expiration;

        Sts(String secret, String token, long expiration) {
            this.secret = secret;
            this.token = token;
            this.expiration = expiration;
        }
    }

    static final Map<String, Sts> STS = new ConcurrentHashMap<>();
    static final Map<String, OssObject> OBJECTS = new ConcurrentHashMap<>();
    static final Map<String, Release> RELEASES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(BackendServer server) {
        STS.clear();
        OBJECTS.clear();
        RELEASES.clear();
        server.http("/api/common/queryStsForOssPutFile", CommonApi::querySts);
        server.http("/update4mtl/check", CommonApi::checkUpdate);
        // OSS, path style (/<bucket>/<key>, an IP endpoint) and bucket-host style (the app's
        // aliyuncs endpoint reached through the proxy setting: any /<key> on the bucket's host)
        for (String bucket : BUCKETS) {
            server.http("/" + bucket + "/*", CommonApi::oss);
        }
        server.host(".aliyuncs.com", CommonApi::oss);
    }

    /** The object stored under bucket/key, null when none. */
    public static OssObject object(String bucket, String key) {
        return OBJECTS.get(bucket + "/" + key);
    }

    /** Announces a version for an update group (what the MTL console does). */
    public static void announce(String group, Release release) {
        RELEASES.put(group, release);
    }

    static Object querySts(Call call) {
        if (!"POST".equals(call.method)) {
            throw new Fail(405, "METHOD_NOT_ALLOWED", "POST only");
        }
        JSONObject body = call.json();
        JSONObject data = body.getJSONObject("data");
        if (data == null || data.getString("actionType") == null) {
            throw new Fail("PARAM_MISSING", "actionType is required");
        }
        String id = "STS." + hex(8);
        Sts sts = new Sts(hex(16), hex(24), System.currentTimeMillis() + STS_MS);
        STS.put(id, sts);
        JSONObject cred = new JSONObject();
        cred.put("accessKeyId", id);
        cred.put("accessKeySecret", sts.secret);
        cred.put("securityToken", sts.token);
        cred.put("expiration", sts.expiration);
        JSONObject reply = new JSONObject();
        reply.put("success", true);
        reply.put("data", cred);
        return reply;
    }

    static Object checkUpdate(Call call) {
        String group = call.param("group");
        if (group == null || group.isEmpty()) {
            throw new Fail("PARAM_MISSING", "group is required");
        }
        Release release = RELEASES.get(group);
        JSONObject reply = new JSONObject();
        boolean newer = release != null && compareVersion(release.version, call.param("version")) > 0;
        reply.put("hasAvailableUpdate", newer);
        if (newer) {
            reply.put("updateInfo", release);
        }
        return reply;
    }

    static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null || b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Refusals in the OSS service's own form: an XML Error document. */
    static Object oss(Call call) throws Exception {
        try {
            return ossCall(call);
        } catch (Fail f) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + f.code + "</Code><Message>"
                    + f.getMessage() + "</Message><RequestId>" + hex(12) + "</RequestId><HostId>"
                    + nz(call.header("Host")) + "</HostId></Error>";
            return new BackendServer.Raw(f.status, "application/xml", xml.getBytes("UTF-8"));
        }
    }

    static Object ossCall(Call call) throws Exception {
        String path = call.path.substring(1);
        String host = call.header("Host") == null ? "" : call.header("Host").replaceAll(":\\d+$", "");
        String bucket;
        String key;
        if (host.endsWith(".aliyuncs.com") && host.indexOf(".oss-") > 0) {
            bucket = host.substring(0, host.indexOf(".oss-"));
            key = path;
        } else {
            int slash = path.indexOf('/');
            if (slash <= 0 || slash == path.length() - 1) {
                throw new Fail(404, "NoSuchKey", "no such object: " + call.path);
            }
            bucket = path.substring(0, slash);
            key = path.substring(slash + 1);
        }
        if ("GET".equals(call.method)) {
            OssObject o = OBJECTS.get(bucket + "/" + key);
            if (o == null) {
                throw new Fail(404, "NoSuchKey", "The specified key does not exist.");
            }
            return new BackendServer.Raw(200, o.contentType, o.content);
        }
        if (!"PUT".equals(call.method)) {
            throw new Fail(405, "MethodNotAllowed", call.method + " is not supported");
        }
        checkSignature(call, bucket, key);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(call.body);
        String etag = toHex(md5).toUpperCase();
        String type = call.header("Content-Type");
        OBJECTS.put(bucket + "/" + key, new OssObject(call.body, type == null ? "application/octet-stream" : type, etag));
        BackendServer.Raw reply = new BackendServer.Raw(200, "application/xml", new byte[0]);
        reply.headers.put("ETag", "\"" + etag + "\"");
        reply.headers.put("x-oss-request-id", hex(12));
        return reply;
    }

    /** Refuses a PUT whose STS token is wrong or expired, or whose signature is wrong. */
    static void checkSignature(Call call, String bucket, String key) throws Exception {
        String auth = call.header("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            throw new Fail(403, "AccessDenied", "missing OSS signature");
        }
        String id = auth.substring(4, auth.lastIndexOf(':'));
        String signature = auth.substring(auth.lastIndexOf(':') + 1);
        String secret;
        Sts sts = STS.get(id);
        if (sts != null) {
            if (!sts.token.equals(call.header("x-oss-security-token"))) {
                throw new Fail(403, "InvalidAccessKeyId", "The security token you provided is invalid.");
            }
            if (sts.expiration < System.currentTimeMillis()) {
                throw new Fail(403, "SecurityTokenExpired", "The security token you provided has expired.");
            }
            secret = sts.secret;
        } else if (!plainAccessKeyId.isEmpty() && plainAccessKeyId.equals(id)) {
            secret = plainAccessKeySecret;
        } else {
            throw new Fail(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        StringBuilder toSign = new StringBuilder();
        toSign.append(call.method).append('\n')
                .append(nz(call.header("Content-MD5"))).append('\n')
                .append(nz(call.header("Content-Type"))).append('\n')
                .append(nz(call.header("Date"))).append('\n');
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, List<String>> e : call.headers.entrySet()) {
            if (e.getKey() != null && e.getKey().toLowerCase().startsWith("x-oss-") && !e.getValue().isEmpty()) {
                ossHeaders.put(e.getKey().toLowerCase(), e.getValue().get(0).trim());
            }
        }
        for (Map.Entry<String, String> e : ossHeaders.entrySet()) {
            toSign.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        }
        toSign.append('/').append(bucket).append('/').append(key);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes("UTF-8")));
        if (!expected.equals(signature)) {
            throw new Fail(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return toHex(b);
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
