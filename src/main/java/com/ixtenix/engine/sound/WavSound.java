package com.ixtenix.engine.sound;

import java.nio.ShortBuffer;

/**
 * A sound from a wav file's samples. The samples are copied out of their buffer when the sound is
 * first needed (at once for the ".ram" sounds); each newInstance is a sound of its own to play
 * that shares them.
 */
public class WavSound extends Speech {

    private final ShortBuffer buffer;

    public WavSound(ShortBuffer buffer) {
        this.buffer = buffer;
    }

    public WavSound(short[] samples) {
        this(ShortBuffer.wrap(samples));
    }

    public synchronized void loadSound() {
        // Samples are copied only once; later calls return at once.
        if (speech != null) {
            return;
        }
        // A duplicate is used, so the shared buffer's position is left untouched; rewind copies
        // from its start wherever that position is.
        ShortBuffer samples = buffer.duplicate();
        samples.rewind();
        short[] data = new short[samples.remaining()];
        samples.get(data);
        speech = data;
        nSamples = data.length;
    }

    @Override
    public Sound newInstance() {
        loadSound();
        // The new sound shares the same sample array but plays on its own.
        WavSound sound = new WavSound(buffer);
        sound.speech = speech;
        sound.nSamples = nSamples;
        return sound;
    }

    @Override
    public synchronized void play() {
        // Loads first, so the samples exist before playback starts.
        loadSound();
        super.play();
    }
}
