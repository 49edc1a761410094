package com.ixtenix.gamewall.configuration;

/**
 * The game wall's own settings: how many icons a category row holds when its icon configuration
 * sets no limit, whether the download badge carries the "ad" label, and the reward its reward slot
 * gives.
 */
public class GWConfiguration {

    /**
     * Used for a row whose IconConfiguration gives -1; no range is checked here.
     */
    private final int categoryMaxPositions;
    private final boolean showAdLabel;
    private final int rewardAmount;

    public GWConfiguration(int categoryMaxPositions, boolean showAdLabel, int rewardAmount) {
        this.categoryMaxPositions = categoryMaxPositions;
        this.showAdLabel = showAdLabel;
        this.rewardAmount = rewardAmount;
    }

    public int getCategoryMaxPositions() {
        return categoryMaxPositions;
    }

    public boolean isShowAdLabel() {
        return showAdLabel;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
