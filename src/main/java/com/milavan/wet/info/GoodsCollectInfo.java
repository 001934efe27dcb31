package com.milavan.wet.info;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wet.CurrentImage;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 照片采集链接里的商品信息。扫码页把链接里的 & 换成了 _ 再放进 goods 参数，这里按参数名换回来。
 */
public class GoodsCollectInfo {

    private static final Pattern SEPARATOR = Pattern.compile(
            "_(?=(barcode|name|imageKey|host|queryUrl|commitUrl|source|required|currentImage|tempUrls)=)");

    private String barcode;
    private String name;
    private String imageKey;
    private String host;
    private String queryUrl;
    private String commitUrl;
    private String source;
    private boolean required = true;
    private List<CurrentImage> currentImage;
    private String tempUrls;

    /**
     * @param url 扫到的 http(s) 链接，& 已被换成 _
     * @return 解析不了时返回 null
     */
    public static GoodsCollectInfo parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return null;
        }
        try {
            Uri uri = Uri.parse("wet://goods?" + SEPARATOR.matcher(url.substring(start + 1)).replaceAll("&"));
            GoodsCollectInfo info = new GoodsCollectInfo();
            info.barcode = uri.getQueryParameter("barcode");
            info.name = uri.getQueryParameter("name");
            info.imageKey = uri.getQueryParameter("imageKey");
            info.host = uri.getQueryParameter("host");
            info.queryUrl = uri.getQueryParameter("queryUrl");
            info.commitUrl = uri.getQueryParameter("commitUrl");
            info.source = uri.getQueryParameter("source");
            info.tempUrls = uri.getQueryParameter("tempUrls");
            String required = uri.getQueryParameter("required");
            if (!TextUtils.isEmpty(required)) {
                info.required = Boolean.parseBoolean(required);
            }
            String current = uri.getQueryParameter("currentImage");
            if (!TextUtils.isEmpty(current)) {
                info.currentImage = JSON.parseArray(current, CurrentImage.class);
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public String getBarcode() {
        return barcode;
    }

    public String getName() {
        return name;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getHost() {
        return host;
    }

    public String getQueryUrl() {
        return queryUrl;
    }

    public String getCommitUrl() {
        return commitUrl;
    }

    public String getSource() {
        return source;
    }

    public boolean getRequired() {
        return required;
    }

    public List<CurrentImage> getCurrentImage() {
        return currentImage;
    }

    public String getTempUrls() {
        return tempUrls;
    }
}
