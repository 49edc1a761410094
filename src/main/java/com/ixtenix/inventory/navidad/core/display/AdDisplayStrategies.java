package com.ixtenix.inventory.navidad.core.display;

/**
 * Display strategies an ad unit config ("dS") can name; the config id is the enum name.
 */
public enum AdDisplayStrategies {
    /**
     * BaseAdDisplayStrategy.getName() returns this value for every strategy that does not override
     * it.
     */
    BEST_RANK("best-rank");

    private final String id;

    AdDisplayStrategies(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
