/*
 * Runs the game against a MockWebServer whose config response lists store packs, then uses the
 * tooth paste shop through its list rows, dialogs and buttons, with the main looper paused and
 * moved on by GameScreen.idle. The server starts once when the class loads, and the static like
 * fields choose whether its answer adds a like page and a free like pack. startWithTheShopReady
 * waits until the grid, the shop and the store prices are all loaded; tapRow and listed then work
 * on the shop's ListView. The tests check the listed packs and their order, that an unpaid
 * purchase gives nothing, and that the daily reminder's pack is given once and leaves the list.
 */
package com.ixtenix.talkingginger;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.NetworkCapabilities;
import android.widget.ListAdapter;
import android.widget.ListView;


import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.felis.billing.api.PurchaseUpdate;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.talkingfriends.MainRun;
import com.ixtenix.talkingginger.toothpaste.ToothPasteManager;
import com.ixtenix.talkingginger.toothpaste.ToothPastePack;
import com.ixtenix.talkingginger.toothpaste.buy.ToothPasteBuyItem;
import com.ixtenix.talkinggingerfree.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import start.AudioTrackStandIn;
import start.GameStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: the tooth paste shop lists the packs the grid (remote config, from a local server) names
 * and the unlock of all puzzles, priced by the store; a pack bought goes to the store, which answers
 * unpaid, so nothing is given; the free daily-reminder pack is given once, when the reminder is
 * switched on from the shop.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class}, instrumentedPackages = "process.toothPasteShop")
public class ToothPasteShopTest {

    // Six packs, whose order is the order the shop lists them: the daily reminder first, then the
    // five store products.
    private static final String PACKS = "["
            + "{\"id\":\"dailyReminder\",\"items\":{\"name\":\"toothpaste\",\"amount\":5}},"
            + "{\"id\":\"com.ixtenix.talkingginger.toothpastesmallpack\",\"items\":[{\"name\":\"toothpaste\",\"amount\":10}]},"
            + "{\"id\":\"com.ixtenix.talkingginger.toothpastemediumpack\",\"items\":[{\"name\":\"toothpaste\",\"amount\":30}]},"
            + "{\"id\":\"com.ixtenix.talkingginger.toothpastebigpack\",\"items\":[{\"name\":\"toothpaste\",\"amount\":100}]},"
            + "{\"id\":\"com.ixtenix.talkingginger.toothpasteinfinitepack\",\"items\":[{\"name\":\"toothpaste\",\"amount\":1}]},"
            + "{\"id\":\"com.ixtenix.talkingginger.unlockallpuzzles\",\"items\":[{\"name\":\"puzzles\",\"amount\":1}]}]";

    /** The grid's like page and its free pack, ahead of the others (a case sets them before the start). */
    private static final String LIKE = ",\"fblIAP\":\"/like\"";
    // Put in front of the other packs, so the shop lists it first.
    private static final String LIKE_PACK = "{\"id\":\"fbLike\",\"items\":[{\"name\":\"toothpaste\",\"amount\":5}]},";
    // Empty by default, so the config has no like page and no like pack; these fields are volatile
    // because the server's dispatcher thread reads what a test sets.
    private static volatile String like = "";
    private static volatile String likePack = "";

    // Shared by both tests and started by the static block below.
    private static final MockWebServer server = new MockWebServer();

    static {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath() == null ? "" : request.getPath();
                // Every config request is answered from the current like fields, so a test must
                // set them before the game first asks for config.
                if (path.contains("/rest/talkingFriends/")) {
                    // PACKS.substring(1) drops its leading '[' because the literal already opens
                    // the array. By default the body is
                    // {"gts":1700,"reportingId":"rid-shop","iapuPacks":[{"id":"dailyReminder",...},...]};
                    // with the like fields set, ,"fblIAP":"/like" comes before the packs and the
                    // fbLike pack comes first.
                    return new MockResponse().setBody("{\"gts\":1700,\"reportingId\":\"rid-shop\"" + like + ",\"iapuPacks\":[" + likePack + PACKS.substring(1) + "}");
                }
                return new MockResponse().setResponseCode(200);
            }
        });
        // A static block cannot throw a checked exception, so a failed start becomes an
        // AssertionError, which fails the class while it loads.
        try {
            server.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Set once while the class loads, before any test starts the game, and cleared in stop().
        System.setProperty("felis.server.url", server.url("/").toString());
    }

    @AfterClass
    public static void stop() throws java.io.IOException {
        System.clearProperty("felis.server.url");
        server.shutdown();
    }

    @Test
    public void theShopListsTheGridsPacksBuyingIsAnsweredUnpaidTheDailyReminderPackIsGivenOnce() {
        GameScreen screen = startWithTheShopReady();
        Main main = screen.main;
        ToothPasteManager tubes = main.getToothPasteManager();
        // The tube count before any purchase, the baseline for every later check.
        int before = tubes.getNumber();

        screen.click(R.id.toothPasteBuy);
        screen.idle(500);
        // Opening the shop soft-pauses the app.
        assertTrue(main.isAppSoftPaused());
        List<ToothPastePack> listed = listed(main);
        assertEquals(Arrays.asList(ToothPastePack.DAILY_REMINDER, ToothPastePack.SMALL, ToothPastePack.MEDIUM,
                ToothPastePack.BIG, ToothPastePack.INFINITY, ToothPastePack.UNLOCK), listed);

        // a paid pack: the store answers unpaid, nothing is given
        CopyOnWriteArrayList<PurchaseUpdate> updates = new CopyOnWriteArrayList<>();
        // Collects every purchase update the billing reports, from whichever thread delivers it.
        main.getFelisBilling().addOnPurchaseUpdatedListener(updates::add);
        // Taps the row by its place in the list just read, so the check holds even if the list
        // order changes.
        tapRow(screen, listed.indexOf(ToothPastePack.SMALL));
        // Each poll runs the looper for 50 ms until the store's answer arrives.
        GameScreen.await(() -> {
            screen.idle(50);
            return !updates.isEmpty();
        }, "the store's answer");
        // Only the first update is checked, and it must be a failure; the tube count stays
        // unchanged.
        assertTrue(updates.get(0) instanceof PurchaseUpdate.Fail);
        assertEquals(before, tubes.getNumber());

        // the daily reminder: its time picked, the reminder is on and the pack is given, once
        tapRow(screen, listed.indexOf(ToothPastePack.DAILY_REMINDER));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof TimePickerDialog && picker.isShowing());
        ((TimePickerDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button confirms the time; the idle lets the reminder be set and the pack be
        // given.
        screen.idle(500);
        int given = tubes.getNumber() - before;
        // Only checks that some tubes were given, not how many.
        assertTrue("given " + given, given > 0);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // An alarm must now be scheduled for the reminder.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // Once given, the reminder's pack leaves the shop list.
        assertTrue(!listed(main).contains(ToothPastePack.DAILY_REMINDER));

        // Fires event 8 and runs the looper; the count must still be before + given, so the pack
        // was not given a second time.
        main.getEventBus().fireEvent(8);
        screen.idle(100);
        assertEquals(before + given, tubes.getNumber());
    }

    @Test
    public void theFreePacksStayListedAfterTheReminderIsSwitchedOnInTheOptions() {
        // Set before the game starts, since the config is fetched then.
        like = LIKE;
        likePack = LIKE_PACK;
        try {
            GameScreen screen = startWithTheShopReady();
            Main main = screen.main;
            screen.click(R.id.toothPasteBuy);
            screen.idle(500);
            // With the like fields set, the like pack is listed first, ahead of the reminder's.
            assertEquals(Arrays.asList(ToothPastePack.FACEBOOK_LIKE, ToothPastePack.DAILY_REMINDER, ToothPastePack.SMALL,
                    ToothPastePack.MEDIUM, ToothPastePack.BIG, ToothPastePack.INFINITY, ToothPastePack.UNLOCK), listed(main));
            // The shop is closed so the options can be reached from the main screen.
            screen.click(R.id.wardrobeHeaderCloseButton);
            screen.idle(500);

            // the shop closed, the reminder is switched on in the options
            MainRun.tap(main.findViewById(R.id.buttonInfo));
            screen.tapText(main.getString(R.string.settings));
            screen.tapText(main.getString(R.string.brush_reminder_title));
            screen.tapText(main.getString(R.string.brush_reminder_time_title));
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            screen.idle(500);
            MainRun.tap(main.findViewById(R.id.closeButton));
            screen.idle(500);

            // the shop opened again lists the like pack still, without the reminder's
            screen.click(R.id.toothPasteBuy);
            screen.idle(500);
            // The reminder's pack has gone while the like pack is still listed, so switching the
            // reminder on from the options removes only that pack.
            assertEquals(Arrays.asList(ToothPastePack.FACEBOOK_LIKE, ToothPastePack.SMALL, ToothPastePack.MEDIUM,
                    ToothPastePack.BIG, ToothPastePack.INFINITY, ToothPastePack.UNLOCK), listed(main));
        } finally {
            // Reset even when the test fails, because the other test relies on the default answer
            // from the shared server.
            like = "";
            likePack = "";
        }
    }

    private GameScreen startWithTheShopReady() {
        // GameStart.online is given this class's server before the game starts.
        GameStart.online(server);
        GameScreen screen = GameScreen.start();
        // Each poll runs the looper for 50 ms; the shop is ready only when the grid is loaded, the
        // shop is available and the store's products are loaded.
        GameScreen.await(() -> {
            screen.idle(50);
            return GridManager.getGrid() != null && screen.main.toothPasteBuyAvailable() && screen.main.productsLoaded;
        }, "the grid's packs and the store's prices");
        return screen;
    }

    // setSelection scrolls the row into view, and the idle lays it out. A ListView holds children
    // only for visible rows, so the child index is the position minus the first visible position:
    // position 5 with row 2 first on screen is child 3.
    private static void tapRow(GameScreen screen, int position) {
        ListView list = screen.main.findViewById(R.id.toothPasteBuyList);
        list.setSelection(position);
        screen.idle(100);
        android.view.View row = list.getChildAt(position - list.getFirstVisiblePosition());
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the row's centre with the same time make a tap, so the row's own
        // touch handling takes the click path.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getHeight() / 2f, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getHeight() / 2f, 0);
        row.dispatchTouchEvent(down);
        row.dispatchTouchEvent(up);
        // Lets whatever the tap started (a purchase or a dialog) run before the caller checks.
        screen.idle(300);
    }

    // The packs in adapter order; every item must be a ToothPasteBuyItem or the cast fails.
    private static List<ToothPastePack> listed(Main main) {
        ListAdapter adapter = ((ListView) main.findViewById(R.id.toothPasteBuyList)).getAdapter();
        List<ToothPastePack> packs = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            packs.add(((ToothPasteBuyItem) adapter.getItem(i)).getPack());
        }
        return packs;
    }
}
