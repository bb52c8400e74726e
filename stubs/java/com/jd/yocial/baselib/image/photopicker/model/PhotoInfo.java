/*
 * Stand-in for the host app's base library: one photo chosen in the photo
 * picker or taken with the camera, known by its file's absolute path.
 */
package com.jd.yocial.baselib.image.photopicker.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private String absolutePath;

    public PhotoInfo(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }
}
