/*
 * Collects copies of incoming frames until at least half a second of samples has arrived, then
 * joins them once and hands the joined buffer to SoundProcessing.updateOrigSnd. After that single
 * flush every call returns false, so the caller stores later frames itself. reset must run before
 * the first handlePitchCorrection call, because the lists are only created there. findF0 estimates
 * a fundamental frequency by an average-magnitude-difference search over lags.
 */
package com.ixtenix.engine.soundProcessing;

import java.util.LinkedList;
import java.util.List;

public class PitchCorrection {
    private final SoundProcessing soundProcessing;
    private int sampleSize;
    private int soundLength;
    private List<short[]> sounds;
    private List<Integer> soundLengths;
    /**
     * Set once the buffered frames have been flushed, or the flush has failed. From then on every
     * later frame is refused.
     */
    private boolean alreadyDone;

    public PitchCorrection(SoundProcessing soundProcessing) {
        this.soundProcessing = soundProcessing;
    }

    public void reset() {
        sounds = new LinkedList<short[]>();
        soundLengths = new LinkedList<Integer>();
        soundLength = 0;
        // The flush threshold in samples, e.g. 22050 at a 44100 Hz sample rate.
        sampleSize = soundProcessing.getSampleRate() / 2;
        alreadyDone = false;
    }

    /**
     * Returns true while the frame is buffered here or the buffer has just been flushed. Returns
     * false when the caller must store the frame itself.
     */
    public boolean handlePitchCorrection(short[] snd, int length) {
        if (alreadyDone)
            return false;
        // Copies only the first length samples, so later writes to snd do not alter the stored
        // frame.
        short[] soundFrame = new short[length];
        System.arraycopy(snd, 0, soundFrame, 0, length);
        sounds.add(soundFrame);
        soundLengths.add(length);
        soundLength += length;

        // With 44100 Hz and 4410-sample frames, the fifth call reaches 22050 and falls through to
        // the flush.
        if (soundLength < sampleSize)
            return true;

        // Marked before joining, so the failure path below also ends buffering for good.
        alreadyDone = true;

        short[] buf = new short[soundLength];
        int nrSample = 0;
        try {
            for (int i = 0; i < sounds.size(); i++) {
                System.arraycopy(sounds.get(i), 0, buf, nrSample, soundLengths.get(i));
                nrSample += soundLengths.get(i);
            }
        } catch (IndexOutOfBoundsException e) {
            return false;
        }

        short[] cuttedTransposedSound = new short[soundLength];
        for (int i = 0; i < cuttedTransposedSound.length; i++) {
            cuttedTransposedSound[i] = buf[i];
        }

        // The whole first half second reaches updateOrigSnd as one array of exactly soundLength
        // samples.
        soundProcessing.updateOrigSnd(buf, soundLength);

        return true;
    }

    /**
     * For each lag from sampleRate/80 down to just above sampleRate/400, takes the mean absolute
     * difference between the signal and itself shifted by that lag. The lag with the smallest mean
     * wins, and the result is sampleRate divided by that lag, e.g. at 44100 Hz a best lag of 441
     * gives 100. It returns 0 when no lag is tested.
     */
    private int findF0(short[] snd, int length) {
        int f0 = 0;
        // -1 means no lag scored yet, so the first tested lag is always taken.
        float lowestValue = -1;
        int lowestItem = 0;

        int maxLag = soundProcessing.getSampleRate() / 400;
        for (int lag = soundProcessing.getSampleRate() / 80; lag > maxLag; lag--) {
            float sum = 0;
            for (int i = 0; i < length - lag; i++) {
                int tempDiff = snd[i] - snd[i + lag];
                if (tempDiff < 0)
                    tempDiff = -tempDiff;
                sum += tempDiff;
            }
            float newValue = sum / (length - lag);
            if (newValue < lowestValue || lowestValue < 0) {
                lowestItem = lag;
                lowestValue = newValue;
            }
        }

        if (lowestItem > 0)
            f0 = soundProcessing.getSampleRate() / lowestItem;
        return f0;
    }
}
