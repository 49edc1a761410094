/*
 * Adds a Billing entry and an Inventory Debug Menu entry to the shared debug preference screen and
 * handles clicks on them. addDebugPreferences inserts each entry into a category looked up by key,
 * logging a warning and skipping the entry when the category is missing. onPreferenceTreeClick
 * offers each click to the base class first, then dispatches by key. onResume and onPause start
 * and stop the application usage timer, and fetchGrid forwards refresh requests to the main
 * activity's grid manager.
 */
package com.ixtenix.talkingfriends;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.ixtenix.felis.core.config.domain.RefreshReason;
import com.ixtenix.felis.inventory.FelisInventory;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.funnetworks.debug.BasePreferences;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.util.NavidadDebugUtil;

public abstract class CommonPreferences extends BasePreferences implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String BILLING = "biling";
    public static final String INVENTORY_DEBUG_MENU = "inventory_debug_menu";
    private static final String DEVELOPMENT_CATEGORY = "devel_category";
    private static final String ADS_DEBUG_CATEGORY = "devel_ads_category";

    private boolean refreshOffers = false;

    @Override
    protected void addDebugPreferences() {
        super.addDebugPreferences();
        createBillingPreference();
        createInventoryDebugPreferences();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TalkingFriendsApplication.startUsageTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalkingFriendsApplication.stopUsageTimer();

        if (refreshOffers) {
            refreshOffers = false;
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preStroceen, Preference preference) {
        // A click the base class has handled is not processed again here.
        if (super.onPreferenceTreeClick(preStroceen, preference)) {
            return true;
        }

        final String key = preference.getKey();

        // A preference without a key is reported as handled, so nothing further acts on it.
        if (key == null) {
            return true;
        }

        // Both editors are applied only after a handled key; the default branch returns before
        // apply.
        SharedPreferences.Editor editor = Util.getAppSharedPreferences(this).edit();
        SharedPreferences.Editor gridEditor = Util.getGridSharedPreferences(this).edit();

        switch (key) {
            case BILLING: {
                openBillingIntent();
                break;
            }

            case INVENTORY_DEBUG_MENU:
                // Uses the main activity held by the application for both arguments, so that
                // activity must exist when this entry is clicked.
                NavidadDebugUtil.INSTANCE.openNavidAdDebugMenu(
                        FelisInventory.getInstance(TalkingFriendsApplication.getMainActivity()),
                        TalkingFriendsApplication.getMainActivity()
                );
                break;

            default:
                // Unknown keys return false, leaving the click to default handling.
                return false;
        }

        editor.apply();
        gridEditor.apply();

        return true;
    }

    protected void openBillingIntent() {
        try {
            Intent intent = new Intent();
            // The billing test activity is started by its class name inside this package. If
            // starting it throws, for example because the activity is not present in the build,
            // the exception text is shown as a toast.
            intent.setClassName(getPackageName(), "com.ixtenix.felis.testingtools.billing.BillingActivity");
            startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void fetchGrid(RefreshReason reason) {
        // fetch grid
        TalkingFriendsApplication.getMainActivity().getGridManager().gridCheck(reason);
    }



// ---------------------------------------
// region creation of "Preference" elements

    public void createBillingPreference() {
        final Preference billingPreference = new Preference(this);
        billingPreference.setTitle("Billing");
        // The key must equal BILLING so onPreferenceTreeClick routes this entry to
        // openBillingIntent.
        billingPreference.setKey(BILLING);

        // The cast throws ClassCastException if the preference under this key is not a
        // PreferenceCategory.
        PreferenceCategory categoryDevelopment = (PreferenceCategory) findPreference(DEVELOPMENT_CATEGORY);
        if (categoryDevelopment == null) {
            Logger.warning("Unable to find preference category: " + DEVELOPMENT_CATEGORY);
        } else {
            categoryDevelopment.addPreference(billingPreference);
        }
    }

    private void createInventoryDebugPreferences() {
        final Preference inventoryDebugMenuPreference = new Preference(this);

        inventoryDebugMenuPreference.setTitle("Inventory Debug Menu");
        // The key must equal INVENTORY_DEBUG_MENU so onPreferenceTreeClick opens the debug menu
        // for this entry.
        inventoryDebugMenuPreference.setKey(INVENTORY_DEBUG_MENU);

        PreferenceCategory adsDevelopmentCategory = (PreferenceCategory) findPreference(ADS_DEBUG_CATEGORY);
        if (adsDevelopmentCategory == null) {
            Logger.warning("Unable to find preference category: " + ADS_DEBUG_CATEGORY);
        } else {
            adsDevelopmentCategory.addPreference(inventoryDebugMenuPreference);
        }
    }

    /**
     * Sets ad tracking status.
     */
    public void setAdTrackingStatus(boolean adTrackingDisabled) {
        // The flag is inverted: passing true calls setAdTrackingEnabled(false).
        AgeGateInfo.setAdTrackingEnabled(!adTrackingDisabled, this);
    }

// endregion
// ---------------------------------------

}
