package com.ixtenix.funnetworks.grid;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtenix.funnetworks.ui.AbstractSoftViewHelper;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.MainProxy;

/**
 * The grid page (and the shop page, which shares this helper) as a soft view: a web view laid over
 * the game in the activity's soft view placeholder. The page to load is set before each show; a
 * page can only show while one is named and the device is online. Back and cancel close it through
 * the activity, so the game resumes.
 */
public class GridSoftViewHelper extends AbstractSoftViewHelper {

    private static final String TAG = GridSoftViewHelper.class.getSimpleName();
    /**
     * This id names the view to checkAndCloseSoftView. Subclasses return their own id instead.
     */
    static final int SOFT_VIEW_ID_GRID = -3;

    protected final MainProxy main;
    private String loadUrl;
    private WebView webView;

    public GridSoftViewHelper(MainProxy main) {
        this.main = main;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    protected int getSoftViewId() {
        return SOFT_VIEW_ID_GRID;
    }

    @Override
    protected boolean canShowInternal() {
        // The address is checked as it is at this moment. An empty address or being offline both
        // stop the show.
        return loadUrl != null && !loadUrl.isEmpty() && Util.isOnline(main);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void showInternal() {
        Logger.debug(TAG, "Showing %s", loadUrl);
        ViewGroup placeholder = main.getSoftViewPlaceholder();
        // A new web view is made on each show, and hideInternal destroys it, so no page or history
        // survives between shows.
        webView = new WebView(main);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links inside this web view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(loadUrl);
        if (placeholder != null) {
            placeholder.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            placeholder.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    protected void hideInternal() {
        // Hiding before any show, or hiding twice, does nothing.
        if (webView == null) {
            return;
        }
        ViewGroup placeholder = main.getSoftViewPlaceholder();
        if (placeholder != null) {
            placeholder.removeView(webView);
        }
        // The view is taken out of the placeholder before it is destroyed and dropped.
        webView.destroy();
        webView = null;
    }

    @Override
    protected void cancelInternal() {
        main.checkAndCloseSoftView(getSoftViewId());
    }

    @Override
    protected boolean onBackPressedInternal() {
        // Back walks the page history first and closes the view only on the first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Both paths return true, so back never reaches the activity while this view is up.
        cancel();
        return true;
    }

    public WebView getWebView() {
        return webView;
    }
}
