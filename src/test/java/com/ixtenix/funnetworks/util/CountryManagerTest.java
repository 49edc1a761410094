/*
 * Checks how CountryManager picks a country code: a grid country wins over a stored user override
 * until the override-enabled flag is set in the grid preferences, the default locale's country
 * applies when no grid country was set, and the code and name arrays line up by index.
 */
package com.ixtenix.funnetworks.util;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The options' country picker: the user's pick counts only while the override is enabled. */
@RunWith(RobolectricTestRunner.class)
public class CountryManagerTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void overrideCountsOnlyWhileEnabled() {
        // The override is stored while its flag is still off, so the first assertion shows that a
        // stored pick alone does not count.
        CountryManager.setGridCountryCode(context, "SI");
        CountryManager.setUserCountryCodeOverride(context, "DE");
        assertEquals("SI", CountryManager.getCountryCode(context));

        // The flag is written straight into the grid preferences with commit, so it is in place
        // before getCountryCode reads it.
        Util.getGridSharedPreferences(context).edit()
                .putBoolean(CountryManager.COUNTRY_CODE_OVERRIDE_ENABLED_KEY, true).commit();
        assertEquals("DE", CountryManager.getCountryCode(context));
    }

    @Test
    public void withoutGridCountryTheLocaleCounts() {
        // The default locale is restored in finally so that tests that run later in the same JVM
        // see the original locale.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            assertEquals("FR", CountryManager.getCountryCode(context));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void namesAndCodesPairByIndex() {
        String[] codes = CountryManager.getCountryCodes(context);
        String[] names = CountryManager.getCountryNames(context);
        assertEquals(codes.length, names.length);
        for (int i = 0; i < codes.length; i++) {
            // Each name must be the JVM's display name for a locale with no language and that
            // code, so "SI" under an English default locale must pair with "Slovenia".
            assertEquals(new Locale("", codes[i]).getDisplayCountry(), names[i]);
        }
    }
}
