package com.ralbemex.plugin.yocial_square.util.storage;

import com.jd.yocial.baselib.base.BaseLibApplication;

import java.io.File;

/**
 * Paths for files the app writes on external storage.
 */
public class StorageUtil {

    /**
     * Path of fileName in the directory of type, under the app's external files directory, or ""
     * when there is no writable external storage.
     */
    public static String getWritePath(String fileName, StorageType type) {
        File dir = BaseLibApplication.getInstance().getExternalFilesDir(type.directoryName);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            return "";
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
