/*
 * Robolectric tests drive the first activity through the privacy-agreement flow, with a local
 * FrontDoorServer started in setUp and shut down in tearDown for each test. Every test builds
 * FirstActivity and waits until it has queued a started intent. When that intent is the agreement
 * screen, the test builds PrivacyAgreementActivity from it and clicks accept or refuse. The main
 * looper is paused, so delayed work runs only when a test idles it or waits through
 * FrontDoorServer.waitFor. Answers seeded into the "PrivacyAgreement" preferences before setup (a
 * version key, OldUser, agreementTime) choose between a new user, a returning one and one who
 * already accepted.
 */
package com.bradedex.demand;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bradedex.demand.agreement.Constant;
import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.PrivacyAgreementActivity;
import com.bradedex.privacy.agreement.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FirstActivityTest {

    /**
     * Class name the first activity must launch last on every path that reaches the game; it is
     * compared with the component of the popped intent, not with a Class object.
     */
    private static final String GAME = "com.ixtenix.talkingginger.SplashActivity";

    private FrontDoorServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so the requests looked up with server.request and the steps
        // from eventSteps belong to this test only.
        server = new FrontDoorServer().start();
        app = ApplicationProvider.getApplicationContext();
        // Registered with a null permission array here; the returning-user test registers again
        // with one permission before it builds any activity.
        FrontDoorServer.registerApplication(app, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * peek leaves the intent queued, so waitFor conditions can call this again and again, and
     * tests then pop it with getNextStartedActivity; it returns null until something has been
     * started.
     */
    private static Intent nextStarted(ActivityController<?> controller) {
        return shadowOf(controller.get()).peekNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheAgreementAndAcceptGoesOnToTheGame() throws Exception {
        AtomicInteger accepted = new AtomicInteger();
        JkPrivacyAgreementSDK.registerApplicationListener(accepted::incrementAndGet);
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        FrontDoorServer.waitFor("the agreement screen", () -> nextStarted(first) != null);
        // Popping the agreement intent empties the queue, so the next nextStarted check turns
        // non-null only for the game's intent.
        Intent agreementIntent = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(PrivacyAgreementActivity.class.getName(), agreementIntent.getComponent().getClassName());

        // Robolectric does not launch a started activity by itself, so the agreement screen is
        // built from the captured intent, keeping its extras.
        PrivacyAgreementActivity agreement = Robolectric.buildActivity(PrivacyAgreementActivity.class, agreementIntent).setup().get();
        // The body text is waited for rather than read at once, since setup alone does not leave
        // it in the view.
        FrontDoorServer.waitFor("the agreement's text", () ->
                ((TextView) agreement.findViewById(R.id.jk_agreement_content)).getText().toString().contains("协议正文"));
        assertEquals("用户协议及隐私政策", ((TextView) agreement.findViewById(R.id.agreement_title_tv)).getText().toString());

        agreement.findViewById(R.id.jk_agreement_accept).performClick();
        FrontDoorServer.waitFor("the game", () -> nextStarted(first) != null);

        assertEquals(GAME, shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.get().isFinishing());
        assertTrue(agreement.isFinishing());
        assertEquals(1, accepted.get());
        // The ad config was asked (splash sub type 42: native splash first) and the version checked.
        assertNotNull(server.request("commonServer/app-config/get-ad-config/10001/1"));
        assertEquals(2, Constant.AD_CONFIG);
        assertNotNull(server.request("v2/version-update/" + app.getPackageName()));
        // The agreement's steps reached the event endpoint: shown (0), then accepted by a new user (1).
        FrontDoorServer.waitFor("the accept event", () -> server.eventSteps().contains("1"));
        assertTrue(server.eventSteps().contains("0"));
        // The answer is kept: version 2 accepted, an old user from now on.
        SharedPreferences prefs = app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        // The default of true makes a missing key fail, so only an explicit false stored under
        // version key "2" passes.
        assertFalse(prefs.getBoolean("2", true));
        assertTrue(prefs.getBoolean("OldUser", false));
    }

    @Test
    public void aSecondStartSkipsTheAgreement() throws Exception {
        // Version "2" stored as accepted, together with OldUser, makes FirstActivity skip the
        // agreement; commit() writes synchronously, so the values are in place before setup reads
        // them.
        app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).edit()
                .putBoolean("2", false).putBoolean("OldUser", true).commit();
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        FrontDoorServer.waitFor("the game", () -> nextStarted(first) != null);
        assertEquals(GAME, shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReturningUserWhoAcceptsANewVersionStartsTheApplicationsSdks() throws Exception {
        // A second registration, now with WRITE_EXTERNAL_STORAGE, made before the activity is
        // built.
        FrontDoorServer.registerApplication(app, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        AtomicInteger accepted = new AtomicInteger();
        JkPrivacyAgreementSDK.registerApplicationListener(accepted::incrementAndGet);
        // Version 1 accepted and its permission note confirmed on an earlier start.
        app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).edit().putBoolean("1", false)
                .putBoolean("OldUser", true).putBoolean("PermissionOk", true).putLong("agreementTime", 0).commit();
        // A flag in a second preferences file is seeded too, alongside the version "1" answer.
        app.getSharedPreferences("bradedexAgreement", Context.MODE_PRIVATE).edit().putBoolean("isUserAgree", true).commit();
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        // Only version "1" was accepted, so the screen is shown again even though OldUser is true.
        FrontDoorServer.waitFor("the agreement screen", () -> nextStarted(first) != null);
        Intent agreementIntent = shadowOf(first.get()).getNextStartedActivity();
        PrivacyAgreementActivity agreement = Robolectric.buildActivity(PrivacyAgreementActivity.class, agreementIntent).setup().get();

        agreement.findViewById(R.id.jk_agreement_accept).performClick();
        FrontDoorServer.waitFor("the game", () -> nextStarted(first) != null);

        assertEquals(GAME, shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        // The application listener fires for a returning user's acceptance too, exactly once.
        assertEquals(1, accepted.get());
    }

    @Test
    public void aNewUserWhoDeclinesLeavesWithoutTheGame() throws Exception {
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        FrontDoorServer.waitFor("the agreement screen", () -> nextStarted(first) != null);
        Intent agreementIntent = shadowOf(first.get()).getNextStartedActivity();
        PrivacyAgreementActivity agreement = Robolectric.buildActivity(PrivacyAgreementActivity.class, agreementIntent).setup().get();
        // The refuse button ignores taps within 1.5 s of the screen's start; the refusal is
        // carried out 800 ms after the tap.
        Thread.sleep(1600);
        // Thread.sleep moves the wall clock and idleFor moves the paused looper's clock by the
        // same 1.6 s, so the 1.5 s guard has passed whichever clock it reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        agreement.findViewById(R.id.jk_agreement_refused_to).performClick();
        // Idling exactly the 800 ms delay runs the posted refusal, and the asserts below read its
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        assertTrue(first.get().isFinishing());
        assertTrue(agreement.isFinishing());
        ShadowActivity host = shadowOf(first.get());
        // A new user's refusal queues no intent at all, so the next started activity is null.
        assertNull(host.getNextStartedActivity());
        // A refusing new user is not marked as an old user; with a default of false, an absent key
        // passes as well.
        assertFalse(app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).getBoolean("OldUser", false));
    }

    @Test
    public void aReturningUserWhoDeclinesANewVersionStillGoesOnToTheGame() throws Exception {
        app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).edit()
                .putBoolean("1", false).putBoolean("OldUser", true).putLong("agreementTime", 0).commit();
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        FrontDoorServer.waitFor("the agreement screen", () -> nextStarted(first) != null);
        Intent agreementIntent = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(PrivacyAgreementActivity.class.getName(), agreementIntent.getComponent().getClassName());
        PrivacyAgreementActivity agreement = Robolectric.buildActivity(PrivacyAgreementActivity.class, agreementIntent).setup().get();
        // The same 1.6 s on both clocks as in the new-user refusal, to get past the refuse
        // button's 1.5 s guard.
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        agreement.findViewById(R.id.jk_agreement_refused_to).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        // Unlike a new user, a returning one who refuses is still sent to the game, so its intent
        // is waited for after the refusal runs.
        FrontDoorServer.waitFor("the game", () -> nextStarted(first) != null);
        assertEquals(GAME, shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        // Version 2 stays unaccepted, so it is offered again next time.
        assertTrue(app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).getBoolean("2", true));
    }
}
