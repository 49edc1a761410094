/*
 * Plays a single click sound from a lazily built SoundPool that holds one stream. The first
 * playClickSound call creates the pool and starts loading the sample, and that first tap is played
 * by the load-complete listener. Later taps play the sample directly, or stay silent if loading
 * failed. The method and the listener both lock the singleton, so the pool and the loaded flag are
 * seen consistently.
 */
package com.ixtenix.gamewall.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixtenix.gamewall.R;

/** The wall's click sound, loaded once into a sound pool and played on each tap. */
public final class SoundPoolManager {

    private static SoundPoolManager instance;

    private SoundPool soundPool;
    private int clickSoundId;
    private boolean clickLoaded;

    private SoundPoolManager() {
    }

    public static synchronized SoundPoolManager getInstance() {
        if (instance == null) {
            instance = new SoundPoolManager();
        }
        return instance;
    }

    public synchronized void playClickSound(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
                synchronized (SoundPoolManager.this) {
                    // Status 0 means the load succeeded; any other status leaves every later tap
                    // silent.
                    clickLoaded = status == 0;
                    if (clickLoaded) {
                        pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                    }
                }
            });
            clickSoundId = soundPool.load(context.getApplicationContext(), R.raw.gw_click, 1);
            // Returns here because the sample is still loading; the listener plays this first tap.
            return;
        }
        if (clickLoaded) {
            soundPool.play(clickSoundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
