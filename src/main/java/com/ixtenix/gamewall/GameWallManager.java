/*
 * Turns the grid's wall section into a list of entries and shows them in a full-screen dialog.
 * loadConfiguration swaps in a whole new list, and isAvailable, openMiniGame and the dialog read
 * whichever list is current at that moment. The constructor records itself as the static instance,
 * so openMiniGame acts through the manager built last. It also readies Picasso before any row
 * loads an icon. Closing the dialog clears it so the next showInDialog builds afresh, and hands
 * control back to the game.
 */
package com.ixtenix.gamewall;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtenix.funnetworks.analytics.SessionHelper;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.gamewall.data.GWAppData;
import com.ixtenix.talkingfriends.MainProxy;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game wall: the games the grid (remote config) lists under "gW" ({"a": [entry, ...]}), shown
 * in a full-screen dialog over the game. Tapping an entry opens its address; closing the wall gives
 * the game back (banners, resume).
 */
public class GameWallManager {

    private static final String TAG = GameWallManager.class.getSimpleName();
    static final String KEY_GAME_WALL = "gW";
    static final String KEY_APPS = "a";

    /**
     * Set by each constructor call; until one runs, openMiniGame returns without doing anything.
     */
    private static GameWallManager instance;

    private final Activity activity;
    /**
     * Starts empty, so isAvailable is false before the first loadConfiguration; volatile so a load
     * on another thread is seen by the UI thread.
     */
    private volatile List<GWAppData> apps = Collections.emptyList();
    private Dialog dialog;

    public GameWallManager(Activity activity) {
        this.activity = activity;
        instance = this;
        // Must come before buildContent, whose rows call Picasso.get() for their icons.
        startPicasso(activity);
    }

    /**
     * Picasso (the wall's icons) takes its context from its content provider, which only the
     * library's own manifest declares, and this build does not merge library manifests: where that
     * provider has not run, the wall gives Picasso the application's context.
     */
    static void startPicasso(Activity activity) {
        try {
            Picasso.get();
        } catch (IllegalStateException noProvider) {
            // Reached only when get() failed, so no singleton is in place yet when this one is
            // set.
            Picasso.setSingletonInstance(new Picasso.Builder(activity.getApplicationContext()).build());
        }
    }

    /** Reads the wall's entries from the stored grid; call after each grid update (may block). */
    public void loadConfiguration() {
        apps = parseApps(GridManager.getGrid());
    }

    static List<GWAppData> parseApps(JSONObject grid) {
        // A null grid, a missing "gW" object or a missing "a" array all end in the empty list
        // below.
        JSONObject wall = grid == null ? null : grid.optJSONObject(KEY_GAME_WALL);
        JSONArray entries = wall == null ? null : wall.optJSONArray(KEY_APPS);
        if (entries == null) {
            return Collections.emptyList();
        }
        List<GWAppData> result = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            // Array items that are not objects give null here, and fromJson drops entries lacking
            // "id" or "aU". For example, [{"id":"x","aU":"u"}, 5, {"id":"y"}] yields one entry.
            GWAppData app = GWAppData.fromJson(entries.optJSONObject(i));
            if (app != null) {
                result.add(app);
            }
        }
        return result;
    }

    public boolean isAvailable() {
        return !apps.isEmpty();
    }

    public List<GWAppData> getApps() {
        return apps;
    }

    /** Opens the mini game with this id, when the wall lists it. */
    public static void openMiniGame(String id) {
        // Read once into a local so the null check and the loop use the same manager.
        GameWallManager manager = instance;
        if (manager == null) {
            return;
        }
        for (GWAppData app : manager.apps) {
            // The first matching mini game wins; an entry with this id that is not a mini game is
            // passed over.
            if (app.isMiniGame() && app.getAppId().equals(id)) {
                Util.openURL(app.getActionUrl(), manager.activity);
                return;
            }
        }
        Logger.warning(TAG, "No mini game " + id);
    }

    public void showInDialog(final MainProxy main) {
        // Keeps to one wall at a time; a call while it is showing changes nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(main, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(buildContent(main));
        dialog.setOnDismissListener(d -> {
            // Clearing the field lets the next showInDialog build a new wall from the current
            // entries.
            dialog = null;
            SessionHelper.onGameWallClosed();
            main.setGameWallVisible(false);
            main.softResume();
            main.showBanners();
        });
        // Paired with onGameWallClosed in the dismiss listener, which runs whichever way the
        // dialog is dismissed.
        SessionHelper.onGameWallOpened();
        dialog.show();
    }

    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    public void close() {
        if (dialog != null) {
            // Dismissing runs the listener set in showInDialog, so closing this way also restores
            // the game.
            dialog.dismiss();
        }
    }

    private ViewGroup buildContent(final MainProxy main) {
        LinearLayout list = new LinearLayout(main);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.rgb(0x1f, 0x3b, 0x73));

        TextView close = new TextView(main);
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setTextSize(28);
        close.setGravity(Gravity.END);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> close());
        list.addView(close);

        // Rows are fixed when the wall opens; a later loadConfiguration does not change a wall
        // already on screen.
        for (final GWAppData app : apps) {
            LinearLayout row = new LinearLayout(main);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(24, 16, 24, 16);
            ImageView icon = new ImageView(main);
            // An entry without an icon address still keeps its empty 128 by 128 icon space.
            if (!TextUtils.isEmpty(app.getIconUrl())) {
                Picasso.get().load(app.getIconUrl()).into(icon);
            }
            row.addView(icon, new LinearLayout.LayoutParams(128, 128));
            TextView name = new TextView(main);
            name.setText(app.getName());
            name.setTextColor(Color.WHITE);
            name.setTextSize(20);
            name.setPadding(24, 0, 0, 0);
            row.addView(name);
            // Opening an entry leaves the wall open behind it.
            row.setOnClickListener(v -> Util.openURL(app.getActionUrl(), main));
            list.addView(row);
        }

        ScrollView scroll = new ScrollView(main);
        scroll.addView(list);
        return scroll;
    }
}
