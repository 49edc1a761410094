/*
 * Lists the possible outcomes of an ad selection, each carrying a lowercase hyphenated reason
 * string from getReason, e.g. FINISHED_TIMEOUT gives finished-timeout.
 */
package com.ixtenix.inventory.navidad.core.common;

public enum AdSelectorResults {
    FINISHED_FILL("finished-fill"),
    FINISHED_NO_FILL("finished-no-fill"),
    FINISHED_TIMEOUT("finished-timeout"),
    FINISHED_FAIL("finished-fail"),
    NOT_FINISHED_LOADING("not-finished-loading"),
    NO_ADAPTERS("no-adapters");

    private String reason;

    AdSelectorResults(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
