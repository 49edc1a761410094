package com.ixtenix.inventory.navidad.core.selection.conditions;

/**
 * Names of the stop conditions an ad selector config ("sCs") can list.
 */
public enum StopConditions {
    /**
     * The id is the config spelling, and find also accepts the enum name.
     */
    STORAGE_FULL("storage-full"),
    FORCE_STOP("force-stop");

    private final String id;

    StopConditions(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Matches the enum name or the id, ignoring case; null when nothing matches.
     */
    public static StopConditions find(String name) {
        // A null name matches nothing, because equalsIgnoreCase(null) is false, so the result is
        // null.
        for (StopConditions condition : values()) {
            if (condition.name().equalsIgnoreCase(name) || condition.id.equalsIgnoreCase(name)) {
                return condition;
            }
        }
        return null;
    }
}
