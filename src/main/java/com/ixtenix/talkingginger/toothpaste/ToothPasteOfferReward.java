package com.ixtenix.talkingginger.toothpaste;

import android.graphics.Bitmap;

import org.springframework.util.Assert;

/**
 * An offer reward: a number of free tooth pastes given by an offer provider (roulette, share,
 * an offer wall...). When this object is passed to the purchase helper, it gets rewarded.
 */
public class ToothPasteOfferReward {

    private final String offerProviderId;
    private final int amount;
    private final boolean showBubble;
    /**
     * Optional icon of the app that gave the offer, shown on the bubble.
     */
    private final Bitmap appIcon;

    public ToothPasteOfferReward(String offerProviderId, int amount, boolean showBubble) {
        this(offerProviderId, amount, showBubble, null);
    }

    public ToothPasteOfferReward(String offerProviderId, int amount, boolean showBubble, Bitmap appIcon) {
        Assert.notNull(offerProviderId, "offerProviderId must not be null");
        this.offerProviderId = offerProviderId;
        this.amount = amount;
        this.showBubble = showBubble;
        this.appIcon = appIcon;
    }

    public String getOfferProviderId() {
        return offerProviderId;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isShowBubble() {
        return showBubble;
    }

    public Bitmap getAppIcon() {
        return appIcon;
    }

    @Override
    public String toString() {
        return "ToothPasteOfferReward [offerProviderId=" + offerProviderId + ", amount=" + amount + "]";
    }
}
