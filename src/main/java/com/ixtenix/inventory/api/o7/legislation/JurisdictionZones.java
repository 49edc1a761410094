/*
 * Lists the jurisdiction a user falls under: none, COPPA or GDPR.
 */
package com.ixtenix.inventory.api.o7.legislation;

public enum JurisdictionZones {
    NONE,
    COPPA,
    GDPR
}
