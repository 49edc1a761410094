// Stand-in for the HMS Ads SDK's NativeAdConfiguration (not served): the requested media aspect.
package com.huawei.hms.ads.nativead;

public class NativeAdConfiguration {

    private final int mediaAspect;

    private NativeAdConfiguration(int mediaAspect) {
        this.mediaAspect = mediaAspect;
    }

    public int getMediaAspect() {
        return mediaAspect;
    }

    public static class Builder {
        private int mediaAspect;

        public Builder setMediaAspect(int mediaAspect) {
            this.mediaAspect = mediaAspect;
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration(mediaAspect);
        }
    }
}
