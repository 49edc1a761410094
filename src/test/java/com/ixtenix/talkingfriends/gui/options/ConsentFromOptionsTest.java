package com.ixtenix.talkingfriends.gui.options;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.felis.core.FreshProcess;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.funnetworks.consent.ConsentTool;
import com.ixtenix.funnetworks.consent.GameEngineConsentDto;
import com.ixtenix.funnetworks.grid.GridStart;
import com.ixtenix.talkingfriends.MainRun;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.view.consent.ConsentDialog;
import com.ixtenix.talkingfriends.gui.view.consent.GdprCheckbox;
import com.ixtenix.talkingginger.Main;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;

import start.AudioTrackStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 3: the consent dialog from the options. The grid places the user in a GDPR country, sets the
 * age limit and names the ad partners; a returning user (age given before, partner approved) opens the
 * options with Main's button, taps the interest-based ads row, withdraws the consent in the
 * dialog and submits; the answer is kept.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class})
public class ConsentFromOptionsTest {

    // Starts its own felis core, whatever earlier classes left.
    @ClassRule
    public static final TestRule FRESH = FreshProcess.rule();

    @Test
    public void theConsentRowOfAGdprCountryOpensTheDialogThatKeepsAChangedAnswer() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The age was given on an earlier start.
        new AgeGateInfo(app).setUserBirthYear(Calendar.getInstance().get(Calendar.YEAR) - 30);
        // Stored before the start, so the dialog shows the partner already approved.
        ConsentTool.getInstance(app).setConsents(Collections.singletonList(
                new GameEngineConsentDto("adnet-a", "Ad Net A", true)));
        // The grid sets the country, an age limit of 13 and the one partner.
        GridStart start = new GridStart("\"clientCountryCode\":\"DE\",\"pC\":{\"aGL\":13},"
                + "\"consentTool\":{\"providers\":[{\"id\":\"adnet-a\",\"displayName\":\"Ad Net A\"}]}");
        // stop() runs even when a check fails.
        try {
            Main main = start.start();
            // the grid's country and age limit
            GridStart.await(() -> ConsentTool.getInstance(main).isGdprCountry(), "the grid's country");
            assertTrue(AgeGateInfo.isAgeGatePassed(main));
            OptionsScreen options = new OptionsScreen(main);

            // Options, then settings, then the interest-based ads row.
            options.tap(main.findViewById(R.id.buttonInfo));
            options.tap(options.row(main.getString(R.string.settings)));
            options.tap(options.row(main.getString(R.string.interest_based_ads)));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(dialog), dialog instanceof ConsentDialog && dialog.isShowing());

            // the partner the grid names, approved as answered before; the finger takes it back
            ViewGroup table = dialog.findViewById(R.id.tblIbaConsentss);
            // One row for each partner the grid names.
            assertEquals(1, table.getChildCount());
            // The checkbox is the row's first child.
            GdprCheckbox partner = (GdprCheckbox) ((ViewGroup) table.getChildAt(0)).getChildAt(0);
            assertTrue(partner.isOptionChecked());
            // Tapped through the dialog's window, so the tap reaches the box only where it can be
            // seen.
            touch(partner.findViewById(R.id.chkBox));
            assertFalse(partner.isOptionChecked());
            touch(dialog.findViewById(R.id.btnSubmit));

            // Submitting closes the dialog.
            assertFalse(dialog.isShowing() || ConsentDialog.isShown());
            // The withdrawn consent is stored.
            assertFalse(ConsentTool.getInstance(main).haveConsent("adnet-a"));
            // back on the options
            assertEquals(1, main.getSoftViewPlaceholder().getChildCount());
        } finally {
            start.stop();
        }
    }

    /** A finger down and up on the view, through the dialog's window. */
    private static void touch(View view) {
        MainRun.tapInWindow(view);
        // Lets the tap's work run before the next check.
        GridStart.idle(100);
    }
}
