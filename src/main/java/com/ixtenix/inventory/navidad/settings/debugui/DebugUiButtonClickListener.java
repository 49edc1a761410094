/*
 * Callback invoked with the ad unit whose debug button was clicked.
 */
package com.ixtenix.inventory.navidad.settings.debugui;

import com.ixtenix.inventory.api.core.AdUnits;

public interface DebugUiButtonClickListener {
    void onDebugUiButtonClicked(AdUnits adUnit);

}
