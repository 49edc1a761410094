package com.ixtenix.inventory.navidad.adapters.rtb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.CreativeFetchCallback;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.ImpressionTracking;
import com.ixtenix.inventory.navidad.core.NavidadTestSupport;
import com.ixtenix.inventory.navidad.core.common.GuavaTaskExecutor;
import com.ixtenix.inventory.renderer.O7InventoryRendererListener;
import com.ixtenix.inventory.renderer.inventory.fullscreen.InventoryRendererFullscreen;
import com.ixtenix.inventory.renderer.inventory.fullscreen.O7InventoryRendererActivity;
import com.ixtenix.inventory.renderer.plugins.O7Plugin;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.MraidPlugin;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.constants.MraidPlacement;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.utils.MraidSettings;
import com.ixtenix.inventory.renderer.view.impl.webview.O7WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: a bid's creative is fetched from the (local) ad server, rendered by the project's own
 * renderer in O7InventoryRendererActivity, and its impression link is called once it shows; a
 * failing server is a fetch failure.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAdServerCreativeTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static O7WebView findWebView(View view) {
        if (view instanceof O7WebView) {
            return (O7WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                O7WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void creativeFromTheAdServerRendersInTheRendererActivityAndCallsItsImpression() throws Exception {
        server.enqueue(new MockResponse().setBody("<html><head></head><body><p id=\"own-creative\">ad</p></body></html>"));
        server.enqueue(new MockResponse().setResponseCode(204));
        server.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GuavaTaskExecutor executor = new GuavaTaskExecutor("test");
        RtbFetcher fetcher = new RtbFetcher();
        ImpressionTracking impressionTracking = new ImpressionTracking(fetcher, executor);
        List<String> impressionLinks = Collections.singletonList(server.url("/impression?bid=1").toString());
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        List<O7Plugin> plugins = new ArrayList<>();
        plugins.add(new MraidPlugin(new MraidSettings(MraidPlacement.INTERSTITIAL)));
        InventoryRendererFullscreen renderer = new InventoryRendererFullscreen(plugins, new O7InventoryRendererListener() {
            @Override public void onLoaded() { events.add("loaded"); }
            @Override public void onLoadFailed(String error) { events.add("load failed"); }
            @Override public void onShown() {
                events.add("shown");
                impressionTracking.triggerImpressions(impressionLinks);
            }
            @Override public void onShowFailed(String error) { events.add("show failed"); }
            @Override public void onClicked() { }
            @Override public void onCompleted() { }
            @Override public void onClosed() { }
        }, game, false, null);

        fetcher.fetchCreative(server.url("/creative").toString(), new CreativeFetchCallback() {
            @Override public void onCreativeFetchSuccess(String content) {
                events.add("fetched");
                renderer.loadContent(game, content);
            }
            @Override public void onCreativeFetchFailure(String errorMessage) { events.add(errorMessage); }
        }, executor);
        NavidadTestSupport.awaitMain(() -> events.contains("fetched"));
        assertEquals("/creative", server.takeRequest(5, TimeUnit.SECONDS).getPath());

        renderer.show(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(O7InventoryRendererActivity.class.getName(), started.getComponent().getClassName());
        O7InventoryRendererActivity rendererActivity = Robolectric.buildActivity(O7InventoryRendererActivity.class, started).setup().get();
        O7WebView webView = findWebView(rendererActivity.getWindow().getDecorView());
        assertNotNull(webView);
        String shown = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("<p id=\"own-creative\">ad</p>"));

        shadowOf(webView).getWebViewClient().onPageFinished(webView, O7WebView.HOST);
        assertTrue(events.toString(), events.contains("shown"));
        RecordedRequest impression = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("impression link called", impression);
        assertEquals("/impression?bid=1", impression.getPath());
    }

    @Test
    public void serverErrorIsACreativeFetchFailure() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        GuavaTaskExecutor executor = new GuavaTaskExecutor("test");
        List<String> answers = Collections.synchronizedList(new ArrayList<>());
        new RtbFetcher().fetchCreative(server.url("/creative").toString(), new CreativeFetchCallback() {
            @Override public void onCreativeFetchSuccess(String content) { answers.add("content"); }
            @Override public void onCreativeFetchFailure(String errorMessage) { answers.add(errorMessage); }
        }, executor);
        NavidadTestSupport.awaitMain(() -> !answers.isEmpty());
        assertEquals(Collections.singletonList("Creative fetch failed: HTTP 500"), answers);
    }
}
