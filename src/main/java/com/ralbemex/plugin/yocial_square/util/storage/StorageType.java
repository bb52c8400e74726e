package com.ralbemex.plugin.yocial_square.util.storage;

/**
 * Kinds of files the app writes; each has its own directory under the app's external files.
 */
public enum StorageType {
    TYPE_TEMP("temp");

    final String directoryName;

    StorageType(String directoryName) {
        this.directoryName = directoryName;
    }
}
