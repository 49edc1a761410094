package com.ixtenix.video.avi;

/**
 * The video file a recording was converted into.
 */
public class AviData {

    private final String filePath;

    public AviData(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
