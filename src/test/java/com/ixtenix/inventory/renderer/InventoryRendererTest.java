/*
 * Tests the fullscreen and standalone MRAID renderers by driving the web view's client directly.
 * Each test stands in for the page load, the MRAID calls and the load errors, and records every
 * listener callback in `events` in order. The fullscreen renderer opens
 * `O7InventoryRendererActivity` through an intent, which the test takes from the game activity and
 * starts itself. The standalone renderer returns its view straight from `show`.
 */
package com.ixtenix.inventory.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixtenix.inventory.renderer.inventory.fullscreen.InventoryRendererFullscreen;
import com.ixtenix.inventory.renderer.inventory.fullscreen.O7InventoryRendererActivity;
import com.ixtenix.inventory.renderer.inventory.standalone.InventoryRendererStandalone;
import com.ixtenix.inventory.renderer.plugins.O7Plugin;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.MraidPlugin;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.constants.MraidPlacement;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.utils.MraidSettings;
import com.ixtenix.inventory.renderer.view.impl.webview.O7WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InventoryRendererTest {

    /**
     * The creative has a `<head>`, so the bridge script tag is expected right after it. Its link
     * calls `mraid.open`.
     */
    private static final String CREATIVE = "<html><head></head><body><a onclick=\"mraid.open('https://example.org/')\">ad</a></body></html>";

    /**
     * JUnit creates a new test-class instance for each test, so every test starts with an empty
     * list.
     */
    private final List<String> events = new ArrayList<>();
    private final O7InventoryRendererListener listener = new O7InventoryRendererListener() {
        @Override public void onLoaded() { events.add("loaded"); }
        @Override public void onLoadFailed(String error) { events.add("loadFailed:" + error); }
        @Override public void onShown() { events.add("shown"); }
        @Override public void onShowFailed(String error) { events.add("showFailed:" + error); }
        @Override public void onClicked() { events.add("clicked"); }
        @Override public void onCompleted() { events.add("completed"); }
        @Override public void onClosed() { events.add("closed"); }
    };

    private Activity game;

    @Before
    public void setUp() {
        // The game activity is what the fullscreen renderer starts its activity from.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The placement given to the MRAID plugin sets the `placementType` that the served bridge
     * script reports.
     */
    private List<O7Plugin> mraid(MraidPlacement placement) {
        List<O7Plugin> plugins = new ArrayList<>();
        plugins.add(new MraidPlugin(new MraidSettings(placement)));
        return plugins;
    }

    /**
     * Robolectric does not launch started activities. This takes the next intent the game started,
     * checks that it targets the renderer activity, and builds that activity from the same intent
     * so its extras arrive. The `assertNotNull` fails when `show` started nothing.
     */
    private ActivityController<O7InventoryRendererActivity> openRendererActivity() {
        Intent started = shadowOf(game).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(O7InventoryRendererActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(O7InventoryRendererActivity.class, started).setup();
    }

    /**
     * Searches the view tree depth first and returns the first match in child order, or null when
     * there is none.
     */
    private static O7WebView findWebView(View view) {
        if (view instanceof O7WebView) {
            return (O7WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                O7WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The close control is found by its content description "close". The search order is the same
     * as in `findWebView`.
     */
    private static TextView findCloseControl(View view) {
        if (view instanceof TextView && "close".contentEquals(((TextView) view).getContentDescription())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findCloseControl(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Copies the stream in 4 KB chunks until `read` reports its end, then decodes the bytes as
     * UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void ownMraidCreativeRendersInRendererActivityAndClosesOnMraidClose() throws IOException {
        InventoryRendererFullscreen renderer = new InventoryRendererFullscreen(mraid(MraidPlacement.INTERSTITIAL),
                listener, game, false, Collections.emptyMap());
        renderer.loadContent(game, CREATIVE);
        // The fullscreen renderer returns no view from `show`, because the creative lives in its
        // own activity.
        assertNull(renderer.show(game));

        ActivityController<O7InventoryRendererActivity> controller = openRendererActivity();
        O7InventoryRendererActivity rendererActivity = controller.get();
        O7WebView webView = findWebView(rendererActivity.getWindow().getDecorView());
        assertNotNull("creative web view is in the renderer activity", webView);
        String loaded = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The bridge tag is inserted inside `<head>`.
        assertTrue(loaded, loaded.contains("<head><script src=\"mraid.js\"></script>"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A request for "mraid.js" on the web view's host is intercepted and answered with the
        // bridge script, not left to the network.
        WebResourceResponse bridge = client.shouldInterceptRequest(webView, O7WebView.HOST + "mraid.js");
        assertNotNull(bridge);
        String script = read(bridge.getData());
        assertTrue(script.contains("window.mraid=") && script.contains("placementType='interstitial'"));

        // The page is marked finished before the MRAID calls, as it would be in a real load.
        client.onPageFinished(webView, O7WebView.HOST);
        assertTrue(client.shouldOverrideUrlLoading(webView, "mraid://open?url=https%3A%2F%2Fexample.org%2F"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "mraid://close"));

        // The expected order has "shown" before "loaded". `mraid.open` yields "clicked", and
        // `mraid.close` yields "closed" and finishes the renderer activity.
        assertEquals(java.util.Arrays.asList("shown", "loaded", "clicked", "closed"), events);
        assertTrue(rendererActivity.isFinishing());
    }

    @Test
    public void closeControlFollowsUseCustomCloseAndCloses() {
        // This test passes null where the first test passes an empty map.
        InventoryRendererFullscreen renderer = new InventoryRendererFullscreen(mraid(MraidPlacement.INTERSTITIAL),
                listener, game, false, null);
        renderer.loadContent(game, CREATIVE);
        renderer.show(game);
        O7InventoryRendererActivity rendererActivity = openRendererActivity().get();
        View root = rendererActivity.getWindow().getDecorView();
        O7WebView webView = findWebView(root);
        TextView close = findCloseControl(root);
        assertNotNull(close);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // `useCustomClose=true` hides the native close control, and `false` shows it again.
        client.shouldOverrideUrlLoading(webView, "mraid://useCustomClose?useCustomClose=true");
        assertEquals(View.GONE, close.getVisibility());
        client.shouldOverrideUrlLoading(webView, "mraid://useCustomClose?useCustomClose=false");
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        assertTrue(events.contains("closed"));
        assertTrue(rendererActivity.isFinishing());
    }

    @Test
    public void loadErrorsAndUnknownCallsAreReportedNotHandled() {
        // An inline placement: the standalone renderer's view comes back from `show` with no
        // activity involved.
        InventoryRendererStandalone banner = new InventoryRendererStandalone(mraid(MraidPlacement.INLINE),
                listener, game, false);
        banner.loadContent(game, "<p>banner</p>");
        View view = banner.show(game);
        O7WebView webView = findWebView(view);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // no <head>: the bridge goes first
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.startsWith("<script src=\"mraid.js\"></script><p>"));

        // an inline creative has nothing to close; unknown MRAID calls and other schemes are not handled
        assertTrue(client.shouldOverrideUrlLoading(webView, "mraid://close"));
        // Unknown MRAID commands return false, so the web view handles them itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "mraid://expand"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "vast://start"));
        assertFalse(events.contains("closed"));

        // an error before the page finished is a load failure, reported once
        client.onReceivedError(webView, -2, "host lookup", O7WebView.HOST);
        // The same error is sent twice, and exactly one load failure is expected.
        client.onReceivedError(webView, -2, "host lookup", O7WebView.HOST);
        assertEquals(Collections.frequency(events, "loadFailed:host lookup"), 1);
    }

    @Test
    public void errorAfterLoadIsShowFailureAndUnknownPlacementClosesActivity() {
        InventoryRendererFullscreen renderer = new InventoryRendererFullscreen(mraid(MraidPlacement.INTERSTITIAL),
                listener, game, true, null);
        renderer.loadContent(game, CREATIVE);
        renderer.show(game);
        O7InventoryRendererActivity rendererActivity = openRendererActivity().get();
        O7WebView webView = findWebView(rendererActivity.getWindow().getDecorView());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The page finishes first, so the following error counts as a show failure, not a load
        // failure, and it closes the activity.
        client.onPageFinished(webView, O7WebView.HOST);
        client.onReceivedError(webView, -6, "connect", O7WebView.HOST);
        assertTrue(events.contains("showFailed:connect"));
        assertFalse(events.contains("loadFailed:connect"));
        assertTrue(rendererActivity.isFinishing());

        // An intent naming a placement the renderer does not know makes the activity finish as
        // soon as it is set up.
        Intent stale = new Intent(game, O7InventoryRendererActivity.class)
                .putExtra("intentPlacementIdExtraString", "no-such-placement");
        assertTrue(Robolectric.buildActivity(O7InventoryRendererActivity.class, stale).setup().get().isFinishing());
    }
}
