/*
 * Supplies the privacy-law state for the current user: stored user data, the jurisdiction zone,
 * whether that data is verified, and IBA info for a given verification category.
 */
package com.ixtenix.inventory.api.o7;

import com.ixtenix.inventory.api.o7.legislation.IbaInfo;
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones;
import com.ixtenix.inventory.api.o7.legislation.LegislationUserData;

public interface LegislationService {

    LegislationUserData getLegislationUserData();

    JurisdictionZones getJurisdiction();

    boolean isUserDataVerified();

    IbaInfo getIbaInfo(String o7VerificationCategory);
}
