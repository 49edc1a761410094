package com.quanorix.android.game.imagepicker.bean;

import android.net.Uri;

/**
 * A picked image or video: its file path (may be empty), content Uri and MIME type.
 */
public class ImageItem {

    public String path;
    private Uri uri;
    private String mimeType;
    /** Duration of a video shown on its thumbnail, e.g. "00:12". */
    public String durationFormat;
    private String cropUrl;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isVideo() {
        // A null type is not a video; any type starting with "video", such as "video/mp4", is.
        return mimeType != null && mimeType.startsWith("video");
    }

    public String getCropUrl() {
        return cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }
}
