package com.ixtenix.talkingginger.toothpaste;

import org.springframework.util.Assert;

/**
 * A Tooth Paste Pack reward encapsulates a tooth paste pack and an optional bonus id.
 * When this object is passed to the purchase helper, it gets rewarded.
 */
public class ToothPastePackReward {

    private final ToothPastePack toothPastePack;
    /**
     * Optional; when set, the amount is looked up under the key "packId-bonusId" before falling
     * back to the plain pack id.
     */
    private final String bonusId;

    public ToothPastePackReward(ToothPastePack toothPastePack) {
        this(toothPastePack, null);
    }

    public ToothPastePackReward(ToothPastePack toothPastePack, String bonusId) {
        Assert.notNull(toothPastePack, "toothPastePack must not be null");
        this.toothPastePack = toothPastePack;
        this.bonusId = bonusId;
    }

    public ToothPastePack getToothPastePack() {
        return toothPastePack;
    }

    public String getBonusId() {
        return bonusId;
    }

    @Override
    public String toString() {
        // bonusId is left out of this text, so two rewards that differ only in bonus look alike in
        // the logs.
        return "ToothPastePackReward [toothPastePack=" + toothPastePack + "]";
    }

}
