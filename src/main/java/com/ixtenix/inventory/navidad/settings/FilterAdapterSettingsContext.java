/*
 * Holds what the filter screen needs for one provider: its filter list, plus the type, ad unit,
 * selector and provider identifiers that NavidadSettingsUtil passes in.
 */
package com.ixtenix.inventory.navidad.settings;

import org.json.JSONArray;

public class FilterAdapterSettingsContext extends SettingsFragmentContext {

    private JSONArray filterList;
    private String prefix;
    private String adUnitId;
    private String selectorType;
    private String providerId;

    public FilterAdapterSettingsContext(JSONArray filters, String prefix, String adUnitId, String selectorType, String providerId) {
        // No JSON goes to the base class, so getJsonObject returns null here and the data lives
        // only in these fields.
        super(null);

        this.filterList = filters;
        this.prefix = prefix;
        this.adUnitId = adUnitId;
        this.selectorType = selectorType;
        this.providerId = providerId;
    }

    public JSONArray getFilterList() {
        return filterList;
    }

    public String getPreferencesPrefix() {
        return prefix;
    }

    /**
     * Returns the value given as adUnitId.
     */
    public String getAdUnitType() {
        return adUnitId;
    }

    public String getSelectorType() {
        return selectorType;
    }

    public String getProviderId() {
        return providerId;
    }
}
