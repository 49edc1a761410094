/*
 * Holds the tempo, pitch and rate values that SoundProcessing passes unchanged to its voice
 * processor. The getters are package-private, so only code in this package reads them.
 */
package com.ixtenix.engine.soundProcessing;

public class SoundProcessingSettings {
    private float tempo;
    private float pitch;
    private float rate;


    public SoundProcessingSettings(float tempo, float pitch, float rate) {
        this.tempo = tempo;
        this.pitch = pitch;
        this.rate = rate;
    }

    float getTempo() {

        return tempo;
    }

    float getPitch() {
        return pitch;
    }

    float getRate() {
        return rate;
    }
}
