// Stand-in for the HMS Ads SDK's Image (not served): an ad image by its address.
package com.huawei.hms.ads;

import android.net.Uri;

public class Image {

    private final Uri uri;

    public Image(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
