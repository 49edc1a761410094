/*
 * Gathers a list of local file paths, a string-to-string map and an extra Bundle for a pre-upload
 * request; toString prints all three.
 */
package com.quanorix.android.game.sdk.css.network.parameter;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

/**
 * 预上传参数实体类
 */
public class PreUploadParameter {

    private ArrayList<String> mLocalFilePathList;

    private Map<String, String> mFileTypeMap;

    private Bundle mExtra;

    /**
     * Returns the whole mFileTypeMap, not a single type, and nothing here ties its keys to entries
     * of mLocalFilePathList.
     */
    public Map<String, String> getFileType() {
        return mFileTypeMap;
    }

    public void setFileType(Map<String, String> fileType) {
        mFileTypeMap = fileType;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public void setExtra(Bundle extra) {
        mExtra = extra;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this parameter.
     */
    public ArrayList<String> getLocalFilePathList() {
        return mLocalFilePathList;
    }

    public void setLocalFilePathList(ArrayList<String> localFilePathList) {
        mLocalFilePathList = localFilePathList;
    }

    @Override
    public String toString() {
        return "PreUploadParameter{" +
                "mLocalFilePathList=" + mLocalFilePathList +
                ", mFileTypeMap=" + mFileTypeMap +
                ", mExtra=" + mExtra +
                '}';
    }
}
