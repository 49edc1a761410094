// Stand-in for the HMS Ads SDK's NativeView (not served): the layout a native ad is shown in; it
// keeps the title, source and image views the app names. The stand-in's ads have no app to
// download, so it takes no download button.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AppDownloadButton;

public class NativeView extends RelativeLayout {

    private NativeAd nativeAd;
    private View titleView;
    private View adSourceView;
    private View imageView;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setAdSourceView(View adSourceView) {
        this.adSourceView = adSourceView;
    }

    public void setImageView(View imageView) {
        this.imageView = imageView;
    }

    public boolean register(AppDownloadButton appDownloadButton) {
        return false;
    }
}
