package com.ixtenix.inventory.renderer.view;

/**
 * Duration and volume of a creative's media; -1 when it has none.
 */
public class CreativeMetadataContext {

    /**
     * Duration is in seconds (15000 ms gives 15.0) and volume is a 0 to 1 fraction.
     */
    private final float duration;
    private final float volume;

    public CreativeMetadataContext(float duration, float volume) {
        this.duration = duration;
        this.volume = volume;
    }

    public float getDuration() {
        return duration;
    }

    public float getVolume() {
        return volume;
    }
}
