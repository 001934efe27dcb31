package com.alibaba.security.rp.utils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 拍下的照片按编号缓存，页面用虚拟路径引用，上传时按编号取文件
 */
public class PhotoCache {
    private static final PhotoCache INSTANCE = new PhotoCache();
    private static final int MAX = 10;
    private final Map<String, String> photos = new LinkedHashMap<String, String>();
    private int next = 1;

    public static PhotoCache getInstance() {
        return INSTANCE;
    }

    /**
     * @return 编号；文件不存在或缓存已满时返回 "0"
     */
    public synchronized String put(String filePath) {
        if (filePath == null || !new File(filePath).exists() || photos.size() >= MAX) {
            return "0";
        }
        String id = String.valueOf(next++);
        photos.put(id, filePath);
        return id;
    }

    public synchronized String getPath(String id) {
        return photos.get(id);
    }

    public synchronized String remove(String id) {
        return photos.remove(id);
    }

    public String getVirtualPath(String id) {
        return "rpphoto://" + id;
    }
}
