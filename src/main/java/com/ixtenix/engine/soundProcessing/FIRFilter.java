/*
 * Optionally filters a finished 16-bit recording with a fixed 20-coefficient FIR filter. While the
 * static flag is off, the input array itself is returned unchanged. Otherwise samples are scaled
 * to floats, convolved with the coefficients, and the first input-length results are scaled back
 * to 16-bit with clamping.
 */
package com.ixtenix.engine.soundProcessing;

public final class FIRFilter {
	
    static float[] filter = {0.055801F, 0.008766F, 0.061551F, 0.012679F, -0.0F, -0.018314F, -0.131896F, -0.029803F, -0.353405F, 0.450783F, 0.450783F, -0.353405F, -0.029803F, -0.131896F, -0.018314F, -0.0F, 0.012679F, 0.061551F, 0.008766F, 0.055801F};
    static boolean useFilter = false;

    private FIRFilter() {
    }

    static short[] applyFilter(short[] asound) {
        if (!useFilter) {
            return asound;
        }
        float af[] = new float[asound.length];
        for (int i = 0; i < asound.length; i++) {
            af[i] = (float) asound[i] / 32767F;
        }

        // Full convolution needs af.length + filter.length - 1 slots, so the extra slots stay
        // zero. Only the first asound.length values are read back.
        float af1[] = new float[af.length + filter.length + 1];
        for (int k = 0; k < af.length; k++) {
            for (int l = 0; l < filter.length; l++) {
                af1[k + l] = af1[k + l] + af[k] * filter[l];
            }
        }

        short aword0[] = new short[asound.length];
        for (int i1 = 0; i1 < asound.length; i1++) {
            // Converting through long before clamping keeps overdriven values at the 16-bit limits
            // instead of wrapping, e.g. 1.2 * 32767 = 39320 becomes 32767.
            long l1 = (long) (af1[i1] * 32767F);
            if (l1 < -32768L) {
                aword0[i1] = Short.MIN_VALUE;
            } else if (l1 > 32767L) {
                aword0[i1] = Short.MAX_VALUE;
            } else {
                aword0[i1] = (short) (int) l1;
            }
        }

        return aword0;
    }
}
