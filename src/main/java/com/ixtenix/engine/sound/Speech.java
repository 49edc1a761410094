package com.ixtenix.engine.sound;

/**
 * A sound held as 16-bit samples in memory: a recorded voice, or an empty sound that plays nothing.
 */
public class Speech extends Sound {

    /**
     * An empty sound: no samples.
     */
    public Speech() {
    }

    /**
     * length is kept apart from the array, so it may count fewer samples than the array holds.
     */
    public Speech(short[] samples, int length) {
        speech = samples;
        nSamples = length;
    }
}
