package com.ixtenix.inventory.navidad.o7.be;

import java.util.Locale;

/**
 * How an ad adapter gets its ad, as the back end names it in an adapter config ("fI"): through
 * the network's SDK (mediation), by header bidding, or server to server.
 */
public enum AdAdapterFactoryImpls {
    MEDIATION("mediation"),
    HB("hb"),
    S2S("s2s");

    private final String beId;

    AdAdapterFactoryImpls(String beId) {
        this.beId = beId;
    }

    public String getBeId() {
        return beId;
    }

    /**
     * Matches the back end id or the enum name, ignoring case; an unknown or missing value
     * counts as MEDIATION.
     */
    public static AdAdapterFactoryImpls convertFromBeToType(String beId) {
        if (beId != null) {
            // The loop stops at the first match, in declaration order.
            for (AdAdapterFactoryImpls impl : values()) {
                // Both spellings are accepted in any case, so "hb", "HB" and "Hb" all give HB.
                if (impl.beId.equalsIgnoreCase(beId) || impl.name().equalsIgnoreCase(beId)) {
                    return impl;
                }
            }
        }
        return MEDIATION;
    }
}
