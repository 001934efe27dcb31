package com.milavan.common.picture.config;

/**
 * Media kinds by mime type.
 */
public class PictureMimeType {

    /**
     * 1 image, 2 video, 3 audio.
     */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return 2;
            } else if (pictureType.startsWith("audio")) {
                return 3;
            }
        }
        return 1;
    }
}
