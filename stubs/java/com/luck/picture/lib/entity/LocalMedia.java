// Stands in for PictureSelector's LocalMedia: a picked image (its source and its compressed copy).
package com.luck.picture.lib.entity;

public class LocalMedia {
    // the source: a content uri string or a file path
    private String path;
    // the JPEG copy in the picker's cache folder
    private String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
