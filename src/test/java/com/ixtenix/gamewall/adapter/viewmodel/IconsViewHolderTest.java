/*
 * Drives an IconsViewHolder on a started game Activity through a small Row subclass that adds each
 * icon view straight into a FrameLayout. The first test draws a reward, a mini game and an offer,
 * then taps the reward to check that it is collected only once per RewardHandler wait. The second
 * test taps an offer against a local MockWebServer and checks the click request and the started
 * Activity. It then checks that with no network the offer tap only asks for the no-internet
 * dialog. Dialog requests are recorded as strings in dialogs.
 */
package com.ixtenix.gamewall.adapter.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtenix.felis.core.FreshProcess;
import com.ixtenix.gamewall.R;
import com.ixtenix.gamewall.adapter.DialogCallback;
import com.ixtenix.gamewall.configuration.GWConfiguration;
import com.ixtenix.gamewall.configuration.IconConfiguration;
import com.ixtenix.gamewall.data.GWBaseData;
import com.ixtenix.gamewall.data.GWMiniGame;
import com.ixtenix.gamewall.data.GWOfferData;
import com.ixtenix.gamewall.data.GWRewardData;
import com.ixtenix.gamewall.reward.RewardHandler;
import com.ixtenix.gamewall.utils.BackendCommunication;
import com.ixtenix.talkingginger.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import start.AudioTrackStandIn;
import start.GameStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game wall's icon row (nothing in the program creates one yet: see the report) on the running
 * game: how each kind of item is drawn and what a tap on it does.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = AudioTrackStandIn.class)
public class IconsViewHolderTest {

    /** A row that puts each icon in itself. */
    static class Row extends IconsViewHolder {
        /**
         * The row's constructor is called with the test's own configuration, backend, dialog
         * callback and reward handler.
         */
        Row(View itemView, GWConfiguration configuration, BackendCommunication backend, DialogCallback dialogs,
            RewardHandler rewards) {
            super(itemView, configuration, backend, dialogs, rewards);
        }

        @Override
        protected View createView(View inflatedView, int index, int numOfIcons) {
            ((ViewGroup) itemView).addView(inflatedView);
            // Returning the same view keeps the child order in itemView equal to the item order,
            // which the tests rely on when they use getChildAt.
            return inflatedView;
        }

        @Override
        protected void clearLayout() {
            ((ViewGroup) itemView).removeAllViews();
        }
    }

    /** The Main of each test goes with it, as in a new process (FreshProcess). */
    @After
    public void newProcessForTheNextTest() {
        // Runs after each test, so the next test's GameStart.main() starts from a fresh state.
        FreshProcess.reset();
    }

    /**
     * Holds the name of each dialog asked for, in order, so a test can check both which dialogs
     * were asked for and how many times.
     */
    private final List<String> dialogs = new CopyOnWriteArrayList<>();
    private final DialogCallback dialogCallback = new DialogCallback() {
        @Override
        public void showRewardClaimDialog() {
            dialogs.add("claim");
        }

        @Override
        public void showNoInternetDialog() {
            dialogs.add("no internet");
        }
    };

    private static GWOfferData offer(String clickUrl) {
        // The 0 and 2 are the item's place; they come back as lx=0 and ly=2 in the click request
        // of the second test.
        return new GWOfferData("offer-1", "com.example.other", "Other game", null, GWBaseData.BadgeType.NOTIFICATION,
                "icons", 0, 2, null, clickUrl);
    }

    @Test
    public void eachItemIsDrawnAsItsKindSaysAndTheRewardIsClaimedOnlyWhenReady() throws Exception {
        Main main = GameStart.main();
        FrameLayout itemView = new FrameLayout(main);
        // nextRewardAt starts at 0, so the reward is ready at once, and a collect starts a 2 s
        // wait.
        RewardHandler rewards = new RewardHandler(2_000L);
        Row row = new Row(itemView, new GWConfiguration(4, true, 5), new BackendCommunication(), dialogCallback, rewards);
        ArrayList<GWBaseData> items = new ArrayList<>(Arrays.asList(
                new GWRewardData("reward", "Reward", null, "icons", 0, 0, true),
                new GWMiniGame("mini-1", "no-such-icon", null, null, "icons", 0, 1, true),
                offer("http://127.0.0.1:9/click?c=1")));
        row.addItem(items, new IconConfiguration(-1));

        assertEquals(3, itemView.getChildCount());
        // a nameless item keeps its place, hidden; a named one shows its name and its badge
        assertEquals(View.INVISIBLE, itemView.getChildAt(1).getVisibility());
        View offerView = itemView.getChildAt(2);
        assertEquals("Other game", ((TextView) offerView.findViewById(R.id.textview_icon_title)).getText().toString());
        assertEquals(View.VISIBLE, offerView.findViewById(R.id.imageview_icon_badge_left).getVisibility());
        assertEquals(View.VISIBLE, offerView.findViewById(R.id.imageview_icon_badge_right).getVisibility());

        // the reward is ready: a tap collects it and asks for the claim dialog; until the wait is
        // over, another tap does nothing
        View rewardView = itemView.getChildAt(0);
        // The first tap sets the next reward 2 s ahead, so isActive is false and the second tap is
        // ignored.
        rewardView.performClick();
        rewardView.performClick();
        assertEquals(Arrays.asList("claim"), dialogs);
        assertFalse(rewards.isActive());

        // the wall stays open until the wait is over: the collect button is back
        Thread.sleep(2_000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, rewardView.findViewById(R.id.otextview_icon_button).getVisibility());
    }

    @Test
    public void anOfferTapAsksForItsLinkOnlineAndForTheNoInternetDialogOffline() throws Exception {
        Main main = GameStart.main();
        try (MockWebServer server = new MockWebServer()) {
            // The only queued answer is a redirect, so the tap's request has something to follow
            // to the store link.
            server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "market://details?id=com.example.other"));
            server.start();
            FrameLayout itemView = new FrameLayout(main);
            Row row = new Row(itemView, new GWConfiguration(4, false, 5), new BackendCommunication(), dialogCallback,
                    new RewardHandler(60_000L));
            // With a single item, the offer is child 0 of itemView.
            row.addItem(new ArrayList<>(Arrays.asList(offer(server.url("/click?c=1").toString()))), new IconConfiguration(3));
            View offerView = itemView.getChildAt(0);

            // online: the click address with the item's place, its redirect's deep link opened
            offerView.performClick();
            RecordedRequest click = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(click);
            // The handler adds the item's place from offer, lx=0 and ly=2, to the given click
            // address.
            assertEquals("/click?c=1&lx=0&ly=2", click.getPath());
            Intent opened = null;
            // The redirect is answered asynchronously, so the loop idles the main looper and
            // checks for a started Activity up to 500 times, 10 ms apart, which is about 5 s.
            for (int i = 0; i < 500 && opened == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                opened = shadowOf(main).getNextStartedActivity();
                if (opened == null) {
                    Thread.sleep(10);
                }
            }
            assertNotNull(opened);
            assertEquals("market://details?id=com.example.other", opened.getDataString());

            // offline: only the dialog, no request
            ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the offer's connectivity check fails, so no request should be
            // sent.
            shadowOf(cm).setActiveNetworkInfo(null);
            offerView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("no internet"), dialogs);
            // The count stays at 1, the request from the online tap.
            assertEquals(1, server.getRequestCount());
            assertTrue(shadowOf(main).getNextStartedActivity() == null);
        }
    }
}
