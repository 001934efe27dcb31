package com.alibaba.security.rp.scanface.liveness;

import com.uploader.export.IUploaderTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 刷脸图片的上传任务
 */
class ImageUploadTask implements IUploaderTask {
    final LivenessFlow flow;
    final String path;

    ImageUploadTask(LivenessFlow flow, String path) {
        this.flow = flow;
        this.path = path;
    }

    @Override
    public String getBizType() {
        return "rp_liveness";
    }

    @Override
    public String getFilePath() {
        return path;
    }

    @Override
    public String getFileType() {
        return ".jpg";
    }

    @Override
    public Map<String, String> getMetaInfo() {
        Map<String, String> meta = new HashMap<String, String>();
        if (flow.globalParams != null) {
            meta.put("verifyToken", flow.globalParams.verifyToken);
        }
        return meta;
    }
}
