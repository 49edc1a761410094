package com.ixtenix.talkingfriends.gui.options;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtenix.talkingfriends.MainRun;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingginger.Main;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Main's options screen as a user's finger goes through it. */
final class OptionsScreen {

    private final Main main;
    /** When the last tap ended, on the system clock the list's 300 ms between clicks is kept on. */
    private long lastRowTap;

    OptionsScreen(Main main) {
        this.main = main;
    }

    /** Lets the screen run on for a second, then lays the window out (Robolectric gives it no size). */
    void idle() {
        // One second of looper time runs delayed posts, such as the list's, before the layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = main.getWindow().getDecorView();
        // Exactly 480 × 800, so every view gets a size and a tap in the middle does not land at
        // 0,0.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Idling again runs what the layout posted.
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up in the middle of the view. */
    void tap(View view) {
        MainRun.tap(view);
        idle();
        // Taken after idle, so the 300 ms gap counts from when the tap's work ended.
        lastRowTap = System.currentTimeMillis();
    }

    /**
     * The options list's row with this label, as laid out on the screen (a list is built off the
     * main thread, so this waits for it a while).
     */
    View row(String label) {
        // Real time, not looper time, because the rows are built on another thread; it gives up
        // after 10 s.
        long end = System.currentTimeMillis() + 10_000;
        StringBuilder seen = new StringBuilder();
        while (System.currentTimeMillis() < end) {
            ViewGroup list = main.getSoftViewPlaceholder().findViewById(R.id.optionsList);
            // Rebuilt on each pass, so a failure lists only the rows of the last pass.
            seen.setLength(0);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                CharSequence text = ((TextView) row.findViewById(R.id.optionsItemText)).getText();
                if (label.contentEquals(text)) {
                    // the list takes no click within 300 ms of its last (on the system clock)
                    while (System.currentTimeMillis() < lastRowTap + 350) {
                        pause();
                    }
                    return row;
                }
                seen.append(text).append('|');
            }
            pause();
        }
        throw new AssertionError("no row " + label + " among " + seen);
    }

    private void pause() {
        // Idling here also runs on the main looper what the background thread posted.
        idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The address of the page the options' web view shows. */
    String page() {
        WebView page = main.getSoftViewPlaceholder().findViewById(R.id.optionsWebView);
        return shadowOf(page).getLastLoadedUrl();
    }
}
