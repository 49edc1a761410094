package com.ixtenix.inventory.navidad.core.events;

/**
 * Enum containing all names of the groups that events may belong to
 */
public enum AdEventGroupIds {

    /**
     * The id strings are the group names sent with events.
     */
    NAVIDAD("navidad"),
    SPECIAL("navidad-special");

    private String id;

    AdEventGroupIds(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
