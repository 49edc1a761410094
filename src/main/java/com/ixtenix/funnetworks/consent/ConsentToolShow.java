package com.ixtenix.funnetworks.consent;

import java.util.EnumSet;

/**
 * Why the consent screen must be shown; an empty set means it need not be shown.
 */
public enum ConsentToolShow {
    /** Nothing was ever answered. */
    FIRST_TIME,
    /** Partners were added since the last answer. */
    NEW_CONSENT,
    /** The last answer is older than its validity. */
    EXPIRED_CONSENT;

    /**
     * A null set counts as empty, so nothing is shown.
     */
    public static boolean isShow(EnumSet<ConsentToolShow> flags) {
        return flags != null && !flags.isEmpty();
    }

    /**
     * Each check is null-safe. A set can hold several reasons at once, e.g. NEW_CONSENT together
     * with EXPIRED_CONSENT.
     */
    public static boolean isFirstTime(EnumSet<ConsentToolShow> flags) {
        return flags != null && flags.contains(FIRST_TIME);
    }

    public static boolean isNewConsent(EnumSet<ConsentToolShow> flags) {
        return flags != null && flags.contains(NEW_CONSENT);
    }

    public static boolean isExpiredConsent(EnumSet<ConsentToolShow> flags) {
        return flags != null && flags.contains(EXPIRED_CONSENT);
    }
}
