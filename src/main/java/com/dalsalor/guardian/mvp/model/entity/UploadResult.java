package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

/**
 * Answer of uploadImages: the ids of the stored images.
 */
public class UploadResult {
    private int code;
    private String message;
    private List<Integer> dataList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Integer> getDataList() {
        return dataList;
    }
}
