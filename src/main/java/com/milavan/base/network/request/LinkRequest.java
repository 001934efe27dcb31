/*
 * Builds a signed form request that carries a JSON event payload and posts it to a link URL. A
 * LinkRequest holds six form fields, and build() adds them to an OkHttp form builder without
 * further escaping. BaseLinkTask subclasses call eventReport, which wraps the data in a JSON
 * envelope, URL-encodes it into logistics_interface, signs it with digest and posts it through
 * WHttpHelper to the URL from getLinkUrl. That URL is cached in a static field shared by all tasks
 * and persisted in a DataKeeper, and setLinkUrl updates both.
 */
package com.milavan.base.network.request;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WRequest;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.litesuits.common.data.DataKeeper;
import com.litesuits.http.utils.MD5Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.FormBody;

public class LinkRequest extends WRequest {


    protected static final String DEFAULT_LINK_PRISM = "prism-link-iot";

    public String msg_id = "";
    public String msg_type = "PRISMLINK";
    public String logistic_provider_id = DEFAULT_LINK_PRISM;
    public String to_code = DEFAULT_LINK_PRISM;
    public String data_digest;
    public String logistics_interface;


    /**
     * addEncoded sends each value as given, so any value that needs escaping must already be
     * escaped; eventReport does this for logistics_interface, and digest turns '+' into %2B.
     */
    public FormBody.Builder build() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.addEncoded("msg_id", msg_id)
                .addEncoded("msg_type", msg_type)
                .addEncoded("logistic_provider_id", logistic_provider_id)
                .addEncoded("to_code", to_code)
                .addEncoded("data_digest", data_digest)
                .addEncoded("logistics_interface", logistics_interface);
        return builder;
    }


    public abstract static class BaseLinkTask<Cond> implements SimpleAsynModel.ISimpleTask<Cond, Boolean> {

        protected static final String appkey = "prism-link-iot";
        private static final String LINK_URL_KEY = "link_url_key";
        protected static String newUrl = null;
        protected DataKeeper keeper = new DataKeeper(OneApp.instance(), "device_collect");

        /**
         * Appends the secret to the content, takes the MD5 of its UTF-8 bytes and Base64-encodes
         * the 16-byte hash; the '+' replacement lets the result pass through addEncoded without
         * being read back as a space.
         */
        protected String digest(String interface_content, String secret) throws UnsupportedEncodingException {
            String msg = interface_content + secret;
            byte[] bytes = MD5Util.md5(msg.getBytes("utf-8"));
            return new String(Base64.encode(bytes, Base64.DEFAULT), "utf-8").replaceAll("[+]", "%2B");
        }


        /**
         * A null or empty URL is ignored, so the previously cached or stored URL stays in use.
         */
        protected void setLinkUrl(String linkUrl) {
            if (!TextUtils.isEmpty(linkUrl)) {
                newUrl = linkUrl;
                keeper.put(LINK_URL_KEY, linkUrl);
            }
        }


        /**
         * Loads the stored URL on first use or after the cache is empty, and falls back to the
         * default gateway when nothing has been stored.
         */
        protected String getLinkUrl() {
            if (TextUtils.isEmpty(newUrl)) {
                newUrl = keeper.get(LINK_URL_KEY, "http://link.example/gateway/link.do");
                return newUrl;
            }
            return newUrl;
        }

        /**
         * Returns false without any network call when the array is null or empty; otherwise
         * returns whatever WHttpHelper.linkPost reports.
         */
        protected boolean eventReport(String id, String source, String subSource, JSONArray apData) throws IOException {
            if (apData == null || apData.size() == 0) {
                return false;
            }

            JSONObject iot_content = new JSONObject();
            iot_content.put("_source", source);
            iot_content.put("_subSource", subSource);
            iot_content.put("opTime", System.currentTimeMillis());
            iot_content.put("msg", apData);

            LinkRequest linkRequest = new LinkRequest();
            // An empty id falls back to the default provider; the same value then serves as
            // to_code and as the digest secret.
            linkRequest.logistic_provider_id = TextUtils.isEmpty(id) ? DEFAULT_LINK_PRISM : id;
            linkRequest.to_code = linkRequest.logistic_provider_id;
            String json = iot_content.toJSONString();
            linkRequest.logistics_interface = URLEncoder.encode(json, "utf-8");
            // The digest covers the exact JSON string the server receives after form decoding,
            // so it is computed over the JSON before it is escaped.
            linkRequest.data_digest = digest(json, linkRequest.logistic_provider_id);

            return WHttpHelper.linkPost(getLinkUrl(), linkRequest);
        }
    }
}
