package com.ixtenix.funnetworks.grid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.felis.core.config.domain.ConfigEvent;
import com.ixtenix.felis.core.config.domain.RefreshReason;
import com.ixtenix.funnetworks.ChinaHelper;
import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.funnetworks.felis.ConfigCompat;
import com.ixtenix.funnetworks.util.CountryManager;
import com.ixtenix.funnetworks.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The "grid" is the app's remote config (felis config, fetched from the server the felis setting
 * names). A grid check asks felis to refresh it; when a new grid is stored the age gate is
 * re-checked against it and the activity is told, first that the grid was downloaded, then that it
 * is ready. The static getters hand out sections of the stored grid as JSON text.
 */
public class GridManager {

    private static final String TAG = GridManager.class.getSimpleName();

    static final String KEY_AD = "ad";
    static final String KEY_EXT = "ext";
    static final String KEY_CDN_ITEMS_CONFIGURATION = "cIC";
    static final String KEY_UPDATE_BANNER = "updateUrl";
    static final String KEY_INTERSTITIAL_TIMEOUTS = "iTs";
    static final String KEY_REWARDED_CLIPS_CAPS = "rCCs";
    static final String KEY_IAPU_PACKS = "iapuPacks";
    static final String KEY_SHOP_ITEMS = "shopItems";
    static final String KEY_GRID_HTML_URL = "gHU";
    static final String KEY_SHOW_AD_LABEL = "sAL";

    /** Told when a new grid has been downloaded and stored. */
    public interface OnGridDownloadedCallback {
        void onGridDownloaded();
    }

    /** Told after the downloaded grid has been applied (age gate re-checked). */
    public interface OnGridReadyCallback {
        void onGridReady();
    }

    private final AppCompatActivity activity;
    private final long minCheckIntervalMs;
    private final AgeGateInfo ageGateInfo;
    /**
     * -1 means nothing has been checked yet, so the first plain check always goes through.
     */
    private long lastCheckTime = -1;

    /**
     * @param minCheckIntervalSeconds a plain grid check (without a reason) within this many seconds
     *                                of the previous one is skipped; 0 checks every time
     */
    public GridManager(AppCompatActivity activity, int minCheckIntervalSeconds) {
        this.activity = activity;
        // Multiplying by 1000L keeps this in long and avoids int overflow. For example, 300 s
        // becomes 300000 ms.
        this.minCheckIntervalMs = minCheckIntervalSeconds * 1000L;
        this.ageGateInfo = new AgeGateInfo(activity);
        // The observer is tied to the activity as its owner. An update stores and applies the
        // grid, while a failure is only logged.
        FelisCore.getConfig().getEvents().observe(activity, event -> {
            if (event instanceof ConfigEvent.Update) {
                onGridUpdated();
            } else if (event instanceof ConfigEvent.UpdateFailed) {
                Logger.warning(TAG, "Grid update failed", ((ConfigEvent.UpdateFailed) event).getException());
            }
        });
    }

    public AgeGateInfo getAgeGateInfo() {
        return ageGateInfo;
    }

    public void gridCheck() {
        // elapsedRealtime counts from boot and does not move when the wall clock is changed. For
        // example, with a 60 s interval, last 10000 and now 50000, 40000 < 60000 skips.
        long now = SystemClock.elapsedRealtime();
        if (lastCheckTime >= 0 && now - lastCheckTime < minCheckIntervalMs) {
            Logger.debug(TAG, "Grid checked %d ms ago, skipping", now - lastCheckTime);
            return;
        }
        refresh(null);
    }

    /** A check with a reason always goes to the server, whatever the interval. */
    public void gridCheck(RefreshReason reason) {
        refresh(reason);
    }

    private void refresh(RefreshReason reason) {
        // The time is taken when the request is sent, not when it succeeds. Plain and reasoned
        // checks both restart the interval, and a failed refresh still holds back plain checks.
        lastCheckTime = SystemClock.elapsedRealtime();
        Logger.debug(TAG, "Grid check, reason = %s", reason == null ? null : reason.serialize());
        FelisCore.getConfig().refresh(reason);
    }

    /**
     * Order matters here. The grid is stored first so the country code, the age gate and the
     * callbacks read the new values. "Downloaded" is always told before "ready".
     */
    void onGridUpdated() {
        storeGridData();
        CountryManager.setGridCountryCode(activity, FunNetworks.getClientCountryCode(activity));
        AgeGateInfo.onGridUpdate(activity);
        ageGateInfo.verifyAgeGateStateFromGrid();
        if (activity instanceof OnGridDownloadedCallback) {
            ((OnGridDownloadedCallback) activity).onGridDownloaded();
        }
        if (activity instanceof OnGridReadyCallback) {
            ((OnGridReadyCallback) activity).onGridReady();
        }
    }

    /**
     * The grid's values are also kept in the "prefs" preferences, where the grid data readers look
     * for them (the sharing lists' "androidImageShare", the wheel's "wheelRewardNormal", ...): text
     * as it is, flags and whole numbers as such, lists and sections as JSON text.
     */
    private void storeGridData() {
        JSONObject grid = getGrid();
        if (grid == null) {
            return;
        }
        SharedPreferences.Editor prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        for (Iterator<String> keys = grid.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = grid.opt(key);
            // A JSON whole number parses as Integer or Long. Fractions are not matched by either
            // branch and are stored as text.
            if (value instanceof Boolean) {
                prefs.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                prefs.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                prefs.putLong(key, (Long) value);
            } else if (value == null || value == JSONObject.NULL) {
                prefs.remove(key);
            } else {
                prefs.putString(key, value.toString());
            }
        }
        // apply writes in the background; readers of these preferences see the new values at once.
        prefs.apply();
    }

    // ------- sections of the stored grid -------

    public static JSONObject getGrid() {
        // The stored text is parsed again on every call, so each getter pays for a full parse.
        String rawData = ConfigCompat.getRawData();
        if (rawData == null || rawData.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(rawData);
        } catch (JSONException e) {
            Logger.warning(TAG, "Stored grid is not JSON", e);
            return null;
        }
    }

    /** The value under key as JSON text (objects and arrays as JSON, strings as they are), or null. */
    public static String getGridValue(String key) {
        JSONObject grid = getGrid();
        // isNull is true both for a missing key and for a JSON null.
        if (grid == null || grid.isNull(key)) {
            return null;
        }
        Object value = grid.opt(key);
        return value == null ? null : value.toString();
    }

    public static String getAdJsonString(Context context) {
        return getGridValue(KEY_AD);
    }

    public static String getExtJsonString(Context context) {
        return getGridValue(KEY_EXT);
    }

    public static String getCdnItemsConfigurationJsonString(Context context) {
        return getGridValue(KEY_CDN_ITEMS_CONFIGURATION);
    }

    public static String getUpdateBanner() {
        return getGridValue(KEY_UPDATE_BANNER);
    }

    public static String getInterstitialTimeouts() {
        return getGridValue(KEY_INTERSTITIAL_TIMEOUTS);
    }

    public static String getRewardedClipsCaps() {
        return getGridValue(KEY_REWARDED_CLIPS_CAPS);
    }

    public static String getIapuPacks(Context context) {
        return getGridValue(KEY_IAPU_PACKS);
    }

    public static String getShopItems(Context context) {
        return getGridValue(KEY_SHOP_ITEMS);
    }

    /** Address of the grid (promo) page the grid soft view loads, or null when the grid names none. */
    public static String getGridHtmlUrl(Context context) {
        return getGridValue(KEY_GRID_HTML_URL);
    }

    /**
     * China builds always label ads; other builds label them when the grid asks for it.
     */
    public static boolean shouldShowAdLabel(Context context) {
        // China builds return true whatever the grid says. Other builds without a stored grid get
        // false.
        if (ChinaHelper.isChinaBuild(context)) {
            return true;
        }
        JSONObject grid = getGrid();
        return grid != null && grid.optBoolean(KEY_SHOW_AD_LABEL, false);
    }
}
