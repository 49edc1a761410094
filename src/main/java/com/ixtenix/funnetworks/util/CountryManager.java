package com.ixtenix.funnetworks.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The user's country: the one the grid reported, the one the user picked in the options (only
 * while the override is enabled), and the device locale as the last fallback.
 */
public class CountryManager {
    static final String GRID_COUNTRY_CODE_KEY = "gridCountryCode";
    static final String USER_COUNTRY_CODE_OVERRIDE_KEY = "userCountryCodeOverride";
    static final String COUNTRY_CODE_OVERRIDE_ENABLED_KEY = "countryCodeOverrideEnabled";

    private CountryManager() {
    }

    /** Display names of all ISO countries, in the order of {@link #getCountryCodes}. */
    public static String[] getCountryNames(Context context) {
        // Both arrays come from getISOCountries in the same order, so index i here names the code
        // at index i of getCountryCodes.
        String[] codes = Locale.getISOCountries();
        String[] names = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            // An empty language gives the country's name in the default locale's language, e.g.
            // "DE" gives "Germany" under an English locale.
            names[i] = new Locale("", codes[i]).getDisplayCountry();
        }
        return names;
    }

    public static String[] getCountryCodes(Context context) {
        return Locale.getISOCountries();
    }

    /** The country the grid reported for this user, or null before the grid answered. */
    public static String getGridCountryCode(Context context) {
        return Util.getGridSharedPreferences(context).getString(GRID_COUNTRY_CODE_KEY, null);
    }

    public static void setGridCountryCode(Context context, String countryCode) {
        Util.getGridSharedPreferences(context).edit().putString(GRID_COUNTRY_CODE_KEY, countryCode).apply();
    }

    public static boolean isCountryCodeOverrideEnabled(Context context) {
        return Util.getGridSharedPreferences(context).getBoolean(COUNTRY_CODE_OVERRIDE_ENABLED_KEY, false);
    }

    public static void setUserCountryCodeOverride(Context context, String countryCode) {
        Util.getGridSharedPreferences(context).edit().putString(USER_COUNTRY_CODE_OVERRIDE_KEY, countryCode).apply();
    }

    /** The user's override while it is enabled, else the grid's country, else the locale's. */
    public static String getCountryCode(Context context) {
        SharedPreferences prefs = Util.getGridSharedPreferences(context);
        // The stored override counts only while the switch is on. An empty override falls through
        // to the grid's country.
        if (isCountryCodeOverrideEnabled(context)) {
            String override = prefs.getString(USER_COUNTRY_CODE_OVERRIDE_KEY, null);
            if (!TextUtils.isEmpty(override)) {
                return override;
            }
        }
        String gridCountryCode = getGridCountryCode(context);
        if (!TextUtils.isEmpty(gridCountryCode)) {
            return gridCountryCode;
        }
        // The locale's country can be empty, e.g. for a language-only locale. Then null is
        // returned, never an empty string.
        String localeCountry = Locale.getDefault().getCountry();
        return TextUtils.isEmpty(localeCountry) ? null : localeCountry;
    }
}
