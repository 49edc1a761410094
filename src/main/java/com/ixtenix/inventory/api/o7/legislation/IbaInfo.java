/*
 * Immutable pair of whether IBA is enabled and a rejection reason. The constructor does not check
 * that the reason agrees with the flag, and either value is stored as given.
 */
package com.ixtenix.inventory.api.o7.legislation;

public class IbaInfo {

    private boolean isIbaEnabled;
    private IbaRejectionReasons ibaRejectionReason;

    public IbaInfo(boolean isIbaEnabled, IbaRejectionReasons ibaRejectionReason) {
        this.isIbaEnabled = isIbaEnabled;
        this.ibaRejectionReason = ibaRejectionReason;
    }

    public boolean isIbaEnabled() {
        return isIbaEnabled;
    }

    public IbaRejectionReasons getIbaRejectionReason() {
        return ibaRejectionReason;
    }
}
