package com.ixtenix.talkingginger;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The device's sound pool for the game's tests (a stand-in, not the game's code): Robolectric's
 * keeps what each pool played to itself; this one also counts every sound played by any pool
 * (the toilet-paper game's music box plays its notes through a pool of its own).
 */
@Implements(SoundPool.class)
public class SoundPoolStandIn extends ShadowSoundPool {

    /**
     * Static and shared by every pool and every test in this JVM, never reset, so tests only check
     * that it grew.
     */
    public static final AtomicInteger PLAYED = new AtomicInteger();

    /**
     * Both play overloads are counted, so a play counts whichever one runs; each still returns the
     * shadow's own result.
     */
    @Override
    @Implementation
    protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        PLAYED.incrementAndGet();
        return super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    @Override
    @Implementation
    protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
        PLAYED.incrementAndGet();
        return super._play(soundID, leftVolume, rightVolume, priority, loop, rate, playerIId);
    }
}
