/*
 * Hosts all settings screens in one activity and swaps a fragment into the content view for each
 * preference key that a screen reports back. Without the selector-provider extra in the launch
 * intent, it starts at the main settings list and pushes each further screen onto the back stack.
 * With that extra, it opens the provider list for the named selector at once and keeps later
 * screens off the back stack. Screens call onPreferenceTreeClick through
 * SettingsActivityInterface. They pass a SettingsFragmentContext that carries the JSON the next
 * screen needs.
 */
package com.ixtenix.inventory.navidad.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

import com.ixtenix.inventory.navidad.debug.R;
import com.ixtenix.inventory.navidad.settings.screens.ConnectivitySettingsFragment;
import com.ixtenix.inventory.navidad.settings.screens.IBASettingsFragment;
import com.ixtenix.inventory.navidad.settings.screens.SettingsFragment;
import com.ixtenix.inventory.navidad.settings.screens.adunits.AdUnitSettingsFragment;
import com.ixtenix.inventory.navidad.settings.screens.adunits.adselectors.SelectorSettingsFragment;
import com.ixtenix.inventory.navidad.settings.screens.adunits.adselectors.selector.ProviderListSettingsFragment;
import com.ixtenix.inventory.navidad.settings.screens.adunits.adselectors.selector.StopConditionsSettingsFragment;
import com.ixtenix.inventory.navidad.settings.screens.adunits.adselectors.selector.adapter.FilterAdapterSettingsFragment;

import org.json.JSONObject;

public class NavidadSettingsActivity extends FragmentActivity  implements SettingsActivityInterface {

    /**
     * Intent extra whose presence switches the activity into single-selector mode; its string
     * value goes to SettingsFragment.getAdUnitSelectorConfig.
     */
    public static final String SELECTOR_PROVIDERS_KEY = "selector_providers_key";
    public static final String CONFIG_PROVIDER_DATA_KEY = "config_provider_data_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (openMainSettings()) {
            showMainSettingsFragment();
        } else {
            showSpecificFragment();
        }
    }

    /**
     * True when the intent lacks SELECTOR_PROVIDERS_KEY, including when there is no intent or no
     * extras; it is checked again on each click to decide back-stack use.
     */
    private boolean openMainSettings() {
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey(SELECTOR_PROVIDERS_KEY)) {
            // show main settings list
            return true;
        }
        return false;
    }

    private void showMainSettingsFragment() {
        PreferenceFragmentCompat fragment = new SettingsFragment(this);
        // Extras are forwarded as they are and are null when the activity was started without any.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "Tag").commit();
    }

    private void showSpecificFragment() {

        // This SettingsFragment is built only to resolve the selector config and is never
        // committed.
        SettingsFragment fragment = new SettingsFragment(this);
        fragment.setArguments(getIntent().getExtras());

        JSONObject selectorProviders = fragment.getAdUnitSelectorConfig(getIntent().getExtras().getString(SELECTOR_PROVIDERS_KEY));

        // Goes through the same handler as a user tap; because openMainSettings is false in this
        // mode, the provider list is not put on the back stack.
        onPreferenceTreeClick("PROVIDERS_CLICKED_KEY", new SettingsFragmentContext(selectorProviders));
    }


    @Override
    public void onPreferenceTreeClick(String key, SettingsFragmentContext context) {

        // A null key does nothing, and no transaction is started.
        if (key == null) {
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Only in main-settings mode does each opened screen stay on the back stack, so Back
        // returns to the previous one.
        if (openMainSettings()) {
            fragmentTransaction.addToBackStack(null);
        }

        // Keys from string resources match ignoring case, while the literal keys below must match
        // exactly.
        if (key.equalsIgnoreCase(getString(R.string.navidad_legislation_configuration_iba_settings_key))) {
            fragmentTransaction.replace(android.R.id.content, new IBASettingsFragment());

        } else if (key.equalsIgnoreCase(getString(R.string.navidad_app_context_configuration_settings_key))) {
            fragmentTransaction.replace(android.R.id.content, new ConnectivitySettingsFragment());

        } else if (key.equals("ad_unit_clicked_key") && context != null) {
            // The ad-unit screen opens only with a context; the other context-taking branches pass
            // it on even when it is null.
            fragmentTransaction.replace(android.R.id.content, new AdUnitSettingsFragment(context, this));

        } else if (key.equals("AD_SELECTOR_CLICKED_KEY")) {
            fragmentTransaction.replace(android.R.id.content, new SelectorSettingsFragment(context, this));

        } else if (key.equals("PROVIDERS_CLICKED_KEY")) {
            fragmentTransaction.replace(android.R.id.content, new ProviderListSettingsFragment(context, this));
        } else if (key.equals("STOP_CONDITIONS_CLICKED_KEY")) {
            fragmentTransaction.replace(android.R.id.content, new StopConditionsSettingsFragment(context, this));
        } else if (key.equalsIgnoreCase(getString(R.string.navidad_adapter_filter_settings_key))) {
            FilterAdapterSettingsFragment filterAdapterSettingsFragment = new FilterAdapterSettingsFragment(context,this);
            fragmentTransaction.replace(android.R.id.content, filterAdapterSettingsFragment);
        } else if (key.equalsIgnoreCase(getString(R.string.navidad_settings_home_key))) {
            // Clears every back-stack entry and shows the main list again in its own transaction;
            // the pending transaction then commits with no fragment change.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            showMainSettingsFragment();
        }

        // Runs for every non-null key, including unmatched ones, for which the transaction holds
        // no fragment change.
        fragmentTransaction.commit();
    }

    @Override
    public void onPreferenceTreeClick(String key) {
        // With a null context, the ad_unit_clicked_key branch is skipped.
        onPreferenceTreeClick(key, null);
    }

}
