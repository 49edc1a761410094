package com.dravotor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The pitch settings as SoundProcessing hands them to the native processor (tempo, pitch, rate), fed the way
 * SoundProcessing feeds it: chunks written one after the other into one buffer that is passed from offset 0.
 * (Robolectric runner with native graphics: the native library is loaded by the same class loader as in
 * the tests that start the game, see com.ixtenix.engine.EngineRun; a library loads in one class loader only.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZtxProcessorTest {

    private static final int RATE = 16000;
    /**
     * 16000 is 10 chunks of 1600; an input length that is not a multiple of CHUNK would overrun
     * the arraycopy below.
     */
    private static final int CHUNK = 1600;

    private static float[] process(float tempo, float pitch, float rate, float[] in) {
        ZtxProcessor p = new ZtxProcessor();
        p.Init(RATE, 1);
        p.SetPitchProperties(tempo, pitch, rate);
        // Twice the input, room for tempo 0.5 doubling the length.
        float[] out = new float[in.length * 2];
        int written = 0;
        for (int at = 0; at < in.length; at += CHUNK) {
            float[] buffer = new float[in.length];
            // The buffer holds every sample up to the end of this chunk and is passed from offset
            // 0, as the class comment describes.
            System.arraycopy(in, 0, buffer, 0, at + CHUNK);
            // Output is appended after what was written so far; the last flag is true only for the
            // final chunk.
            written += p.Process(buffer, 0, CHUNK, out, written, out.length, at + CHUNK >= in.length);
        }
        p.delete();
        float[] result = new float[written];
        System.arraycopy(out, 0, result, 0, written);
        return result;
    }

    private static float[] tone(double hz, int samples) {
        float[] s = new float[samples];
        for (int i = 0; i < samples; i++) {
            s[i] = (float) (0.5 * Math.sin(2 * Math.PI * hz * i / RATE));
        }
        return s;
    }

    @Test
    public void pitchRaisesTheToneAndKeepsTheLength() {
        float[] out = process(1f, 2f, 1f, tone(200, RATE));
        // Pitch 2 doubles 200 Hz to 400, within 20 Hz.
        assertEquals(400, ToneMeter.frequency(out, RATE), 20);
        // Tempo 1 keeps 16000 samples, within 800.
        assertEquals(RATE, out.length, RATE / 20);
    }

    @Test
    public void tempoStretchesTheLengthAndKeepsTheTone() {
        float[] out = process(0.5f, 1f, 1f, tone(200, RATE));
        assertEquals(200, ToneMeter.frequency(out, RATE), 10);
        // Tempo 0.5 doubles the length to 32000 samples, within 1600.
        assertEquals(2 * RATE, out.length, RATE / 10);
    }

    @Test
    public void rateChangesBothAsTheGameSettingsDo() {
        // MainState's voice: tempo 1, pitch 1.75, rate 1.15
        float[] out = process(1f, 1.75f, 1.15f, tone(200, RATE));
        // 200 × 1.75 × 1.15 = 402.5 Hz expected.
        assertEquals(200 * 1.75 * 1.15, ToneMeter.frequency(out, RATE), 20);
        // Rate 1.15 shortens 16000 samples to about 13913.
        assertEquals(RATE / 1.15, out.length, RATE / 20);
    }

    @Test
    public void passThroughHandsTheSamplesOnUnchanged() {
        PassThroughProcessor p = new PassThroughProcessor();
        p.Init(RATE, 1);
        // A pitch of 2 is set, yet the samples must come out unchanged.
        p.SetPitchProperties(1f, 2f, 1f);
        float[] in = tone(200, CHUNK);
        float[] out = new float[CHUNK];
        assertEquals(CHUNK, p.Process(in, 0, CHUNK, out, 0, out.length, true));
        assertEquals(in[123], out[123], 0f);
        p.delete();
    }
}
