package com.ixtenix.engine.sound;

import android.media.SoundPool;

/**
 * A sound loaded into a SoundPool (WavSounds uses these when wav samples are not kept): it plays
 * through the pool and holds no samples.
 */
public class SoundPoolSound extends Speech {

    private final int soundId;
    private final SoundPool soundPool;
    private int streamId;

    public SoundPoolSound(int soundId, SoundPool soundPool) {
        this.soundId = soundId;
        this.soundPool = soundPool;
    }

    @Override
    public synchronized void play() {
        float volume = getVolume();
        // Priority 1, no loop, normal rate; the stream id is kept so stopPlaying can stop it.
        streamId = soundPool.play(soundId, volume, volume, 1, 0, 1f);
    }

    @Override
    public void stopPlaying() {
        int id;
        // The id is taken and cleared under the lock, so a second stop finds 0 and does nothing.
        synchronized (this) {
            id = streamId;
            streamId = 0;
        }
        if (id != 0) {
            soundPool.stop(id);
        }
    }
}
