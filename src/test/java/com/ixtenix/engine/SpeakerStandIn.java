package com.ixtenix.engine;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import start.AudioTrackStandIn;

/**
 * The device's speaker for the engine's tests (a stand-in, not the game's code): the start's
 * sound device, which also keeps the samples of every sound put on it, in order.
 */
@Implements(AudioTrack.class)
public class SpeakerStandIn extends AudioTrackStandIn {

    public static final List<short[]> PLAYED = Collections.synchronizedList(new ArrayList<short[]>());

    @Implementation
    @Override
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
        // Only the written range is copied, into an array of its own, so later changes to the
        // caller's buffer don't alter what was recorded. The write then goes on to the start's
        // device.
        short[] samples = new short[sizeInShorts];
        System.arraycopy(audioData, offsetInShorts, samples, 0, sizeInShorts);
        PLAYED.add(samples);
        return super.native_write_short(audioData, offsetInShorts, sizeInShorts, format, isBlocking);
    }
}
