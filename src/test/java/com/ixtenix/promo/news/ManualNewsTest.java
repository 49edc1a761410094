/*
 * Drives ManualNewsManager end to end against a MockWebServer that serves a small PNG for any path
 * starting with /img, answers 204 for /click paths and 404 for everything else. Each test builds
 * creatives whose click and image addresses point at that server and feeds them through load,
 * which waits on the manager's listener until nothing is pending. The tests then check readiness,
 * the grid button, the click ping, context validity or the news dialog. The manager and server are
 * rebuilt for every test, and each load call replaces the listener.
 */
package com.ixtenix.promo.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.promo.news.manual.ManualNewsManager;
import com.ixtenix.promo.news.ui.NewsDialog;
import com.ixtenix.promo.news.ui.PromoGridButtonController;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManualNewsTest {

    /**
     * Started fresh in setUp and shut down in tearDown; its url() builds the absolute addresses
     * put into the creatives, so those exist only after start().
     */
    private MockWebServer server;
    /**
     * Given the application context before init, in the order setUp keeps.
     */
    private ManualNewsManager manager;

    @Before
    public void setUp() throws Exception {
        // A real 4 by 4 PNG so that image decoding succeeds; every image request gets these same
        // bytes.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] image = png.toByteArray();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only paths beginning with /img succeed, so /missing.png falls through to the 404
                // below and counts as a failed image.
                if (request.getPath().startsWith("/img")) {
                    return new MockResponse().setBody(new Buffer().write(image));
                }
                if (request.getPath().startsWith("/click")) {
                    return new MockResponse().setResponseCode(204);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        manager = new ManualNewsManager();
        manager.setContext(ApplicationProvider.getApplicationContext());
        manager.init();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds one creative as the grid carries it: nID is the id, cU the click address on the mock
     * server, aU the address opened on click. With a null imagePath the bIU key is left out
     * entirely rather than set to null.
     */
    private JSONObject creative(int id, String imagePath) throws Exception {
        JSONObject c = new JSONObject().put("nID", id).put("cU", server.url("/click?n=" + id).toString())
                .put("aU", "https://store.example/app" + id);
        if (imagePath != null) {
            c.put("bIU", server.url(imagePath).toString());
        }
        return c;
    }

    /** Loads the grid's manual news and waits until the manager has finished preparing it. */
    private void load(JSONObject... creatives) throws Exception {
        // Wraps the creatives as the grid's mN object holding a c array, the shape loadNews is
        // given here.
        JSONObject grid = new JSONObject().put("mN", new JSONObject().put("c", new JSONArray(java.util.Arrays.asList(creatives))));
        final CountDownLatch done = new CountDownLatch(1);
        // The listener may fire more than once; only a call that sees nothing pending releases the
        // latch, and a countDown on a latch already at zero does nothing.
        manager.setListener(m -> {
            if (!m.isNewsPending()) {
                done.countDown();
            }
        });
        manager.loadNews(grid, new Date(), false);
        // Fails instead of hanging if preparation does not settle within 10 seconds.
        assertTrue("news not prepared in time", done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void manualNewsFromTheGridIsPreparedAndTheGridButtonShowsIt() throws Exception {
        load(creative(7, "/img7.png"));

        assertTrue(manager.isNewsReady());
        NewsCreativeHandler handler = manager.getFirstReadyCreativeHandler();
        assertEquals(7, handler.getNewsCreativeData().getNewsId());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView button = new ImageView(activity);
        ImageView placeholder = new ImageView(activity);
        NewsInteraction interaction = new NewsInteraction();
        interaction.setNewsManager(manager);
        // Constructing the controller is all it takes here: with a ready creative it shows the
        // button with a drawable and hides the placeholder.
        new PromoGridButtonController(activity, button, placeholder, interaction);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, placeholder.getVisibility());
        assertNotNull(button.getDrawable());
    }

    @Test
    public void aClickPingsTheClickAddressAndOpensTheActionAddress() throws Exception {
        load(creative(3, "/img3.png"));
        NewsContext context = manager.getCurrentNewsContext();
        NewsCreativeHandler handler = manager.getFirstReadyCreativeHandler();
        NewsInteraction interaction = new NewsInteraction();
        interaction.setNewsManager(manager);
        interaction.setNewsEventReporter(manager.getNewsEventReporter());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The call must return true and start an activity for the creative's aU, which the shadow
        // activity then reports.
        assertTrue(interaction.clicked(context, handler, activity));

        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://store.example/app3", opened.getDataString());
        RecordedRequest click = null;
        // The server also recorded the image request, so up to five requests are taken, each
        // waiting at most 5 seconds, until one with a /click path turns up.
        for (int i = 0; i < 5 && click == null; i++) {
            RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
            if (r != null && r.getPath().startsWith("/click")) {
                click = r;
            }
        }
        assertNotNull(click);
        // The ping goes to cU with cT=static appended, since this creative is shown as a still
        // image.
        assertEquals("/click?n=3&cT=static", click.getPath());
    }

    @Test
    public void aCreativeWhoseImageFailsOrIsMissingIsNeverReadyAndAStaleContextIsRefused() throws Exception {
        // Creative 1's image answers 404 and creative 2 has no image address, so neither can
        // become ready.
        load(creative(1, "/missing.png"), creative(2, null));

        assertFalse(manager.isNewsReady());
        assertNull(manager.getFirstReadyCreativeHandler());
        // the creative without an image was dropped, the failed one stays for a later try
        assertEquals(1, manager.getCurrentNewsContext().getPreparer().getCreativeHandlers().size());

        // Kept before the second load replaces the current context; validateNewsContext then
        // refuses this older context and accepts only the new one.
        NewsContext old = manager.getCurrentNewsContext();
        load(creative(5, "/img5.png"));
        assertTrue(manager.isNewsReady());
        assertFalse(manager.validateNewsContext(old));
        assertTrue(manager.validateNewsContext(manager.getCurrentNewsContext()));
    }
    @Test
    public void theNewsUiHonoursOnlyButtonClickableAndNoButtonAndReportsItsCloseOnce() throws Exception {
        // The first creative carries oBC and a Base64 bT, while the second asks for no button
        // through bTy.
        load(creative(1, "/img1.png").put("oBC", true).put("bT", "UGxheQ=="),
                creative(2, "/img2.png").put("bTy", "nobutton"));
        List<NewsCreativeHandler> handlers = manager.getCurrentNewsContext().getPreparer().getReadyCreativeHandlers();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        NewsDialog.Callbacks callbacks = new NewsDialog.Callbacks() {
            @Override
            public void onCreativeClicked(NewsCreativeHandler handler) {
                calls.add("click " + handler.getNewsCreativeData().getNewsId());
            }

            @Override
            public void onClosed() {
                calls.add("closed");
            }
        };

        NewsDialog buttonOnly = new NewsDialog(activity, handlers.get(0), callbacks);
        buttonOnly.show();
        android.view.ViewGroup root = (android.view.ViewGroup) buttonOnly.getCloseButton().getParent();
        // Child 0 of the close button's parent is the image; tapping it records nothing here, so
        // the first entry in calls comes from the button below.
        root.getChildAt(0).performClick(); // the image: not clickable for this creative
        assertEquals("Play", buttonOnly.getButton().getText().toString());
        buttonOnly.getButton().performClick();
        // Closing and then dismissing must record a single closed entry, as the final list checks.
        buttonOnly.getCloseButton().performClick();
        buttonOnly.dismiss();
        // Runs what the dismissal posted to the main looper before the next dialog opens.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        NewsDialog noButton = new NewsDialog(activity, handlers.get(1), callbacks);
        noButton.show();
        // With bTy set to nobutton there is no button view, and the image itself takes the click,
        // recorded as click 2.
        assertNull(noButton.getButton());
        ((android.view.ViewGroup) noButton.getCloseButton().getParent()).getChildAt(0).performClick();
        noButton.dismiss();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        // The order is button click, one close, image click, one close.
        assertEquals(java.util.Arrays.asList("click 1", "closed", "click 2", "closed"), calls);
    }
}
