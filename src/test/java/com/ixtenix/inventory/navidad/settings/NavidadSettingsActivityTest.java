/*
 * Drives the ads debug settings activity under Robolectric with a config of two ad units:
 * default_banner, whose selector BANNER_WF has two adapters, and default_interstitial, whose
 * selector INT_WF has one. The activity starts either from the intent that
 * O7AdsNavidadDebug.openSettings fires or from a hand-built intent carrying the settings JSON and,
 * optionally, an ad unit name to open on. shown idles the main looper and returns the fragment in
 * android.R.id.content, and titles reads a category's entries as text. The tests cover the ad unit
 * list and its enable switch, moving to the unit and provider screens, screens rebuilt by
 * recreate, debug-mode config rewriting, and unreadable data.
 */
package com.ixtenix.inventory.navidad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.inventory.api.configuration.Util;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.api.o7.RemoteConfigService;
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug;
import com.ixtenix.inventory.navidad.debug.R;
import com.ixtenix.inventory.navidad.o7.AdConfigTranslator;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;
import com.ixtenix.inventory.navidad.settings.screens.adunits.AdUnitSettingsFragment;
import com.ixtenix.inventory.navidad.settings.screens.adunits.adselectors.selector.ProviderListSettingsFragment;
import com.ixtenix.inventory.navidad.settings.services.DebugRemoteConfigService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Job 6: the ads debug settings screen opens and lists the ad units of the ad config. */
@RunWith(RobolectricTestRunner.class)
public class NavidadSettingsActivityTest {

    /**
     * The banner's second adapter has a "p" object holding "_c" with "cR":[1]; the debug-mode test
     * reads this back as the placement "[1]". The units carry no "t" field.
     */
    private static final String CONFIG = "{\"nAC\":{\"aUs\":["
            + unit("default_banner", "BANNER_WF", "[{\"aPI\":\"Rtb_Banner\",\"fLs\":[\"NO_FILL\"]},{\"aPI\":\"Huawei\",\"fLs\":[\"IBA\"],\"p\":{\"_c\":{\"cR\":[1]}}}]")
            + "," + unit("default_interstitial", "INT_WF", "[{\"aPI\":\"Rtb_Interstitial\",\"fLs\":[]}]")
            + "]}}";

    /**
     * For example, unit("x", "S", "[]") gives {"i":"x","aSCs":[{"i":"S","sCs":[],"aACs":[]}]}: one
     * selector, an empty "sCs" list, and the given adapter array.
     */
    private static String unit(String id, String selector, String adapters) {
        return "{\"i\":\"" + id + "\",\"aSCs\":[{\"i\":\"" + selector + "\",\"sCs\":[],\"aACs\":" + adapters + "}]}";
    }

    /** The config as the app's remote config service hands it to the ad engine. */
    private static final class ConfigService implements RemoteConfigService {
        /**
         * Same shape as the service in NavidadTestSupport, but it hands out this file's CONFIG.
         */
        @Override public String getConfig() { return CONFIG; }
        @Override public <T> T getAdConfig(Class<T> c) { return null; }
        @Override public <T> T deserializeJsonString(String s, Class<T> c) throws IOException { return Util.deserializeJsonString(s, c); }
        @Override public <T> T parseMapToClass(Map<String, ?> m, Class<T> c) { return Util.parseMapToClass(m, c); }
        @Override public String serializeJavaObjectAsString(Object o) throws IOException { return Util.serializeJavaObjectAsString(o); }
    }

    /**
     * With null, no SELECTOR_PROVIDERS_KEY extra is set and the activity opens on its main screen;
     * with a unit name, it opens on that unit's provider list.
     */
    private static Intent settingsIntent(String selectorProviders) throws IOException {
        // Same bundle O7AdsNavidadDebug.openSettings builds
        Bundle data = new Bundle();
        // The settings JSON comes from NavidadSettingsUtil reading the translator over
        // ConfigService; noConfigShowsNoAdUnits puts non-JSON under the same key instead.
        data.putString(NavidadSettingsActivity.CONFIG_PROVIDER_DATA_KEY,
                NavidadSettingsUtil.getSettingsConfigJson(new AdConfigTranslator(new ConfigService())));
        if (selectorProviders != null) {
            data.putString(NavidadSettingsActivity.SELECTOR_PROVIDERS_KEY, selectorProviders);
        }
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NavidadSettingsActivity.class);
        intent.putExtras(data);
        return intent;
    }

    /** The ads start in debug mode (the whole ad graph is built) and open their settings screen. */
    private static Intent openedByTheAds() {
        // The game activity acts as the launcher; openSettings starts the settings activity from
        // it.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        O7AdsNavidadDebug ads = new O7AdsNavidadDebug();
        // The event consumer drops every event, because this test only needs the intent.
        ads.initDebug(game.getApplicationContext(), new ConfigService(), null, event -> { }, null, null);
        ads.openSettings(game);
        // Robolectric records the started intent instead of launching it, so the test can check
        // its target and start the activity itself.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(NavidadSettingsActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static PreferenceFragmentCompat shown(NavidadSettingsActivity activity) {
        // Idling first lets pending fragment transactions commit, so the lookup finds the screen
        // just opened. If some other fragment type is shown, the cast fails.
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(fragment);
        return (PreferenceFragmentCompat) fragment;
    }

    private static void assertShowsTheBannersProviders(NavidadSettingsActivity activity) {
        PreferenceFragmentCompat screen = shown(activity);
        assertTrue(screen instanceof ProviderListSettingsFragment);
        PreferenceCategory providers = screen.findPreference(
                screen.getString(R.string.navidad_ad_selector_ad_providers_menu_key));
        // The expected titles are the adapters' aPI ids, Rtb_Banner and Huawei, in config order,
        // as the screen shows them.
        assertEquals("[rtb banner, huawei]", titles(providers).toString());
    }

    private static List<String> titles(PreferenceCategory category) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < category.getPreferenceCount(); i++) {
            // String.valueOf turns a missing title into "null" instead of throwing.
            titles.add(String.valueOf(category.getPreference(i).getTitle()));
        }
        return titles;
    }

    @Test
    public void opensAndListsTheAdUnits() throws IOException {
        ActivityController<NavidadSettingsActivity> controller =
                Robolectric.buildActivity(NavidadSettingsActivity.class, openedByTheAds()).setup();
        PreferenceFragmentCompat main = shown(controller.get());

        PreferenceCategory adUnits = main.findPreference(main.getString(R.string.navidad_ad_settings_menu_key));
        List<String> titles = titles(adUnits);
        // Both units of CONFIG are listed; the test uses contains because it does not assert their
        // order.
        assertEquals(2, titles.size());
        assertTrue(titles.toString(), titles.contains("default banner"));
        assertTrue(titles.toString(), titles.contains("default interstitial"));
        // Ad unit entries stay greyed out until the debug configuration switch is on
        assertEquals(false, adUnits.getPreference(0).isEnabled());
        TwoStatePreference configSwitch = main.findPreference(main.getString(R.string.inventory_configuration_switch_key));
        // Checking the switch enables the entries at once: the next assertion runs without idling
        // the looper.
        configSwitch.setChecked(true);
        assertEquals(true, adUnits.getPreference(0).isEnabled());

        // A click on an ad unit opens its screen with its ad selector
        Preference banner = adUnits.getPreference(titles.indexOf("default banner"));
        // The click starts a fragment transaction; shown then idles the looper so that transaction
        // commits.
        banner.performClick();
        PreferenceFragmentCompat unitScreen = shown(controller.get());
        assertTrue(unitScreen instanceof AdUnitSettingsFragment);
        PreferenceCategory selectors = unitScreen.findPreference(
                unitScreen.getString(R.string.navidad_ad_unit_settings_ad_selectors_menu_key));
        // The banner unit has only its one selector, BANNER_WF.
        assertEquals("[BANNER_WF]", titles(selectors).toString());
    }

    @Test
    public void opensOnTheProviderListOfTheNamedAdUnit() throws IOException {
        // The ad unit name matches without '-' and '_' and in any case
        ActivityController<NavidadSettingsActivity> controller =
                Robolectric.buildActivity(NavidadSettingsActivity.class, settingsIntent("DEFAULT-BANNER")).setup();
        // The helper also checks that the screen is a ProviderListSettingsFragment and that it
        // lists both banner adapters.
        assertShowsTheBannersProviders(controller.get());
    }

    @Test
    public void theProviderListOpensAgainWhenTheScreenIsRotated() throws IOException {
        ActivityController<NavidadSettingsActivity> controller =
                Robolectric.buildActivity(NavidadSettingsActivity.class, settingsIntent("DEFAULT-BANNER")).setup();
        // Lets the provider screen commit before the activity is recreated, so recreate rebuilds
        // that screen.
        shown(controller.get());
        // The system recreates the shown fragment through its no-argument constructor
        controller.recreate();
        assertShowsTheBannersProviders(controller.get());
    }

    @Test
    public void afterARotationOnTheSelectorScreenBackShowsTheAdUnitsScreen() throws IOException {
        ActivityController<NavidadSettingsActivity> controller =
                Robolectric.buildActivity(NavidadSettingsActivity.class, settingsIntent(null)).setup();
        PreferenceFragmentCompat main = shown(controller.get());
        ((TwoStatePreference) main.findPreference(main.getString(R.string.inventory_configuration_switch_key))).setChecked(true);
        PreferenceCategory adUnits = main.findPreference(main.getString(R.string.navidad_ad_settings_menu_key));
        adUnits.getPreference(titles(adUnits).indexOf("default banner")).performClick();
        // Opens the first selector, BANNER_WF, which shows its provider list on top of the unit
        // screen.
        selectors(shown(controller.get())).getPreference(0).performClick();
        shown(controller.get());
        // The system recreates the screens (the shown one and those under it) through their
        // no-argument constructors
        controller.recreate();
        shown(controller.get());
        // Back pops the provider list; the unit screen under it, rebuilt by recreate, must still
        // list BANNER_WF.
        controller.get().onBackPressed();
        PreferenceFragmentCompat unitScreen = shown(controller.get());
        assertTrue(unitScreen instanceof AdUnitSettingsFragment);
        assertEquals("[BANNER_WF]", titles(selectors(unitScreen)).toString());
    }

    private static PreferenceCategory selectors(PreferenceFragmentCompat unitScreen) {
        return unitScreen.findPreference(unitScreen.getString(R.string.navidad_ad_unit_settings_ad_selectors_menu_key));
    }

    @Test
    public void inDebugModeTheAdsReadTheConfigWithItsEmptyStopConditionsAndCustomPlacement() {
        // Debug mode hands the ads the config written again with the tester's settings applied
        AdConfigTranslator debugConfig = new AdConfigTranslator(
                new DebugRemoteConfigService(ApplicationProvider.getApplicationContext(), new ConfigService()));
        // DebugRemoteConfigService wraps ConfigService, so the translator reads CONFIG as the
        // debug service rewrites it.
        NavidAdConfig.AdUnitConfig banner = debugConfig.getAdUnitConfig(AdUnits.DEFAULT_BANNER);
        assertNotNull(banner);
        // The selector's empty "sCs" list comes back as an empty stop condition list.
        assertEquals(Collections.emptyList(), banner.getAdSelectorConfigs().get("BANNER_WF").getStopConditions());
        // Index 1 is the Huawei adapter, the second one in the banner's adapter array.
        assertEquals("[1]", banner.getAdSelectorConfigs().get("BANNER_WF").getAdAdapterConfigs().get(1).getPlacement().get("cR"));
    }

    @Test
    public void noConfigShowsNoAdUnits() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NavidadSettingsActivity.class);
        intent.putExtra(NavidadSettingsActivity.CONFIG_PROVIDER_DATA_KEY, "not json");
        PreferenceFragmentCompat main = shown(Robolectric.buildActivity(NavidadSettingsActivity.class, intent).setup().get());
        PreferenceCategory adUnits = main.findPreference(main.getString(R.string.navidad_ad_settings_menu_key));
        // Unreadable data gives a single entry titled "No Ad Units" rather than an empty category.
        assertEquals("[No Ad Units]", titles(adUnits).toString());
    }
}
