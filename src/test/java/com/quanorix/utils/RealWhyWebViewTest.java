/*
 * Robolectric tests for the RealWhyWebView activity, each started by open with the URL in the
 * "WebViewUrl" extra. They check three cases: a non-empty URL is loaded while the retry panel
 * stays hidden, and the close button finishes the activity; an empty URL makes the activity finish
 * during setup; and one page title from the chrome client swaps in the error HTML and shows the
 * retry panel, which the refresh button hides again while reloading the same URL.
 */
package com.quanorix.utils;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.evlato.sdk.loaddex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealWhyWebViewTest {
    private static final String URL = "http://127.0.0.1:8080/law.html";

    private static ActivityController<RealWhyWebView> open(String url) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), RealWhyWebView.class)
                .putExtra("WebViewUrl", url);
        // setup() runs create, start and resume, so the assertions see the activity after its
        // first load has been requested.
        return Robolectric.buildActivity(RealWhyWebView.class, intent).setup();
    }

    @Test
    public void opensTheUrlAndCloses() {
        RealWhyWebView activity = open(URL).get();
        WebView webView = activity.findViewById(R.id.LawWebView);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.noNetWorkTipLy).getVisibility());

        activity.findViewById(R.id.WebViewClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyUrlClosesAtOnce() {
        assertTrue(open("").get().isFinishing());
    }

    @Test
    public void theErrorTitleShowsTheRetryViewAndRefreshLoadsAgain() {
        RealWhyWebView activity = open(URL).get();
        WebView webView = activity.findViewById(R.id.LawWebView);
        // The title goes straight to the WebChromeClient the activity installed and no page is
        // fetched, so the error view here depends only on the title text.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "网页无法打开");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noNetWorkTipLy).getVisibility());
        assertEquals(activity.getString(R.string.jk_error_html), shadowOf(webView).getLastLoadData().data);

        activity.findViewById(R.id.refreshBtn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.noNetWorkTipLy).getVisibility());
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    }
}
