/*
 * Callback through which a settings screen asks its host to open the screen for a clicked key.
 */
package com.ixtenix.inventory.navidad.settings;

public interface SettingsActivityInterface {

    public void onPreferenceTreeClick(String key, SettingsFragmentContext context);

    public void onPreferenceTreeClick(String key);
}
