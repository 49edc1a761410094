/*
 * Pairs a local file path with a server file URL and a file type in a mutable value object; the
 * setters store values unchanged and toString prints all three quoted.
 */
package com.quanorix.android.game.sdk.css.network.bean;

/**
 * 预上传实体类
 */
public class PreUploadBean extends BaseBean{

    /**
     * Nothing here links the local path to the server URL, so a caller that fills one must set the
     * other itself, and either may stay null.
     */
    private String mLocalFilePath;
    private String mServerFileUrl;
    private String mFileType;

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

    public String getServerFileUrl() {
        return mServerFileUrl;
    }

    public void setServerFileUrl(String serverFileUrl) {
        mServerFileUrl = serverFileUrl;
    }

    @Override
    public String toString() {
        return "PreUploadBean{" +
                "mLocalFilePath='" + mLocalFilePath + '\'' +
                ", mServerFileUrl='" + mServerFileUrl + '\'' +
                ", mFileType='" + mFileType + '\'' +
                '}';
    }
}
