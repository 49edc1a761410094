package com.dravotor;

/** Test side: the pitch of a sound, as the tests of the voice measure it. */
public final class ToneMeter {

    private ToneMeter() {
    }

    /** The strongest frequency of the middle half, scanned from 50 to 1000 Hz in 5 Hz steps. */
    public static double frequency(float[] s, int rate) {
        // Only the middle half is measured, leaving out the start and end of the sound; for 16000
        // samples that is indices 4000 to 11999.
        int from = s.length / 4, to = 3 * s.length / 4;
        // bestPower starts below zero, so an empty or silent input returns 50 Hz.
        double best = 0, bestPower = -1;
        // 191 frequencies; each power is the squared magnitude of the input's correlation with
        // that frequency.
        for (double hz = 50; hz <= 1000; hz += 5) {
            double re = 0, im = 0;
            for (int i = from; i < to; i++) {
                re += s[i] * Math.cos(2 * Math.PI * hz * i / rate);
                im += s[i] * Math.sin(2 * Math.PI * hz * i / rate);
            }
            // Strictly greater, so on a tie the lower frequency is kept.
            if (re * re + im * im > bestPower) {
                bestPower = re * re + im * im;
                best = hz;
            }
        }
        return best;
    }

    public static double frequency(short[] s, int rate) {
        float[] f = new float[s.length];
        for (int i = 0; i < s.length; i++) {
            // Widened without scaling; only the relative power counts, so the scale does not
            // change the result.
            f[i] = s[i];
        }
        return frequency(f, rate);
    }
}
