/*
 * Records the user's age-gate outcome, birth year and gender in SharedPreferences and combines
 * them with a remote config grid to decide whether the gate must show, whether the user passed,
 * and what data may be shared. setUserBirthYear computes a state from the grid's age threshold,
 * stores it through setAgeGateState, compares the old and new effective states (local result plus
 * backend flag), logs analytics and posts AGEGATE_STATE_CHANGED on the main thread. The grid is
 * parsed lazily into a static cache shared by all instances and replaced by onGridUpdate.
 * Ad-tracking combines an in-app setting with the device limit flag, and getRegulationState chains
 * these checks into a reason string.
 */
package com.ixtenix.funnetworks.agegate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.ads.AdvertisingIdUtils;
import com.ixtenix.funnetworks.agegate.analytics.AgeGateAnalyticsEvents;
import com.ixtenix.funnetworks.consent.ConsentTool;
import com.ixtenix.funnetworks.felis.ConfigCompat;
import com.ixtenix.funnetworks.util.CountryManager;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.funnetworks.util.ResultCallback;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventBus;

import java.util.Calendar;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Instance methods read the Context given to the public constructor; static overloads take it
 * explicitly, so both paths share the same preference files and the same cached grid.
 */
public class AgeGateInfo implements NonObfuscatable {
    private static final String TAG = AgeGateInfo.class.getSimpleName();

    /**
     * Fallback display threshold and the cutoff for asking gender: a year difference of 13 or less
     * counts as too young.
     */
    private static final int COMMON_AGE_ADULT = 13;

    /**
     * Holds the stored response, birth year, gender, last force id, last backend pass flag and the
     * key "preGridAgeGateThreshold".
     */
    private static final String AGE_GATE_PREFERENCES_NAME = "com.ixtenix.agegate";
    private static final String AGE_GATE_FORCE_ID_KEY = "forceAgeGateId";
    private static final String AGE_GATE_RESPONSE = "ageGateResponse";
    private static final String AGE_GATE_YEAR_OF_BIRTH_KEY = "ageGateYearOfBirth";
    private static final String AGE_GATE_GENDER_KEY = "ageGateGender";
    private static final String AGE_GATE_BE_STATE = "ageGateBeState";

    /**
     * The in-app ad-tracking choice lives in its own file; an absent key reads as enabled.
     */
    private static final String TRACKING_PREF_FILE = "AdTracking";
    private static final String TRACKING_ENABLED_KEY = "enabled";

    /**
     * Stored in the "prefs" file, not the age-gate file, so clearing one file leaves the other
     * intact.
     */
    private static final String IBA_STATE = "ibaState";

    /**
     * Returned whenever a birth year is not stored, not shareable, or the gate is not passed.
     */
    public static final int AGE_GATE_YEAR_OF_BIRTH_UNKNOWN = -1;
    public static final int NO_AGE_GATE_YEAR_OF_BIRTH = 1970;

    /**
     * Written only inside the synchronized getGrid and onGridUpdate, so parsing never runs twice
     * at once.
     */
    private static GridJSON cachedGrid;

    protected Context context;

    /**
     * Returns 1 when the gate was never used, 2 when a config force id demanded a re-show, and 0
     * for any other stored state.
     */
    public static int mustShowAgeGate(Context context) {
        switch (getAgeGateState(context)) {
            case AGE_GATE_NEVER_USED: {
                Logger.debug("==AgeGate==", "Show AgeGate");
                return 1;
            }
            case AGE_GATE_FORCE_SHOW: {
                Logger.debug("==AgeGate==", "AgeGate forced");
                return 2;
            }
            default: {
                return 0;
            }
        }
    }

    public void setAdTrackingEnabled(boolean enabled) {
        setAdTrackingEnabled(enabled, context);
    }

    /**
     * apply() updates the in-memory preferences at once, so the asynchronous IBA re-check below
     * already reads the new value.
     */
    public static void setAdTrackingEnabled(boolean enabled, Context context) {
        context.getSharedPreferences(TRACKING_PREF_FILE, 0).edit().putBoolean(TRACKING_ENABLED_KEY, enabled).apply();

        checkIbaStateChanged(context);
    }

    /**
     * A pending result, where a birth year was entered before the grid had an age limit, counts as
     * a response but not a definite one.
     */
    public static boolean haveAgeGateResponse(Context context) {
        return (haveAgeGateDefiniteResponse(context) || getAgeGateState(context) == AgeGateState.AGE_GATE_GRID_LIMIT_PENDING);
    }

    public static boolean haveAgeGateDefiniteResponse(Context context) {
        AgeGateState ageGateState = getAgeGateState(context);
        return (ageGateState == AgeGateState.AGE_GATE_PASSED || ageGateState == AgeGateState.AGE_GATE_FAILED);
    }

    public boolean mustShowGenderGate() {
        return mustShowGenderGate(context);
    }

    /**
     * Asks for gender only when the grid enables it and the user is over 13 by year difference;
     * for current year Y, a birth year of Y-14 gives 14 and true, while Y-13 gives 13 and false.
     */
    public static boolean mustShowGenderGate(Context context) {
        GridJSON grid = getGrid(context);

        if (grid.ageLimit == null || !grid.ageLimit.showGenderGate) {
            Logger.debug(TAG, "Asking for gender disabled");
            return false;
        }

        int yearOfBirth = getAgeGateLocalYearOfBirth(context);

        // Covers both -1 (never stored) and 0 (stored after a failed check or an unknown year).
        if (yearOfBirth <= 0) {
            return false;
        } else {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            return !(year - yearOfBirth <= COMMON_AGE_ADULT);
        }
    }

    public void setUserGender(int gender) {
        setAgeGateUserGender(GenderGateState.getGenderGateStateByValue(gender));
    }

    public boolean isAgeGatePassed() {
        return isAgeGatePassed(context);
    }

    /**
     * Both parts must hold: the stored local result is PASSED and the backend flag, when present,
     * is true.
     */
    public static boolean isAgeGatePassed(Context context) {
        return isAgeGatePassedLocally(context) && isBackendAgeGatePassed(context);
    }

    public static boolean isAgeGatePassedLocally(Context context) {
        return getAgeGateState(context).equals(AgeGateState.AGE_GATE_PASSED);
    }

    /**
     * Returns 0 only when the grid has no age limit object; a limit object without its threshold
     * key keeps Integer.MAX_VALUE.
     */
    private int getGridAgeThreshold() {
        GridJSON grid = getGrid(context);
        if (grid.ageLimit != null) {
            return grid.ageLimit.ageThreshold;
        }
        return 0;
    }

    /**
     * Returns the minimum age user must be to pass the Age Gate.
     * Falls back to the country threshold and then to COMMON_AGE_ADULT.
     *
     * @return int
     */
    public int getDisplayAgeThreshold() {
        // Checks in order: grid threshold, the grid country code or else the device locale
        // country, then 13. A country missing from the lookup throws NoSuchElementException, which
        // is swallowed, so such users also get 13.
        int ageThreshold = 0;

        int gridAgeThreshold = getGridAgeThreshold();
        if (gridAgeThreshold != 0) {
            ageThreshold = gridAgeThreshold;
        } else {
            //Grid returned no age threshold. Fallback to country.
            String countryCode = CountryManager.getGridCountryCode(context);
            if (countryCode == null) {
                countryCode = Locale.getDefault().getCountry();
            }
            try {
                int fromLocaleAgeThreshold = AgeGateLocaleFallbackAgeThreshold.fromLocale(countryCode).getThreshold();
                if (fromLocaleAgeThreshold != 0) {
                    ageThreshold = fromLocaleAgeThreshold;
                }
            } catch (NoSuchElementException e) {
                //Country not found in lookup list!
            }
        }

        if (ageThreshold == 0) {
            ageThreshold = COMMON_AGE_ADULT;
        }

        return ageThreshold;
    }

    /**
     * A force id not yet stored marks the gate FORCE_SHOW with birth year 0 and returns early;
     * otherwise the stored birth year is run through setUserBirthYear again so a changed grid
     * threshold re-evaluates the user.
     */
    public void verifyAgeGateStateFromGrid() {
        GridJSON grid = getGrid(context);
        if (grid.ageLimit != null && grid.ageLimit.forceAgeGateId != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(AGE_GATE_PREFERENCES_NAME, 0);
            String cached = sharedPrefs.getString(AGE_GATE_FORCE_ID_KEY, "");
            if (!cached.equals(grid.ageLimit.forceAgeGateId)) {
                sharedPrefs.edit().putString(AGE_GATE_FORCE_ID_KEY, grid.ageLimit.forceAgeGateId).apply();
                setAgeGateState(AgeGateState.AGE_GATE_FORCE_SHOW, 0, context);
                Logger.debug("==AgeGate==", "Going to forcibly show AgeGate on the next run!");
                return;
            }
        }

        // The stored year may be -1, which setUserBirthYear clamps to 0.
        setUserBirthYear(getAgeGateLocalYearOfBirth());
    }

    /**
     * Returns whether the gender gate should follow. The state becomes PENDING when the grid has
     * no age limit, otherwise PASSED or FAILED by isUserOldEnough.
     */
    public boolean setUserBirthYear(int birthYear) {
        // With 0, isUserOldEnough always fails, so an unknown year can never pass once a grid
        // limit exists.
        if (birthYear < 0) birthYear = 0;

        Logger.debug("==AgeGate==", "Setting user birth year: %s", birthYear);

        GridJSON grid = getGrid(context);

        boolean wasGridValid = grid != null && grid.ageLimit != null;
        AgeGateState gridState = AgeGateState.AGE_GATE_GRID_LIMIT_PENDING;
        if (wasGridValid) {
            if (isUserOldEnough(birthYear, grid)) {
                gridState = AgeGateState.AGE_GATE_PASSED;
            } else {
                gridState = AgeGateState.AGE_GATE_FAILED;
            }
        }
        // A definite failure stores 0 as the birth year and removes the stored gender.
        if (gridState == AgeGateState.AGE_GATE_FAILED && wasGridValid) {
            Logger.debug("==AgeGate==", "User is underaged in particular country, forgetting age and gender");
            birthYear = 0;
            setAgeGateUserGender(GenderGateState.GENDER_GATE_UNDEFINED);
        }
        // The old state is taken as the user effectively had it: a local PASS that the previous
        // backend flag had denied counts as FAILED, so only real changes trigger events.
        AgeGateState oldState = getAgeGateState(context);
        if (oldState == AgeGateState.AGE_GATE_PASSED && !wasPreviousBackendAgeGatePassed()) {
            oldState = AgeGateState.AGE_GATE_FAILED;
        }
        // setAgeGateState writes nothing when the stored state already equals gridState, so a new
        // birth year with the same outcome leaves the stored year as it was.
        setAgeGateState(gridState, birthYear, context);
        // Saved for the next call's old-state adjustment above.
        setPreviousBackendAgeGatePassed(isBackendAgeGatePassed(context));
        AgeGateState newState = gridState;
        if (newState == AgeGateState.AGE_GATE_PASSED && !isBackendAgeGatePassed(context)) {
            newState = AgeGateState.AGE_GATE_FAILED;
        }
        // Reads the just-written state (apply updates memory at once) together with the backend
        // flag.
        AgeGateState newDisplayState = isAgeGatePassed() ? AgeGateState.AGE_GATE_PASSED : AgeGateState.AGE_GATE_FAILED;
        if (oldState != newState) {
            Long prevYear = null;
            // Logs the first decisive result only: a move from never-used, pending or forced into
            // passed or failed. Later flips between passed and failed only fire the event below.
            if ((oldState.equals(AgeGateState.AGE_GATE_NEVER_USED) || oldState.equals(AgeGateState.AGE_GATE_GRID_LIMIT_PENDING) || oldState.equals(AgeGateState.AGE_GATE_FORCE_SHOW))
                    && (newState.equals(AgeGateState.AGE_GATE_PASSED) || newState.equals(AgeGateState.AGE_GATE_FAILED))) {
                long gridThreshold = getGridAgeThreshold();
                // The birth year is attached only for a pass and is read without the sharing
                // check.
                if (newDisplayState == AgeGateState.AGE_GATE_PASSED)
                    prevYear = (long) getAgeGateYearOfBirth(false);
                String forceGate = null;
                if (oldState.equals(AgeGateState.AGE_GATE_FORCE_SHOW))
                    forceGate = "force";
                FelisCore.getAnalytics().logEvent(new AgeGateAnalyticsEvents.SharingEnabledAnalyticsEvent(newDisplayState == AgeGateState.AGE_GATE_PASSED ? "yes" : "no", prevYear, gridThreshold, forceGate));
            }

            // Fired for every effective state change, carrying the current combined pass result.
            Util.postOnMainThread(() -> EventBus.getInstance().fireEvent(CommonEvents.AGEGATE_STATE_CHANGED, isAgeGatePassed()));
        }

        SharedPreferences sharedPrefs = context.getSharedPreferences(AGE_GATE_PREFERENCES_NAME, 0);
        // Default -1 means no threshold has been recorded yet.
        int preGridAgeGateThreshold = sharedPrefs.getInt("preGridAgeGateThreshold", -1);
        // Example: 13 stored and the grid now says 16 logs a change; if the grid lacks a limit
        // (0), nothing is logged and 0 is stored, which disables the check on the next call.
        if (preGridAgeGateThreshold > 0 && getGridAgeThreshold() != preGridAgeGateThreshold) {
            if (getGridAgeThreshold() != 0) {
                long gridThreshold = getGridAgeThreshold();
                Long prevYear = null;
                if (newDisplayState == AgeGateState.AGE_GATE_PASSED)
                    prevYear = (long) getAgeGateYearOfBirth(false);
                FelisCore.getAnalytics().logEvent(new AgeGateAnalyticsEvents.SharingChangedAnalyticsEvent(newDisplayState == AgeGateState.AGE_GATE_PASSED ? "yes" : "no", prevYear, gridThreshold));
            }
        }
        sharedPrefs.edit().putInt("preGridAgeGateThreshold", getGridAgeThreshold()).apply();

        return mustShowGenderGate();
    }

    /**
     * The result arrives through the callback once the device flag is known; app setting true with
     * the device limited gives false.
     */
    public static void getAdTrackingEnabledStatus(Context context, ResultCallback<Boolean> callback) {
        AdvertisingIdUtils.requireIsLimitAdTrackingEnabled(googleLimited -> {
            boolean returnValue = getUserSelectedAdTrackingEnabledStatus(context) && !googleLimited;
            callback.onComplete(returnValue);
        });
    }

    /**
     * The cached value is read before it is overwritten, so IBA_CHANGED fires only on a real flip
     * and never on the first evaluation.
     */
    public static void checkIbaStateChanged(Context context) {
        getAdTrackingEnabledStatus(context, enabled -> {
            Boolean cachedIba = getIbaCachedState(context);
            setIbaCachedState(context, enabled);

            if (cachedIba != null && cachedIba != enabled){
                Util.postOnMainThread(() -> EventBus.getInstance().fireEvent(CommonEvents.IBA_CHANGED));
            }
        });
    }

    /**
     * Returns null when nothing was cached yet; the true default is never reached because contains
     * is checked first.
     */
    private static Boolean getIbaCachedState(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return prefs.contains(IBA_STATE)
                ? prefs.getBoolean(IBA_STATE, true)
                : null;
    }

    private static void setIbaCachedState(Context context, boolean enabled) {
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean(IBA_STATE, enabled).apply();
    }

    /**
     * is advertising tracking enabled in app settings only !!!
     */
    public static boolean getUserSelectedAdTrackingEnabledStatus(Context context) {
        return context.getSharedPreferences(TRACKING_PREF_FILE, Context.MODE_PRIVATE).getBoolean(TRACKING_ENABLED_KEY, true);
    }

    public AgeGateInfo(Context context) {
        this.context = context;
    }

    private AgeGateInfo() {
    }

    /**
     * When the grid carries no backend pass flag, the backend side counts as passed.
     */
    private static boolean isBackendAgeGatePassed(Context context) {
        GridJSON grid = getGrid(context);
        if (isBackendAgeGateParameterPresent(context)) {
            return grid.backendData.backendAgeGatePassed;
        } else {
            return true;
        }
    }

    public static boolean isBackendAgeGateParameterPresent(Context context) {
        GridJSON grid = getGrid(context);
        return grid != null && grid.backendData != null && grid.backendData.backendAgeGatePassed != null;
    }

    public boolean canPassAge() {
        return isAgeGatePassed(context);
    }

    /**
     * True whenever the backend reported any gender string, whatever its value.
     */
    public boolean canPassGender() {
        GridJSON grid = getGrid(context);
        return grid != null && grid.backendData != null && grid.backendData.backendAgeGateGender != null;
    }

    /**
     * Skips the write when the state is unchanged. CANCELLED is stored only over NEVER_USED, so a
     * cancel can never overwrite a real answer. State and year are written in one edit.
     */
    private static void setAgeGateState(AgeGateState response, int year_of_birth, Context context) {
        Logger.debug("==AgeGate==", "Setting Age gate state: %s; Year of birth: %s", response, year_of_birth);

        int currentResponseValue = getStoredAgeGate(context);

        if (response.getValue() == currentResponseValue) {
            return;
        }

        if (response == AgeGateState.AGE_GATE_CANCELLED && currentResponseValue != AgeGateState.AGE_GATE_NEVER_USED.getValue()) {
            return;
        }

        context.getSharedPreferences(AGE_GATE_PREFERENCES_NAME, 0)
                .edit().putInt(AGE_GATE_RESPONSE, response.getValue())
                .putInt(AGE_GATE_YEAR_OF_BIRTH_KEY, year_of_birth)
                .apply();
    }

    /**
     * @param checkSharePermission if false then the permission for data sharing
     *                             is not checked and local user data is always returned
     */
    public static int getAgeGateYearOfBirth(Context context, boolean checkSharePermission) {
        if (checkSharePermission) {
            GridJSON grid = getGrid(context);
            if (grid.ageLimit == null || !grid.ageLimit.canShareAgeData) {
                Logger.debug(TAG, "Sharing age disabled");
                return AGE_GATE_YEAR_OF_BIRTH_UNKNOWN;
            }
        }
        if (!isAgeGatePassed(context)) {
            return AGE_GATE_YEAR_OF_BIRTH_UNKNOWN;
        }
        Logger.debug("==AgeGate==", "Getting year of birth from shared prefs");
        return context.getSharedPreferences(AGE_GATE_PREFERENCES_NAME, 0)
                .getInt(AGE_GATE_YEAR_OF_BIRTH_KEY, AGE_GATE_YEAR_OF_BIRTH_UNKNOWN);
    }

    private int getAgeGateLocalYearOfBirth() {
        return getAgeGateLocalYearOfBirth(context);
    }

    /**
     * Reads the raw stored year with no pass or sharing checks; it can be 0 after a failure or -1
     * if never stored.
     */
    private static int getAgeGateLocalYearOfBirth(Context context) {
        Logger.debug("==AgeGate==", "Getting year of birth from shared prefs");
        return context.getSharedPreferences(AGE_GATE_PREFERENCES_NAME, 0)
                .getInt(AGE_GATE_YEAR_OF_BIRTH_KEY, AGE_GATE_YEAR_OF_BIRTH_UNKNOWN);
    }

    public static int getAgeGateYearOfBirth(Context context) {
        return getAgeGateYearOfBirth(context, true);
    }

    /**
     * @param checkSharePermission if false then the permission for data sharing
     *                             is not checked and local user data is always returned
     */
    public int getAgeGateYearOfBirth(boolean checkSharePermission) {
        return getAgeGateYearOfBirth(context, checkSharePermission);
    }

    public int getAgeGateYearOfBirth() {
        return getAgeGateYearOfBirth(context, true);
    }

    private void setAgeGateUserGender(GenderGateState gender) {
        Logger.debug("==AgeGate==", "Setting gender: %s", gender);

        SharedPreferences sharedPrefs = context.getSharedPreferences(AGE_GATE_PREFERENCES_NAME, 0);
        // UNDEFINED removes the key instead of storing its value, so reads fall back to the
        // UNDEFINED default.
        if (gender != GenderGateState.GENDER_GATE_UNDEFINED) {
            sharedPrefs.edit().putInt(AGE_GATE_GENDER_KEY, gender.getValue()).apply();
        } else {
            sharedPrefs.edit().remove(AGE_GATE_GENDER_KEY).apply();
        }
    }

    /**
     * @param checkSharePermission if false then the permission for data sharing
     *                             is not checked and local user data is always returned
     */
    public static GenderGateState getAgeGateUserGender(Context context, boolean checkSharePermission) {
        if (checkSharePermission) {
            GridJSON grid = getGrid(context);
            if (grid.ageLimit == null || !grid.ageLimit.canShareGenderData) {
                Logger.debug(TAG, "Sharing gender disabled");
                return GenderGateState.GENDER_GATE_UNDEFINED;
            }
        }
        if (!isAgeGatePassed(context)) {
            return GenderGateState.GENDER_GATE_UNDEFINED;
        }
        SharedPreferences sharedPrefs = context.getSharedPreferences(AGE_GATE_PREFERENCES_NAME, 0);
        return GenderGateState.getGenderGateStateByValue(sharedPrefs.getInt(AGE_GATE_GENDER_KEY, GenderGateState.GENDER_GATE_UNDEFINED.getValue()));
    }

    public static GenderGateState getAgeGateUserGender(Context context) {
        return getAgeGateUserGender(context, true);
    }

    /**
     * @param checkSharePermission if false then the permission for data sharing
     *                             is not checked and local user data is always returned
     */
    public GenderGateState getAgeGateUserGender(boolean checkSharePermission) {
        return getAgeGateUserGender(context, checkSharePermission);
    }

    public GenderGateState getAgeGateUserGender() {
        return getAgeGateUserGender(context);
    }

    private static AgeGateState getAgeGateState(Context context) {
        AgeGateState response = AgeGateState.getAgeGateStateByValue(getStoredAgeGate(context));
        Logger.debug("==AgeGate==", "Response: %s", response);
        return response;
    }

    /**
     * Defaults to true so the first setUserBirthYear does not downgrade an existing local pass.
     */
    private boolean wasPreviousBackendAgeGatePassed() {
        return context.getSharedPreferences(AGE_GATE_PREFERENCES_NAME, 0).getBoolean(AGE_GATE_BE_STATE, true);
    }

    private void setPreviousBackendAgeGatePassed(boolean beAgeGatePassed) {
        context.getSharedPreferences(AGE_GATE_PREFERENCES_NAME, 0).edit().putBoolean(AGE_GATE_BE_STATE, beAgeGatePassed).apply();
    }

    /**
     * Requires a year difference strictly greater than the threshold; with threshold 16 and
     * current year Y, Y-17 passes and Y-16 fails. A limit without its threshold key keeps
     * Integer.MAX_VALUE, so every user fails.
     */
    private boolean isUserOldEnough(int yearOfBirth, GridJSON grid) {
        if (yearOfBirth <= 0) {
            return false;
        } else {
            if (grid == null || grid.ageLimit == null) {
                Logger.debug("==AgeGate==", "isUserOldEnough BE data missing, age gate should fail");
                return false;
            }
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            return year - yearOfBirth > grid.ageLimit.ageThreshold;
        }
    }

    /**
     * An absent key reads as NEVER_USED, which is what makes mustShowAgeGate return 1 on a fresh
     * install.
     */
    private static int getStoredAgeGate(Context context) {
        return context.getSharedPreferences(AGE_GATE_PREFERENCES_NAME, 0).getInt(AGE_GATE_RESPONSE, AgeGateState.AGE_GATE_NEVER_USED.getValue());
    }

    /**
     * Unlike isAgeGatePassed, ignores the backend flag.
     */
    public static boolean isLocalAgeGatePassed(Context context) {
        return getStoredAgeGate(context) == AgeGateState.AGE_GATE_PASSED.getValue();
    }

    public static boolean isAgeGateForceShow(Context context) {
        return getStoredAgeGate(context) == AgeGateState.AGE_GATE_FORCE_SHOW.getValue();
    }

    /**
     * @param ageThreshold provider age threshold
     * @return if user is old enough, returns true. Otherwise, returns false.
     */
    public boolean isProviderAgeGatePassed(int ageThreshold) {
        if (ageThreshold <= 0) {
            return true;
        } else {
            int yearOfBirth = getAgeGateYearOfBirth(false);
            if (yearOfBirth <= 0) {
                return false;
            } else {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                return !(year - yearOfBirth <= ageThreshold);
            }
        }
    }

    /**
     * Empty names are logged and refused. Names starting with "s2s:", in any case, return true
     * here and are left to a later check. All others go to ConsentTool.
     */
    public boolean haveConsentForProvider(String providerName) {
        if (TextUtils.isEmpty(providerName)) {
            Logger.error("Consent", "Provider name is null or empty. Missing setNetworkName() call in AdapterList when registering provider", new Exception("Provider name is null or empty. Missing setNetworkName() call in AdapterList when registering provider."));
            return false;
        }
        if(providerName.toLowerCase().startsWith("s2s:")){
            Logger.debug(TAG, "S2S provider - skipping consent check. Must be checked later");
            return true;
        }
        return ConsentTool.getInstance(context).haveConsent(providerName);
    }

    public boolean isGdprCountry() {
        return ConsentTool.getInstance(context).isGdprCountry();
    }

    public String getRegulationState(String providerName) {
        return getRegulationState(providerName, context);
    }

    /**
     * Checks run in a fixed order and the first failing one names the reason: local gate, backend
     * flag, device limit, then consent in GDPR countries or the in-app tracking setting elsewhere.
     */
    public static String getRegulationState(String providerName, Context context) {
        if (!isLocalAgeGatePassed(context)) {
            Logger.debug(TAG, "User did not pass age. Returning false for age gate");
            return "age-gate-failed";
        }

        if (!isBackendAgeGatePassed(context)) {
            Logger.debug(TAG, "User failed age gate in some other app. Returning false for age gate");
            return "failed-age-gate-other-app";
        }

        //AdTracking (ibaState) also has to be enabled on the phone
        if (AdvertisingIdUtils.isLimitAdTrackingEnabled()) {
            Logger.debug(TAG, "AdTracking is disabled. Returning false for age gate");
            return "iba-opt-out-phone";
        }

        ConsentTool consentTool = ConsentTool.getInstance(context);

        if (consentTool.isGdprCountry()) {
            Logger.debug(TAG, "Checking for GDPR consent");
            if (!consentTool.haveConsent(providerName)) {
                Logger.debug(TAG, "User not consented");
                return "no-consent";
            }
        } else {
            Logger.debug(TAG, "Checking for IBA opt out");
            if (!getUserSelectedAdTrackingEnabledStatus(context)) {
                Logger.debug(TAG, "AdTracking is disabled in app settings. Returning false for age gate");
                return "iba-opt-out-settings";
            }
        }

        return "passed";
    }

    /**
     * Parsed once and reused; a parse failure caches an empty GridJSON, so later calls see no
     * limits and do not retry until onGridUpdate.
     */
    private static synchronized GridJSON getGrid(Context context) {
        if (cachedGrid != null) return cachedGrid;
        try {
            Logger.warning(TAG, "Init grid age config");
            cachedGrid = Util.JSONStringToObj(ConfigCompat.getRawData(), GridJSON.class);
        } catch (Exception e) {
            Logger.warning(TAG, "Unable to read Grid from storage.");
            cachedGrid = new GridJSON();
        }
        return cachedGrid;
    }

    /**
     * On failure the previous cache is kept; a successful reload does not by itself re-evaluate
     * the stored state.
     */
    public static synchronized void onGridUpdate(Context context){
        try {
            Logger.warning(TAG, "Reloading grid age config");
            cachedGrid = Util.JSONStringToObj(ConfigCompat.getRawData(), GridJSON.class);
        } catch (Exception e) {
            Logger.warning(TAG, "Unable to read Grid from storage.");
        }
    }

    /**
     * Fields stay null when their JSON keys are absent, which the null checks throughout the class
     * rely on.
     */
    protected static class GridJSON implements NonObfuscatable {
        @JsonProperty("uD")
        uD backendData = null;
        @JsonProperty("pC")
        LegalAgeLimit ageLimit = null;

        public static class uD implements NonObfuscatable {
            @Deprecated
            @JsonProperty("aGBY")
            public String aGBY = null;
            /**
             * Boxed so an absent value (null) is told apart from an explicit false.
             */
            @JsonProperty("aGP")
            Boolean backendAgeGatePassed = null;
            @JsonProperty("aGG")
            String backendAgeGateGender = null;
        }

        public static class LegalAgeLimit implements NonObfuscatable {
            @JsonProperty("aGL")
            int ageThreshold = Integer.MAX_VALUE;
            @JsonProperty("ePLT")
            public boolean ePLT = false;
            @JsonProperty("fAG")
            String forceAgeGateId = null;
            /**
             * Boxed flags default to false, so missing keys deny the gender gate and the sharing
             * of age and gender.
             */
            @JsonProperty("sGG")
            Boolean showGenderGate = false;
            @JsonProperty("cSGD")
            Boolean canShareGenderData = false;
            @JsonProperty("cSAD")
            Boolean canShareAgeData = false;
        }
    }
}
