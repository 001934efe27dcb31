package com.milavan.base.init;

/**
 * StsClient的回调函数抽象。
 */
public interface OssCallback {
    //获取sts凭证成功，用sts凭证上传oss
    void ossGetSuccess();
    //获取sts凭证失败
    void ossGetError();
}
