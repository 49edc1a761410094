package com.ixtenix.gamewall.configuration;

/** The settings of one icon row: max_positions icons at most, -1 for the category's limit. */
public class IconConfiguration {

    /**
     * Stored as given; the constructor checks no range.
     */
    private final int max_positions;

    public IconConfiguration(int max_positions) {
        this.max_positions = max_positions;
    }

    public int getMax_positions() {
        return max_positions;
    }
}
