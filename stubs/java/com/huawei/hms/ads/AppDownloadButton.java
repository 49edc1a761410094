// Stand-in for the HMS Ads SDK's AppDownloadButton (not served): a plain button; the stand-in ads
// have no app to download, so a native view never takes it.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppDownloadButton extends Button {

    public AppDownloadButton(Context context) {
        super(context);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the download state of the ad's app; the stand-in's ads have none. */
    public void refreshAppStatus() {
    }
}
