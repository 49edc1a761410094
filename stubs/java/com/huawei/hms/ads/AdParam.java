// Stand-in for the HMS Ads SDK's AdParam (not served): an ad request; only its builder is called.
package com.huawei.hms.ads;

public class AdParam {

    /** Error code the stand-in ads report when a request names no ad id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdParam() {
    }

    public static class Builder {

        public AdParam build() {
            return new AdParam();
        }
    }
}
