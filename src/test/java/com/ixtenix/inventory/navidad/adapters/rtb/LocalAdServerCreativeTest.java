/*
 * Runs O7InventoryRendererAdapter against a MockWebServer. The test builds an RtbContext from a
 * bid whose nurl points at the server; the adapter fetches the creative through a counting
 * RtbFetcher, and renderCreative starts O7InventoryRendererActivity, which the test then builds
 * from the started intent. The dispatcher serves an HTML page, a VAST document with an mp4 or a
 * flash media file, 204 for tracking and impression paths and 500 for anything else, and records
 * every path so awaitPaths can wait for tracking calls. The load and render callbacks append words
 * to heard, which the tests inspect.
 */
package com.ixtenix.inventory.navidad.adapters.rtb;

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
import android.widget.TextView;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.CreativeFetchCallback;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.ImpressionTracking;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.O7InventoryRendererAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.RtbCreativeLoadCallback;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.RtbCreativeRenderCallback;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.NavidadTestSupport;
import com.ixtenix.inventory.navidad.core.common.GuavaTaskExecutor;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.o7.be.CreativeContentTypes;
import com.ixtenix.inventory.renderer.inventory.fullscreen.O7InventoryRendererActivity;
import com.ixtenix.inventory.renderer.view.impl.video.RendererVideoView;
import com.ixtenix.inventory.renderer.view.impl.webview.O7WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Job 5: a winning bid's creative (MRAID page or VAST video) comes from the local ad server and
 * O7InventoryRendererAdapter renders it in O7InventoryRendererActivity with the project's own
 * renderer; the VAST video tracks its events and rewards only its completion.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAdServerCreativeTest {

    /**
     * JUnit creates a new instance of the class for each test, so each test gets its own server,
     * path list and counters; the server is started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher adds to this list on the server's threads while wait conditions on the test
     * thread read it, hence the synchronized wrapper; checks copy it into a HashSet first.
     */
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each load and render callback appends one word here, and failures add the error and message,
     * so tests can wait with !heard.isEmpty() and consume entries with remove(0).
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    /** Creatives the adapter has had from the ad server (its fetch answered on the main thread). */
    private final AtomicInteger fetched = new AtomicInteger();
    /**
     * One executor is passed both to the adapter and to its ImpressionTracking.
     */
    private GuavaTaskExecutor executor;
    private RtbFetcher fetcher;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Paths are matched by prefix, so a query string such as "?code=405" on "/track/error"
        // still gets the 204 tracking answer.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                if (path.startsWith("/creative.html")) {
                    return new MockResponse().setBody("<html><head></head><body><p id=\"own-creative\">ad</p></body></html>");
                }
                if (path.startsWith("/vast.xml")) {
                    return new MockResponse().setBody(vast("video/mp4"));
                }
                if (path.startsWith("/flash-vast.xml")) {
                    return new MockResponse().setBody(vast("application/x-shockwave-flash"));
                }
                if (path.startsWith("/track/") || path.startsWith("/impression")) {
                    return new MockResponse().setResponseCode(204);
                }
                // Any other path, such as "/gone.html" in noCreativeIsALoadFailure, gets a 500,
                // which the adapter must report as "Creative fetch failed: HTTP 500".
                return new MockResponse().setResponseCode(500);
            }
        });
        server.start();
        executor = new GuavaTaskExecutor("test");
        // The wrapper forwards each fetch result first and counts it afterwards, so once fetched
        // reaches 1 the adapter's own callback has already finished handling the creative.
        fetcher = new RtbFetcher() {
            @Override
            public void fetchCreative(String url, CreativeFetchCallback callback, TaskExecutorService taskExecutorService) {
                super.fetchCreative(url, new CreativeFetchCallback() {
                    @Override public void onCreativeFetchSuccess(String content) {
                        callback.onCreativeFetchSuccess(content);
                        fetched.incrementAndGet();
                    }
                    @Override public void onCreativeFetchFailure(String errorMessage) {
                        callback.onCreativeFetchFailure(errorMessage);
                        fetched.incrementAndGet();
                    }
                }, taskExecutorService);
            }
        };
        // The game activity is the one the adapter starts the renderer from; its shadow keeps the
        // started intent for openRenderer.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds an inline VAST 3.0 ad whose impression, error, start, complete and end-card tracking
     * addresses all use the server's base, so those calls show up in paths; [ERRORCODE] is left
     * for the player to fill in. mediaType selects a playable "video/mp4" file or a flash file
     * that the adapter rejects at load.
     */
    private String vast(String mediaType) {
        String base = server.url("/").toString();
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"><Ad id=\"a1\"><InLine>"
                + "<AdSystem>own</AdSystem><Impression><![CDATA[" + base + "track/impression]]></Impression>"
                + "<Error><![CDATA[" + base + "track/error?code=[ERRORCODE]]]></Error>"
                + "<Creatives><Creative><Linear><Duration>00:00:10</Duration><TrackingEvents>"
                + "<Tracking event=\"start\"><![CDATA[" + base + "track/start]]></Tracking>"
                + "<Tracking event=\"complete\"><![CDATA[" + base + "track/complete]]></Tracking>"
                + "</TrackingEvents><VideoClicks><ClickThrough><![CDATA[https://example.org/game]]></ClickThrough></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"" + mediaType + "\" width=\"640\" height=\"360\">"
                + "<![CDATA[" + base + "media/ad.mp4]]></MediaFile></MediaFiles></Linear></Creative>"
                + "<Creative><CompanionAds><Companion width=\"320\" height=\"480\">"
                + "<HTMLResource><![CDATA[<p id=\"end-card\">play now</p>]]></HTMLResource>"
                + "<TrackingEvents><Tracking event=\"creativeView\"><![CDATA[" + base + "track/endcard]]></Tracking></TrackingEvents>"
                + "</Companion></CompanionAds></Creative></Creatives></InLine></Ad></VAST>";
    }

    /**
     * Wraps one bid's JSON in a seat bid of the form {"bid":[...]}, names the bidder "Rtb", and
     * gives the context one impression address, "/impression?bid=1", which the render tests wait
     * for.
     */
    private RtbContext bid(String bidJson) throws Exception {
        RtbContext rtbContext = new RtbContext();
        rtbContext.setSeatBid(new ObjectMapper().readTree("{\"bid\":[" + bidJson + "]}"));
        rtbContext.setBidder(new RtbBidderPayload("Rtb", null, null));
        rtbContext.setImpressionLinks(Collections.singletonList(server.url("/impression?bid=1").toString()));
        return rtbContext;
    }

    /**
     * Targeting block appended to every bid built in this class.
     */
    private static final String TARGETING = "\"ext\":{\"prebid\":{\"targeting\":{\"hb_pb\":\"1.50\"}}}";

    /**
     * For example, nurlBid("/vast.xml") gives a bid with id "b1", price 1.5 and a nurl of the
     * server's "/vast.xml".
     */
    private String nurlBid(String path) {
        return "{\"id\":\"b1\",\"price\":1.5,\"nurl\":\"" + server.url(path) + "\"," + TARGETING + "}";
    }

    /**
     * The ad type string and the content type select the HTML or the VIDEO path, and
     * ImpressionTracking gets the same fetcher and executor as the adapter.
     */
    private O7InventoryRendererAdapter adapter(String adType, CreativeContentTypes contentType) {
        return new O7InventoryRendererAdapter(adType, fetcher, executor, contentType, new ImpressionTracking(fetcher, executor));
    }

    private final RtbCreativeLoadCallback loadCallback = new RtbCreativeLoadCallback() {
        @Override public void onCreativeLoadSuccess() { heard.add("loaded"); }
        @Override public void onCreativeLoadFailure(AdAdapterLoadErrors error, String message) { heard.add("load failed " + error + ": " + message); }
    };

    private final RtbCreativeRenderCallback renderCallback = new RtbCreativeRenderCallback() {
        @Override public void onCreativeRenderSuccess() { heard.add("shown"); }
        @Override public void onCreativeRenderFailure(AdAdapterShowErrors error, String message) { heard.add("show failed " + error); }
        @Override public void onCreativeRenderClicked() { heard.add("clicked"); }
        @Override public void onCreativeRenderCompleted() { heard.add("completed"); }
        @Override public void onCreativeRenderClosed() { heard.add("closed"); }
    };

    /**
     * renderCreative only starts an activity from the game, and Robolectric records that start
     * without launching anything, so this takes the recorded intent, checks it targets the
     * renderer activity, builds and sets it up, and idles so its posted work runs. The recorded
     * intent is consumed, so each render can be opened only once.
     */
    private ActivityController<O7InventoryRendererActivity> openRenderer() {
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(O7InventoryRendererActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<O7InventoryRendererActivity> controller = Robolectric.buildActivity(O7InventoryRendererActivity.class, started).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Depth-first search that returns the first view of the given type, possibly the root itself,
     * or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first visible TextView whose content description is "close", or null; the video
     * test uses null to show that no close control is offered before completion.
     */
    private static TextView closeControl(View root) {
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        for (TextView text : texts) {
            if ("close".contentEquals(text.getContentDescription() == null ? "" : text.getContentDescription())
                    && text.getVisibility() == View.VISIBLE) {
                return text;
            }
        }
        return null;
    }

    /**
     * Gathers every TextView in the tree in pre-order, including the root if it is one.
     */
    private static void collect(View view, List<TextView> texts) {
        if (view instanceof TextView) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Compares sets, so the order and repeats of the requests don't matter; after waiting, the
     * same check is asserted with the recorded paths as the failure message.
     */
    private void awaitPaths(String... expected) throws InterruptedException {
        Set<String> wanted = new HashSet<>(java.util.Arrays.asList(expected));
        NavidadTestSupport.awaitMain(() -> new HashSet<>(paths).containsAll(wanted));
        assertTrue(paths.toString(), new HashSet<>(paths).containsAll(wanted));
    }

    @Test
    public void htmlBidFromTheAdServerRendersInTheRendererActivityAndCallsItsImpression() throws Exception {
        O7InventoryRendererAdapter adapter = adapter("interstitial", CreativeContentTypes.HTML);
        adapter.loadCreative(bid(nurlBid("/creative.html")), game, loadCallback);
        // A single fetch is expected, for the nurl's creative page, before rendering starts.
        NavidadTestSupport.awaitMain(() -> fetched.get() == 1);
        assertTrue(paths.toString(), paths.contains("/creative.html"));

        // renderCreative gets no activity here; the renderer is started from the game that was
        // passed to loadCreative.
        adapter.renderCreative(null, renderCallback);
        ActivityController<O7InventoryRendererActivity> renderer = openRenderer();
        View root = renderer.get().getWindow().getDecorView();
        O7WebView webView = find(root, O7WebView.class);
        assertNotNull(webView);
        // The page is handed to the web view through loadDataWithBaseURL, and it must contain the
        // server's body unchanged.
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<p id=\"own-creative\">ad</p>"));
        // The shadow web view renders nothing, so the test fires onPageFinished itself; "loaded"
        // and "shown" are expected only after this call.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, O7WebView.HOST);
        assertTrue(heard.toString(), heard.contains("loaded") && heard.contains("shown"));
        // The impression is waited for rather than checked at once because it is requested on
        // another thread.
        awaitPaths("/impression?bid=1");

        // Clicking the close control, then idling, must report closed and finish the renderer
        // activity.
        closeControl(root).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(heard.toString(), heard.contains("closed"));
        assertTrue(renderer.get().isFinishing());
    }

    @Test
    public void rewardedVastVideoPlaysTracksAndRewardsOnlyItsCompletionThenShowsItsEndCard() throws Exception {
        O7InventoryRendererAdapter adapter = adapter("video", CreativeContentTypes.VIDEO);
        adapter.loadCreative(bid(nurlBid("/vast.xml")), game, loadCallback);
        NavidadTestSupport.awaitMain(() -> fetched.get() == 1);
        adapter.renderCreative(null, renderCallback);
        ActivityController<O7InventoryRendererActivity> renderer = openRenderer();
        View root = renderer.get().getWindow().getDecorView();
        RendererVideoView video = find(root, RendererVideoView.class);
        assertNotNull(video);
        ShadowVideoView player = shadowOf(video);
        // The video address is set on the player asynchronously, so the test waits for it and then
        // checks that it is the VAST file's media address.
        NavidadTestSupport.awaitMain(() -> player.getVideoURIString() != null);
        assertEquals(server.url("/media/ad.mp4").toString(), player.getVideoURIString());

        // Preparing the player is what reports "loaded" for a video; after the idle the player is
        // in START and "shown" has been reported.
        player.getOnPreparedListener().onPrepared(null);
        assertTrue(heard.toString(), heard.contains("loaded"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertTrue(heard.toString(), heard.contains("shown"));
        // Both the VAST's own impression and start tracking and the bid's impression address must
        // be requested once playback starts.
        awaitPaths("/track/impression", "/track/start", "/impression?bid=1");

        // no close and no reward before the video completes
        renderer.get().onBackPressed();
        // Back before completion must neither close the renderer nor grant the reward.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(closeControl(root));
        assertFalse(heard.toString(), heard.contains("completed") || heard.contains("closed"));

        // Completion reports "completed", switches to the companion end card in an O7WebView, and
        // triggers the complete and end card creativeView tracking calls.
        player.getOnCompletionListener().onCompletion(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(heard.toString(), heard.contains("completed"));
        O7WebView endCard = find(root, O7WebView.class);
        assertNotNull("end card shown", endCard);
        assertTrue(shadowOf(endCard).getLastLoadDataWithBaseURL().data.contains("<p id=\"end-card\">play now</p>"));
        awaitPaths("/track/complete", "/track/endcard");

        // Closing after the end card finishes the renderer, like the HTML close.
        closeControl(root).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(heard.toString(), heard.contains("closed"));
        assertTrue(renderer.get().isFinishing());
    }

    @Test
    public void playerErrorIsAShowFailureWithoutReward() throws Exception {
        O7InventoryRendererAdapter adapter = adapter("video", CreativeContentTypes.VIDEO);
        adapter.loadCreative(bid(nurlBid("/vast.xml")), game, loadCallback);
        NavidadTestSupport.awaitMain(() -> fetched.get() == 1);
        adapter.renderCreative(null, renderCallback);
        ActivityController<O7InventoryRendererActivity> renderer = openRenderer();
        ShadowVideoView player = shadowOf(find(renderer.get().getWindow().getDecorView(), RendererVideoView.class));
        NavidadTestSupport.awaitMain(() -> player.getVideoURIString() != null);
        player.getOnPreparedListener().onPrepared(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // A player error after the video has started must report a show failure with OTHER, give
        // no reward, and call the VAST error address with [ERRORCODE] filled in as 405.
        player.getOnErrorListener().onError(null, 1, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(heard.toString(), heard.contains("show failed " + AdAdapterShowErrors.OTHER));
        assertFalse(heard.toString(), heard.contains("completed"));
        awaitPaths("/track/error?code=405");
    }

    @Test
    public void noCreativeIsALoadFailure() throws Exception {
        // the ad server fails
        adapter("interstitial", CreativeContentTypes.HTML).loadCreative(bid(nurlBid("/gone.html")), game, loadCallback);
        // Waits for the first callback; remove(0) then empties heard so the next wait starts
        // again.
        NavidadTestSupport.awaitMain(() -> !heard.isEmpty());
        assertEquals("load failed " + AdAdapterLoadErrors.SDK_NETWORK_ERROR + ": Creative fetch failed: HTTP 500", heard.remove(0));

        // a VAST ad whose media the player cannot play
        adapter("video", CreativeContentTypes.VIDEO).loadCreative(bid(nurlBid("/flash-vast.xml")), game, loadCallback);
        // The flash media file offers no playable candidate, so the load fails with OTHER after
        // the VAST is fetched.
        NavidadTestSupport.awaitMain(() -> !heard.isEmpty());
        assertEquals("load failed " + AdAdapterLoadErrors.OTHER + ": No MediaConfig candidate", heard.remove(0));

        // a bid with neither markup nor link
        adapter("interstitial", CreativeContentTypes.HTML).loadCreative(bid("{\"id\":\"b2\",\"price\":1," + TARGETING + "}"), game, loadCallback);
        // There is no wait here because the failure for a bid with neither markup nor nurl is
        // reported during the loadCreative call itself.
        assertEquals("load failed " + AdAdapterLoadErrors.SDK_INTERNAL_ERROR + ": Bid cant be null.", heard.remove(0));
    }
}
