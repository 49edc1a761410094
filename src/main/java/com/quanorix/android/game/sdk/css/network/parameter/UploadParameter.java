/*
 * Describes one file upload: its local path, a server path, its file type and an extra Bundle, all
 * stored by the setters without checks.
 */
package com.quanorix.android.game.sdk.css.network.parameter;

import android.os.Bundle;

/**
 * 上传参数实体类
 */
public class UploadParameter {

    private String mLocalFilePath;
    private String mServerFilePath;
    private String mFileType;
    /**
     * Held by reference, so later changes to the same Bundle show through getExtra.
     */
    private Bundle mExtra;

    public String getFileType() {
        return mFileType;
    }

    public void setFileType(String fileType) {
        mFileType = fileType;
    }

    public String getLocalFilePath() {
        return mLocalFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        mLocalFilePath = localFilePath;
    }

    public String getServerFilePath() {
        return mServerFilePath;
    }

    public void setServerFilePath(String serverFilePath) {
        mServerFilePath = serverFilePath;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public void setExtra(Bundle extra) {
        mExtra = extra;
    }

    /**
     * String fields are quoted, so null prints as 'null', and the Bundle is printed through its
     * own toString.
     */
    @Override
    public String toString() {
        return "UploadParameter{" +
                "mLocalFilePath='" + mLocalFilePath + '\'' +
                ", mServerFilePath='" + mServerFilePath + '\'' +
                ", mFileType='" + mFileType + '\'' +
                ", mExtra=" + mExtra +
                '}';
    }
}
