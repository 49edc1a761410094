/*
 * Immutable record of a gold coin reward from an offer provider, built in one of two ways: with an
 * explicit bubble flag and no icon, or with an app icon, which forces the bubble on.
 */
package com.ixtenix.talkingfriends.vca;

import android.graphics.Bitmap;

/**
 * Gold coins given by an offer provider; a reward with an app icon always shows the bubble.
 */
public class GoldCoinsOfferReward {

    private final String offerProviderId;
    private final int amount;
    private final boolean showRewardBubble;
    private final Bitmap appIcon;

    public GoldCoinsOfferReward(String offerProviderId, int amount, boolean showRewardBubble) {
        this.offerProviderId = offerProviderId;
        this.amount = amount;
        this.showRewardBubble = showRewardBubble;
        // This constructor sets no icon, so getAppIcon returns null.
        this.appIcon = null;
    }

    public GoldCoinsOfferReward(String offerProviderId, int amount, Bitmap appIcon) {
        this.offerProviderId = offerProviderId;
        this.amount = amount;
        this.showRewardBubble = true;
        this.appIcon = appIcon;
    }

    public String getOfferProviderId() {
        return offerProviderId;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isShowRewardBubble() {
        return showRewardBubble;
    }

    public Bitmap getAppIcon() {
        return appIcon;
    }

    @Override
    public String toString() {
        // Only the provider id and amount are printed; the bubble flag and icon are left out.
        return "GoldCoinsOfferReward [offerProviderId=" + offerProviderId + ", amount=" + amount + "]";
    }
}
