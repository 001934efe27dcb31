/*
 * Thread body that carries the session's AuthContext, decrypted image paths and LivenessResult
 * from handleResult to uploadImages, so the blocking image upload and the result post that follows
 * run off the engine callback thread.
 */
package com.alibaba.security.rp.scanface.liveness;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;

class LivenessUploadTask implements Runnable {
    final LivenessFlow   owner;
    final AuthContext    context;
    final String[]       images;
    final LivenessResult result;

    LivenessUploadTask(final LivenessFlow owner, final AuthContext context,
                       final String[] images, final LivenessResult result) {
        this.owner = owner;
        this.context = context;
        this.images = images;
        this.result = result;
    }

    public void run() {
        owner.uploadImages(context, images, result);
    }
}
