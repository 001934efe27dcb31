/*
 * Registers a device node with the publish API and reads back its configuration as
 * ResponseParameters. Automatic registration POSTs a signed JSON body of actor, command service,
 * driver infos, name and ip to /publish/api/device/register. Manual lookup GETs
 * /publish/api/device/{ecnCode}, signed with the ecn code. Each request variant returns null when
 * no usable reply arrives and otherwise converts the data field of a code-200 reply.
 * parseResponseParametersOld instead rebuilds driver infos and sessions from separate client and
 * server lists.
 */
package com.milavan.ecs.device.sdk.register;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.ecs.device.sdk.util.AliyunWebUtils;
import com.milavan.ecs.device.sdk.util.HttpSimpleClient;
import com.milavan.ecs.device.sdk.util.LogUtil;
import com.milavan.ecs.device.sdk.util.MD5Util;
import com.milavan.ecs.edgecomputenode.model.descriptor.DriverInfo;
import com.milavan.ecs.edgecomputenode.model.descriptor.EcnInfo;
import com.milavan.ecs.edgecomputenode.model.descriptor.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Register {

    private static final String TAG = Register.class.getSimpleName();

    /**
     * Compared against both the JSON code field of a reply and the HTTP status of the automatic
     * POST.
     */
    private static final int HTTP_RESPONSE_OK = 200;
    /**
     * Paths are appended only when the given url does not already contain them; the register path
     * contains this one, so such a url also skips appending in manual lookup.
     */
    private static final String MANUAL_URL_PATH = "/publish/api/device";
    private static final String AUTO_URL_PATH = "/publish/api/device/register";

    /**
     * Shape of one entry in the clients array of the older reply; fastjson fills the public
     * fields, and toString prints them back as JSON.
     */
    static class ClientInfo {
        public String commandService;
        public String user;
        public String clientId;
        public String password;
        public String address;
        public String protocol;
        public String udaId;

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    /**
     * Same fields as ClientInfo, filled from the servers array of the older reply.
     */
    static class ServerInfo {
        public String commandService;
        public String user;
        public String clientId;
        public String password;
        public String address;
        public String protocol;
        public String udaId;

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    /**
     * Holds both converted lists between parsing and the grouping loops below.
     */
    static class DriverInfos {
        private List<ClientInfo> clients;
        private List<ServerInfo> servers;
    }

    /**
     * Reads data.driverInfos.clients and .servers, the optional data.env and the required
     * data.ecnInfo; if driverInfos, clients, servers or ecnInfo is missing, NullPointerException
     * is thrown. Only a non-200 code throws the bare "response error".
     */
    public static ResponseParameters parseResponseParametersOld(String registerResult) throws Exception {

        ResponseParameters responseParameters = new ResponseParameters();

        DriverInfos driverInfos = new DriverInfos();

        JSONObject jsonObject = JSONObject.parseObject(registerResult);
        long code = jsonObject.getLong("code").longValue();
        if (code == HTTP_RESPONSE_OK) {
            JSONObject data = jsonObject.getJSONObject("data");
            JSONObject driverInfosJSON = data.getJSONObject("driverInfos");

            driverInfos.clients = driverInfosJSON.getJSONArray("clients").toJavaList(ClientInfo.class);
            driverInfos.servers = driverInfosJSON.getJSONArray("servers").toJavaList(ServerInfo.class);

            //env
            if (data.getJSONObject("env") != null) {
                responseParameters.setEnv(data.getJSONObject("env").toJavaObject(Env.class));
            }

            responseParameters.setEcnInfo(data.getJSONObject("ecnInfo").toJavaObject(EcnInfo.class));
        } else {
            throw new Exception("response error");
        }

        // only the first entry per commandService gets a driver info and a session
        List<DriverInfo> driverInfoList = new ArrayList<DriverInfo>();
        // Clients run first, so a server whose commandService already came from a client is
        // dropped. Example: clients x, x and servers y, x give two driver infos: x as a client
        // holding the first client's session, and y as a server.
        for (ClientInfo client : driverInfos.clients) {
            DriverInfo driverInfo = null;
            for (DriverInfo info : driverInfoList) {
                if (info.getCommandService().equals(client.commandService)) {
                    driverInfo = info;
                }
            }
            if (driverInfo == null) {
                // A client driver carries an empty address of its own; the client's address goes
                // into its session instead.
                driverInfo = new DriverInfo(client.commandService, "", "client", client.protocol);
                driverInfoList.add(driverInfo);

                Session newSession = new Session();
                newSession.setClientId(client.clientId);
                newSession.setPassword(client.password);
                newSession.setUdaId(client.udaId);
                newSession.setUser(client.user);
                newSession.setAddress(client.address);
                List<Session> sessions = driverInfo.getSessions();
                // Creates the list when the new DriverInfo has none, so the session is never added
                // to null.
                if (sessions == null) {
                    sessions = new ArrayList<Session>();
                }
                sessions.add(newSession);
                driverInfo.setSessions(sessions);
            }

        }

        for (ServerInfo server : driverInfos.servers) {
            DriverInfo driverInfo = null;
            for (DriverInfo info : driverInfoList) {
                if (info.getCommandService().equals(server.commandService)) {
                    driverInfo = info;
                }
            }
            if (driverInfo == null) {
                // The reverse of the client case: the server address goes on the driver info, and
                // the session address is empty.
                driverInfo = new DriverInfo(server.commandService, server.address, "server", server.protocol);
                driverInfoList.add(driverInfo);

                Session newSession = new Session();
                newSession.setClientId(server.clientId);
                newSession.setPassword(server.password);
                newSession.setUdaId(server.udaId);
                newSession.setUser(server.user);
                newSession.setAddress("");
                List<Session> sessions = driverInfo.getSessions();
                if (sessions == null) {
                    sessions = new ArrayList<Session>();
                }
                sessions.add(newSession);
                driverInfo.setSessions(sessions);
            }


        }

        responseParameters.setDriverInfos(driverInfoList);

        return responseParameters;
    }

    /**
     * Converts the whole data object into ResponseParameters; a missing code field throws
     * NullPointerException, and any code but 200 throws with the raw reply.
     */
    public static ResponseParameters parseResponseParameters(String registerResult) throws Exception {

        ResponseParameters responseParameters = new ResponseParameters();

        JSONObject jsonObject = JSONObject.parseObject(registerResult);
        long code = jsonObject.getLong("code").longValue();
        if (code == HTTP_RESPONSE_OK) {
            JSONObject data = jsonObject.getJSONObject("data");
            responseParameters = data.toJavaObject(ResponseParameters.class);

        } else {
            throw new Exception("response error: " + registerResult);
        }

        return responseParameters;
    }

    /**
     * Manual lookup example: ecnCode "E1", key "k" and timestamp 1000 sign "E1-k-1000info" and GET
     * url + "/publish/api/device/E1".
     */
    public static String rawRequest(String url, String commandService, String ecnCode, String tenantKey) throws Exception {
        final Map<String, String> params = new HashMap<String, String>(1);
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("timestamp", timestamp);
        String signString = ecnCode + "-" + tenantKey + "-" + timestamp + "info";
        params.put("token", MD5Util.md5With32(signString));
        if (!url.contains(MANUAL_URL_PATH)) {
            url = url + MANUAL_URL_PATH;
        }
        return AliyunWebUtils.doGet(url + "/" + ecnCode, params);
    }

    /**
     * Returns null when rawRequest yields null, without calling the parser.
     */
    public static ResponseParameters request(String url, String commandService, String ecnCode, String tenantKey) throws Exception {
        String registerResult = rawRequest(url, commandService, ecnCode, tenantKey);
        ResponseParameters responseParameters = null;
        if (registerResult != null) {
            responseParameters = parseResponseParameters(registerResult);
        }

        return responseParameters;

    }

    /**
     * POST body of automatic registration; toString serializes it with fastjson, and the private
     * constructor limits construction to Register.
     */
    static class RegisterBody {
        private String commandService;
        private List<DriverInfo> driverInfos;
        private Actor actor;
        private String name;
        private String ip;

        private RegisterBody() {}

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCommandService() {
            return commandService;
        }

        public void setCommandService(String commandService) {
            this.commandService = commandService;
        }

        public Actor getActor() {
            return actor;
        }

        public void setActor(Actor actor) {
            this.actor = actor;
        }

        public List<DriverInfo> getDriverInfos() {
            return driverInfos;
        }

        public void setDriverInfos(List<DriverInfo> driverInfos) {
            this.driverInfos = driverInfos;
        }

        @Override public String toString() {

            return JSON.toJSONString(this);
        }
    }


    /**
     * Validates before signing: tenantKey must contain "|" and devId must be non-empty, or an
     * Exception is thrown; a null grpCode becomes an empty string. Returns the reply body only for
     * HTTP 200 with content, otherwise null.
     */
    public static String rawRequest(String url, RequestParameters requestParameters, int connectTimeout, int readTimeout) throws Exception {
        String ret = null;

        String devId = requestParameters.getDevId();
        String grpCode = requestParameters.getGrpCode();
        if (requestParameters.getTenantKey() == null || !requestParameters.getTenantKey().contains("|")) {
            throw new Exception("tenantkey is null or wrong");
        }
        if (devId == null || devId.equals("")) {
            throw new Exception("device id is empty");
        }

        if (grpCode == null) {
            grpCode = "";
        }

        LogUtil.logD(TAG, requestParameters.toString());

        long timestamp = System.currentTimeMillis();
        // Takes the second "|" segment, so "a|t1|z" gives "t1"; a key like "a|" splits into one
        // segment, and this index throws ArrayIndexOutOfBoundsException.
        String tenantId = requestParameters.getTenantKey().split("\\|")[1];
        // Example: devId "D1", timestamp 1000, tenantId "t1", grpCode "" and key "a|t1" sign
        // "D1-1000-t1--a|t1".
        String signMsg = requestParameters.getDevId() + "-" + timestamp + "-" + tenantId + "-" + grpCode + "-" + requestParameters.getTenantKey();
        String token = MD5Util.md5With32(signMsg);

        if (!url.contains(AUTO_URL_PATH)) {
            url = url + AUTO_URL_PATH;
        }

        // The query repeats every signed value except the tenant key, followed by the token.
        String fullUrl = url + "?devId=" + devId + "&timestamp=" + timestamp + "&tenantId=" + tenantId + "&grpCode=" + grpCode + "&token=" + token;
        // body
        RegisterBody registerBody = new RegisterBody();
        registerBody.setActor(requestParameters.getActor());
        registerBody.setCommandService(requestParameters.getCommandService());

        registerBody.setDriverInfos(requestParameters.getDriverInfoList());
        registerBody.setName(requestParameters.getName());
        registerBody.setIp(requestParameters.getIp());

        // RegisterBody.toString turns the five fields set above into the JSON sent as POST
        // content.
        String body = registerBody.toString();

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        LogUtil.logD(TAG, "url: " + fullUrl + " body:" + body);

        HttpSimpleClient.HttpResult httpResult = HttpSimpleClient.httpPost(fullUrl, headers, body, "utf-8", connectTimeout, readTimeout);
        if (httpResult.getCode() == HTTP_RESPONSE_OK && httpResult.getContent() != null) {
            ret = httpResult.getContent();
        }

        return ret;

    }

    /**
     * Automatic registration with 30000 passed for both the connect and the read timeout.
     */
    public static ResponseParameters request(String url, RequestParameters requestParameters) throws Exception {
        return request(url, requestParameters, 30000, 30000);

    }

    public static ResponseParameters request(String url, RequestParameters requestParameters, int connectTimeout, int readTimeout) throws Exception {
        ResponseParameters responseParameters = null;

        String registerResult = rawRequest(url, requestParameters, connectTimeout, readTimeout);
        // A null reply and an empty reply both count as no registration result, so null is
        // returned and nothing is parsed.
        if (registerResult != null && !registerResult.equals("")) {
            responseParameters = parseResponseParameters(registerResult);
        }

        return responseParameters;
    }

    /**
     * Convenience registration of a device: ecnCode serves as devId and the actor is Device. Three
     * client driver infos are declared, a cloud driver each for the link and aliyun protocols plus
     * a grpc driver.
     */
    public static ResponseParameters request(String url, String name, String ecnCode, String grpCode, String tenantKey, String ip) throws Exception {
        ResponseParameters responseParameters = null;
        RequestParameters requestParameters = new RequestParameters();

        requestParameters.setActor(Actor.Device);
        requestParameters.setCommandService("com.milavan.ecs.device.general");
        requestParameters.setDevId(ecnCode);
        requestParameters.setGrpCode(grpCode);
        requestParameters.setTenantKey(tenantKey);
        requestParameters.setIp(ip);
        requestParameters.setName(name);

        List<DriverInfo> driverInfoList = new ArrayList<DriverInfo>();
        // The link and aliyun protocol names match MqttConst.LINK_CHANNEL and ALIYUN_CHANNEL.
        DriverInfo item1 = new DriverInfo("com.milavan.ecs.cloud.driver", "", "client", "link");
        DriverInfo item2 = new DriverInfo("com.milavan.ecs.cloud.driver", "", "client", "aliyun");
        DriverInfo item3 = new DriverInfo("com.milavan.ecs.grpc.driver", "", "client", "grpc");
        driverInfoList.add(item1);
        driverInfoList.add(item2);
        driverInfoList.add(item3);
        requestParameters.setDriverInfoList(driverInfoList);

        // Follows the same path as the four-argument request, with the same 30000 timeouts.
        String registerResult = rawRequest(url, requestParameters, 30000, 30000);
        if (registerResult != null && !registerResult.equals("")) {
            responseParameters = parseResponseParameters(registerResult);
        }

        return responseParameters;
    }

}
