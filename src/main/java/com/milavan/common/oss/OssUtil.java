package com.milavan.common.oss;

public class OssUtil {
    /**
     * Appends the OSS resize parameter to an image url.
     *
     * @param url     image url
     * @param resizeW target width
     * @return url with "?x-oss-process=image/resize,w_{resizeW}" appended
     */
    public static String resize(String url, int resizeW) {
        // Example: resize(u, 200) yields u plus ?x-oss-process=image/resize,w_200.
        url += "?x-oss-process=image/resize,w_" + resizeW;
        return url;
    }
}
