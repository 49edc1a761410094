/*
 * Opens the options with Main's options button and walks them through an OptionsScreen, which
 * taps, idles, lays out the window and waits for list rows by label. One test checks that two rows
 * load bundled asset pages, that a settings switch is written to the shared preferences and shows
 * checked when reopened, and that closing ends the soft pause. The other goes through the two
 * confirmation dialogs of the account cancellation and checks the command that clears the app's
 * data.
 */
package com.ixtenix.talkingfriends.gui.options;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.talkingfriends.MainRun;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingginger.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import start.AudioTrackStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The options screen as the user opens it with Main's options button: its rows, the pages they
 * open from the bundled assets, a switch kept in the preferences, and the account cancellation.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class})
public class OptionsFromMainTest {

    // Built fresh for each test by MainRun, with the age gate already answered so that the options
    // button can be reached.
    private Main main;
    // Holds the time of the last tap, so the same instance must serve every tap and row lookup
    // within a test.
    private OptionsScreen screen;

    @Before
    public void startWithTheAgeGateAnswered() {
        Application app = ApplicationProvider.getApplicationContext();
        // Thirty years back from the current year, so the age gate counts as passed before Main
        // starts.
        new AgeGateInfo(app).setUserBirthYear(Calendar.getInstance().get(Calendar.YEAR) - 30);
        main = new MainRun().main;
        screen = new OptionsScreen(main);
    }

    // These helpers only forward to screen, so every tap and lookup shares its last-tap time.
    private void idle() {
        screen.idle();
    }

    private void tap(View view) {
        screen.tap(view);
    }

    private View row(String label) {
        return screen.row(label);
    }

    private String page() {
        return screen.page();
    }

    @Test
    public void optionsOpenTheirPagesFromTheAssetsAndKeepASwitch() {
        tap(main.findViewById(R.id.buttonInfo));
        // The options open as a soft view, the placeholder's only child.
        assertEquals(1, main.getSoftViewPlaceholder().getChildCount());

        tap(row(main.getString(R.string.info_web_button_how_to_play)));
        // The shadow web view reports the last address it loaded, here the bundled about page.
        assertEquals("file:///android_asset/info/about.html", page());
        // Going back returns to the list, where the next row can be found.
        tap(main.getSoftViewPlaceholder().findViewById(R.id.backButton));

        tap(row(main.getString(R.string.legal_terms)));
        assertEquals("file:///android_asset/info/eula.html", page());
        tap(main.getSoftViewPlaceholder().findViewById(R.id.backButton));

        // listen longer: off, switched on, still on when the screen is opened again
        tap(row(main.getString(R.string.settings)));
        // The switch starts off; false is also the fallback when the key is missing, so this only
        // shows it is not on.
        assertFalse(main.getSharedPreferences().getBoolean(GameOptionPreferenceKey.ListenLonger.getKey(), false));
        tap(row(main.getString(R.string.listen_title)));
        assertTrue(main.getSharedPreferences().getBoolean(GameOptionPreferenceKey.ListenLonger.getKey(), false));

        // Closing removes the soft view and ends the soft pause.
        tap(main.getSoftViewPlaceholder().findViewById(R.id.closeButton));
        assertEquals(0, main.getSoftViewPlaceholder().getChildCount());
        assertFalse(main.isAppSoftPaused());

        tap(main.findViewById(R.id.buttonInfo));
        tap(row(main.getString(R.string.settings)));
        // After reopening, the row's checkbox is drawn from the checkmark resource, which shows
        // the stored value is read back.
        ImageView listenLonger = row(main.getString(R.string.listen_title)).findViewById(R.id.optionsItemCheckbox);
        assertEquals(R.drawable.checkmark, shadowOf(listenLonger.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void accountCancellationAsksTwiceThenWipesTheData() throws Exception {
        // the device's `pm` is the stand-in in stubs/bin (Surefire puts it on the PATH)
        Path pmLog = Paths.get(System.getenv("PM_LOG"));
        // Deleted first so that only this run's lines are read.
        Files.deleteIfExists(pmLog);
        tap(main.findViewById(R.id.buttonInfo));
        // The row is matched exactly on this label.
        tap(row("\u6e38\u620f\u8d26\u53f7\u6ce8\u9500"));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // The first confirmation closes on its confirm button, and a different dialog takes its
        // place.
        first.findViewById(R.id.dialog_btn_sure).performClick();
        idle();
        assertFalse(first.isShowing());

        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        // The second dialog is told apart from the first by its title.
        assertEquals("\u6e38\u620f\u8d26\u53f7\u6ce8\u9500\u91cd\u8981\u63d0\u9192",
                ((TextView) second.findViewById(R.id.dialog_title)).getText().toString());
        second.findViewById(R.id.dialog_btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // online: the wipe is under way, and 3 s later it clears the game's data with `pm clear`
        assertEquals("\u6b63\u5728\u6ce8\u9500\u8d26\u53f7", ShadowToast.getTextOfLatestToast());
        // Moves the paused looper's clock forward by those three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The log is written outside the looper, so the test polls in real time, up to 100 times
        // 50 ms, until the file has content.
        for (int i = 0; i < 100 && (!Files.exists(pmLog) || Files.size(pmLog) == 0); i++) {
            Thread.sleep(50);
        }
        // Exactly one call, clearing this app's own package.
        assertEquals(List.of("clear " + main.getPackageName()), Files.readAllLines(pmLog));
        // the command ran: no failure toast replaced the first
        assertEquals("\u6b63\u5728\u6ce8\u9500\u8d26\u53f7", ShadowToast.getTextOfLatestToast());
    }
}
