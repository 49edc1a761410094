package com.bradedex.demand;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.bradedex.demand.agreement.Constant;
import com.ixtenix.felis.core.FreshProcess;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.SplashActivity;
import com.ixtenix.talkinggingerfree.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import start.AudioTrackStandIn;
import start.GameStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash ad as the launcher chain sets it: FirstActivity asks the ad config, which may turn the
 * splash off (no splash entries: AD_CONFIG -1); the splash screen opens the game, and back from
 * Home the game reopens the splash only while the ad config lets it (MainAdsTest: reopened).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = AudioTrackStandIn.class)
public class SplashAdStartTest {

    private FrontDoorServer server;
    private final List<String> uncaught = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // AD_CONFIG is static, so it is reset to keep -1 from reaching the next test.
        Constant.AD_CONFIG = 0;
        // the next test's application starts its own felis core, and its Main is the first one
        FreshProcess.reset();
        // Exceptions from other threads are only printed. They do not fail the test.
        for (String e : uncaught) {
            System.out.println("uncaught on another thread: " + e);
        }
    }

    @Test
    public void anAdConfigWithoutSplashKeepsTheSplashFromComingBackAfterHome() throws Exception {
        server = new FrontDoorServer().start();
        // No priority entries, so AD_CONFIG becomes -1 and the splash is off.
        server.adConfig = "{\"result\":true,\"data\":{\"priority_configs\":[]}}";
        Application app = ApplicationProvider.getApplicationContext();
        FrontDoorServer.registerApplication(app, null);
        // a returning user: agreement and age gate answered before
        app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).edit()
                .putBoolean("2", false).putBoolean("OldUser", true).commit();
        app.getSharedPreferences("com.ixtenix.agegate", 0).edit().putInt("ageGateResponse", 1).commit();

        // an exception on another thread (the engine's, once stopped) is reported, not left to the
        // error reporter, which would end the VM
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(t.getName() + ": " + e));
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        FrontDoorServer.waitFor("the game", () -> shadowOf(first.get()).peekNextStartedActivity() != null);
        // The empty ad config has already been applied by the time the splash starts.
        assertEquals(-1, Constant.AD_CONFIG);
        Intent splashIntent = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        // the splash shows, then opens the game
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        assertNotNull(splash.findViewById(R.id.splashAgeRemind));
        // Three seconds of looper time let the splash's delay run out so it starts the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent mainIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), mainIntent.getComponent().getClassName());

        GameStart.newProcess();
        ActivityController<Main> game = Robolectric.buildActivity(Main.class, mainIntent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Home, and back
        game.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The broadcast is delivered on the main looper. Idling before the pause makes the game
        // see the Home press before it stops.
        shadowOf(Looper.getMainLooper()).idle();
        game.pause().stop();
        // Restarting after the stop is the way back from Home that would reopen the splash.
        game.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> started = new ArrayList<>();
        // Drains every started intent. An intent without a component is recorded by its action.
        for (Intent i; (i = shadowOf(game.get()).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        // With AD_CONFIG at -1, the splash must not be among the started screens.
        assertFalse(started.toString(), started.contains(SplashActivity.class.getName()));
    }
}
