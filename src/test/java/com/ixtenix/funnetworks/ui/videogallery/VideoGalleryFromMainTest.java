/*
 * Runs a full online first start through GridStart, with a grid whose "vGU" key names the local
 * server's gallery page. The test answers the age gate, taps the gallery button once the game is
 * running, and checks that a dialog loads that page while the game is soft-paused, and that back
 * closes the dialog and resumes the game. The main looper is paused, so each step that posts work
 * is followed by GridStart.idle or GridStart.await before its result is checked.
 */
package com.ixtenix.funnetworks.ui.videogallery;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.felis.core.FreshProcess;
import com.ixtenix.funnetworks.grid.GridStart;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingginger.Main;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import start.AudioTrackStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: the video gallery. The grid names the gallery's page ("vGU"); the game's gallery button
 * shows, and a tap opens the page full screen over the paused game; back closes it and the game
 * goes on.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class}, instrumentedPackages = "process.videoGallery")
public class VideoGalleryFromMainTest {

    @ClassRule
    public static final TestRule FRESH = FreshProcess.rule();

    @Test
    public void theGalleryButtonOpensTheGridsGalleryPageOverThePausedGame() throws Exception {
        // GridStart's dispatcher replaces "$SERVER/" with the server's root address when it
        // answers the config request, so the grid names the same address that
        // server.url("/gallery/index.html") gives in the assertion below.
        GridStart start = new GridStart("\"vGU\":\"$SERVER/gallery/index.html\"");
        try {
            // start() returns only after GridManager holds a grid, and the first start then shows
            // the age gate that answerAgeGate requires as the latest dialog.
            Main main = start.start();
            start.answerAgeGate();
            View button = main.findViewById(R.id.videoSharingGalleryButton);
            // Waiting for both conditions means the tap reaches a game that is not already paused,
            // so the later isAppSoftPaused assertions can only be satisfied by the gallery pausing
            // and resuming it.
            GridStart.await(() -> button.getVisibility() == View.VISIBLE && !main.isAppSoftPaused(),
                    "the gallery button on the running game");

            // A down followed by an up at the button's centre makes a tap; any work the click
            // posts runs only during the idle that follows.
            touch(button, MotionEvent.ACTION_DOWN);
            touch(button, MotionEvent.ACTION_UP);
            GridStart.idle(100);

            Dialog gallery = ShadowDialog.getLatestDialog();
            assertTrue(gallery.isShowing());
            WebView page = findWebView(gallery.getWindow().getDecorView());
            // The shadow records the address passed to loadUrl without fetching it, so this checks
            // which page was asked for, not what the server served.
            assertEquals(start.server.url("/gallery/index.html").toString(), shadowOf(page).getLastLoadedUrl());
            assertTrue(main.isAppSoftPaused());

            gallery.onBackPressed();
            GridStart.idle(100);
            assertFalse(gallery.isShowing());
            assertFalse(main.isAppSoftPaused());
        } finally {
            start.stop();
        }
    }

    // The coordinates are relative to the view, so half its width and height hit its centre;
    // recycle returns the event to the pool once dispatch has finished with it.
    private static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, button.getWidth() / 2f, button.getHeight() / 2f, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }

    // Depth-first search that returns the first WebView, which may be the root itself, or null if
    // the tree has none.
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
