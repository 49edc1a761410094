/*
 * Checks what brushing costs in tooth paste, through the real Main screen. One brushing round
 * takes a tube, and buying the unlimited pack makes the next round free. With zero tubes on the
 * free version, pressing the toothbrush shows the buy view instead of brushing. brushTeeth is the
 * shared round: press, wait for the animation and for progress, hold for long enough, release, and
 * wait for the main state.
 */
package com.ixtenix.talkingginger;

import android.view.View;

import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.felis.billing.api.Purchase;
import com.ixtenix.felis.billing.api.PurchaseUpdate;
import com.ixtenix.talkingginger.animation.toothbrush.ToothbrushAnimation;
import com.ixtenix.talkingginger.gamelogic.UserProgress;
import com.ixtenix.talkingginger.toothpaste.ToothPasteManager;
import com.ixtenix.talkingginger.toothpaste.ToothPastePack;
import com.ixtenix.talkinggingerfree.R;
import com.ixtenix.util.FelisBillingPurchaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import start.AudioTrackStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 5: brushing uses one tube of tooth paste; with none left the toothbrush opens the shop;
 * with the full version bought brushing uses none. The game's logic runs on the host's clock
 * (its package is instrumented), so idling moves its brushing time.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class}, instrumentedPackages = {"process.toothbrush", "com.ixtenix.talkingginger.gamelogic"})
public class ToothbrushTest {

    @Test
    public void brushingUsesATubeNoneLeftOpensTheShopTheFullVersionUsesNone() {
        GameScreen screen = GameScreen.start();
        Main main = screen.main;
        ToothPasteManager tubes = main.getToothPasteManager();
        int before = tubes.getNumber();
        // The later checks compare against before - 1, so the test needs at least one tube to
        // start with.
        assertTrue(before > 0);

        brushTeeth(screen);
        // One full round took exactly one tube.
        assertEquals(before - 1, tubes.getNumber());

        // the user bought the full version (the store answered paid to the test's own call)
        main.onPurchase(new PurchaseUpdate.Success(FelisBillingPurchaseHelper.mapToInAppProduct(ToothPastePack.INFINITY.getId()), paid()));
        assertTrue(main.isFullVersion(false));
        // Progress is reset so the second round starts from zero and reaches enough brushing the
        // same way the first did.
        main.getUserProgress().resetUserProgress();
        brushTeeth(screen);
        // The count is still before - 1, so the round made under the full version took nothing.
        assertEquals(before - 1, tubes.getNumber());

        // none left, free version: the toothbrush opens the shop instead
        main.getSharedPreferences().edit().putBoolean("fullVersion", false).apply();
        // The current count is passed negated, after which the test expects no tubes left.
        tubes.consumedToothPaste(-tubes.getNumber(), true);
        screen.press(R.id.toothbrush);
        screen.idle(500);
        // The current state is still the main state, so no brushing started. The soft pause and
        // the placeholder holding toothPasteBuyView are the shop being shown.
        assertSame(main.getMainState(), main.getStateManager().getCurrentState());
        assertTrue(main.isAppSoftPaused());
        assertEquals(View.VISIBLE, main.getSoftViewPlaceholder().getVisibility());
        assertNotNull(main.getSoftViewPlaceholder().findViewById(R.id.toothPasteBuyView));
    }

    private static void brushTeeth(GameScreen screen) {
        Main main = screen.main;
        UserProgress progress = main.getUserProgress();
        screen.press(R.id.toothbrush);
        assertSame(main.getToothbrushState(), main.getStateManager().getCurrentState());
        screen.awaitPlaying(ToothbrushAnimation.class);
        GameScreen.await(() -> {
            // The test idles in 10 ms steps, so brushing progress is noticed soon after it starts.
            screen.idle(10);
            return progress.getTeethBrushingProgress() > 0;
        }, "brushing");
        // The test holds for 8.5 s of host clock and then requires isEnoughTeethBrushing, so it
        // relies on this span being enough.
        screen.idle(8500);
        assertTrue(progress.isEnoughTeethBrushing());
        screen.release(R.id.toothbrush);
        // After the release the game returns to the main state by itself; polling waits for that
        // instead of using a fixed delay.
        GameScreen.await(() -> {
            screen.idle(10);
            return main.getStateManager().getCurrentState() == main.getMainState();
        }, "spat out, back in the main state");
    }

    // Builds a purchase that reports itself purchased and confirmed, not promotional, with no
    // verification data.
    private static Purchase paid() {
        return new Purchase() {
            public PurchaseState getState() { return PurchaseState.Purchased; }
            public PurchaseVerificationData getVerificationData() { return null; }
            public boolean isConfirmed() { return true; }
            public boolean isPromotional() { return false; }
            public String getTransactionId() { return "test-order"; }
        };
    }
}
