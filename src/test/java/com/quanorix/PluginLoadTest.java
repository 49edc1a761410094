/*
 * Starts the plugin manager as the app does at start, then polls the main looper for up to 30 s
 * until its listener hears of a failure. showLogin is called before loading so the login flag is
 * set. After the failure the test checks that the flag is still set. It also checks the plugin
 * name recorded in preferences, and that no plugin file was written under the files dir.
 */
package com.quanorix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.quanorix.utils.HotUpdateConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plugin loader as Initialization.init starts it after the agreement is accepted. The bundled
 * plugin apk is not in this build and a dex cannot load on the JVM, so loading ends in onLoadFail;
 * the calls made before it stay flagged for a later load.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PluginLoadTest {

    @Test
    public void theLoaderNamesTheBundledPluginFailsWithoutItAndKeepsEarlyCallsForLater() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Initialization.showLogin(activity);
        // isShowLogin is static, so the later check sees the value set here.
        assertTrue(Initialization.isShowLogin);

        AtomicInteger failed = new AtomicInteger();
        PluginManager manager = PluginManager.getInstance(app);
        manager.setLoaderListener(new LoaderListener() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFail() {
                failed.incrementAndGet();
            }
        });
        // start2 is called twice, and the later assert of exactly one failure shows the second
        // call does not add a second failed load.
        manager.start2();
        manager.start2();
        long end = System.currentTimeMillis() + 30_000;
        // Loading runs off the main thread. The loop idles the paused main looper so posted
        // callbacks are delivered, and sleeps to give the worker time. If the deadline passes,
        // failed stays 0 and the assert below reports it.
        while (failed.get() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, failed.get());
        // The jar-name key in the user-center preferences holds the track SDK file name even
        // though loading failed.
        assertEquals(HotUpdateConstants.trackSdkFileName, app.getSharedPreferences(
                HotUpdateConstants.userCenterShareName, Context.MODE_PRIVATE).getString(HotUpdateConstants.jarNameKey, ""));
        // The file was never placed under the data dir inside filesDir.
        assertFalse(new File(app.getFilesDir(), HotUpdateConstants.dataDirSuffix + "/" + HotUpdateConstants.trackSdkFileName).exists());
        assertTrue(Initialization.isShowLogin);
        // The notch info comes back empty.
        assertEquals("", Initialization.getPhoneNotchInfo());
    }
}
