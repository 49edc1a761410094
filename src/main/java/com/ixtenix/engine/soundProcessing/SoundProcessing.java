/*
 * Captures a spoken phrase from successive 16-bit frames, runs it through a ZtxProcessor voice
 * transform set by SoundProcessingSettings, and keeps the result for playback and mouth animation.
 * Frames fed to add16BitData before speech only update a noise baseline built from the peaks of
 * the last five frames, and speech start and end are judged against that baseline. Speech frames
 * are scaled to floats, kept as original copies through PitchCorrection and updateOrigSnd, and
 * processed. Once enough quiet frames follow speech, or a frame no longer fits, the output is
 * optionally FIR-filtered into processedOutputBuffer and tenth-second amplitude levels are rebuilt
 * for read, readFromBuffer and getMouthIndex. Only the add16BitData overloads are synchronized.
 */
package com.ixtenix.engine.soundProcessing;

import com.ixtenix.engine.Engine;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.dravotor.ZtxProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SoundProcessing {

    public static final int AUDIO_BUFFER_SIZE_IN_SECONDS = 15;
    private static final int AUDIO_CHUNK_AMP_BINS = 32;
    private static final int AUDIO_CHUNK_AMP_BIN_SIZE = 10;
    private static final int SILENT_ENVIRON_ABS_DELTA_START = 2000;
    private static final double SILENT_ENVIRON_REL_DELTA_START = 1.3;
    private static final int SILENT_ENVIRON_ABS_DELTA_END = 1000;
    private static final double SILENT_ENVIRON_REL_DELTA_END = 1.2;
    private static final int ANIMATION_FPS = 10;
    private static final int SHORT_BIT_LENGTH = 15;
    private static final int AVG_LAST_FRAMES_COUNT = 5;
    private static final int SOUND_NORMALIZATION_FACTOR = 25000;
    public static final String TAG = SoundProcessing.class.getName();

    public boolean getShouldStopRecording() {
        return shouldStopRecording;
    }

    /**
     * Next write position in convertedInputBuffer. It is reset to 0 on every frame seen before
     * speech is detected.
     */
    private volatile int inputBufferPointer = 0;
    /**
     * Running total of the positive counts returned by ZtxProcessor.Process. It is also the number
     * of samples converted into outputBuffer and copied out at finalization.
     */
    private int nSamplesProcessed = 0;

    private final ZtxProcessor ztxProcessor;
    private final double tempoChange = 1.0;
    private final int sampleRate;

    private final float[] convertedInputBuffer;
    private final float[] convertedOutputBuffer;

    private final short[] outputBuffer;

    /**
     * Before speech it holds a copy of the latest quiet frame. After finalization it holds the
     * filtered output that playback and animation read.
     */
    private final short[] processedOutputBuffer;

    /**
     * Number of consecutive quiet frames after speech that ends a recording.
     */
    private int silenceCountMax = 5;
    /**
     * Fraction of the trailing quiet samples later trimmed from playback.
     */
    private double silenceNormFactor = 0.2;

    private boolean didDetectSound;
    private boolean shouldStopRecording;
    private boolean clearBufferOnNextFrame;

    private int mSilenceCounter;
    private int mFramesAnalyzed;

    /**
     * Largest positive output sample. It is the reference that readFromBuffer scales to
     * SOUND_NORMALIZATION_FACTOR.
     */
    private short mAudioBufferMaxSampleValue;
    /**
     * Noise baseline: integer mean of the five peaks held in mAudioBufferLastFramesMax.
     */
    private short mAudioBufferAvgSampleValue;

    private int mAudioBufferProcessedSilenceFrames;
    private int mAudioBufferSilenceFramesToCut;
    private final int mAudioAmpChunksLength;

    private final int audioChunkFrameSize;
    /**
     * One amplitude level per tenth second of output. -1 marks a chunk not yet computed.
     */
    private int[] mAudioAmpChunks;
    private int mAudioAmpChunksNextIndex;

    private final int[] mAudioBufferLastFramesMax = new int[AVG_LAST_FRAMES_COUNT];
    private int mAudioBufferProcessedIndex = 0;

    private final PitchCorrection pitchCorrection;

    private FilterHook preFilterHook;
    private FilterHook afterFilterHook;
    private List<short[]> origSnd;

    /**
     * readFromBuffer scales by 0.75 times sumOrigMagn / sumNewMagn only when both are positive.
     * clearBuffer resets both to zero.
     */
    public static float sumNewMagn = 0f;
    public static float sumOrigMagn = 0f;

    public int getSampleRate() {
        return sampleRate;
    }

    public SoundProcessing(SoundProcessingSettings soundProcessingSettings, int bufferSizeInBytes, int mSampleRate) {
        this.sampleRate = mSampleRate;
        // Output-side buffers hold twice as many samples as the 15-second input buffer, e.g.
        // 661500 input and 1323000 output samples at 44100 Hz.
        processedOutputBuffer = new short[AUDIO_BUFFER_SIZE_IN_SECONDS * sampleRate * 2];
        convertedInputBuffer = new float[AUDIO_BUFFER_SIZE_IN_SECONDS * sampleRate];
        convertedOutputBuffer = new float[AUDIO_BUFFER_SIZE_IN_SECONDS * sampleRate * 2];
        outputBuffer = new short[AUDIO_BUFFER_SIZE_IN_SECONDS * sampleRate * 2];

        // Samples per animation chunk, e.g. 4410 at 44100 Hz.
        audioChunkFrameSize = sampleRate / ANIMATION_FPS;

        ztxProcessor = new ZtxProcessor();
        ztxProcessor.Init(this.sampleRate, 1);
        loadSoundProcessingSettings(soundProcessingSettings);
        // Must exist before clearBuffer below, which calls pitchCorrection.reset().
        pitchCorrection = new PitchCorrection(this);

        // Example: 88200 bytes at 44100 Hz gives 20. The value stays fixed as the early-exit limit
        // in updateAnimationFrames even after finalization replaces mAudioAmpChunks.
        mAudioAmpChunksLength = (bufferSizeInBytes * ANIMATION_FPS / this.sampleRate);

        mAudioAmpChunks = new int[mAudioAmpChunksLength];

        clearBuffer();

        for (int i = 0; i < AVG_LAST_FRAMES_COUNT; i++) {
            mAudioBufferLastFramesMax[i] = 0;
        }
        this.resetOrigSnd();

        // The main activity receives this instance only after every buffer and helper is ready.
        TalkingFriendsApplication.getMainActivity().afterSoundProcessingInit(this);
    }

    /**
     * Resets detection state, counters, the processor, the pre-filter hook and all sample buffers
     * for a new recording. mAudioBufferLastFramesMax is left as is, so old frame peaks still count
     * toward the next baseline. The current mAudioAmpChunks array is refilled with -1 but not
     * resized.
     */
    public void clearBuffer() {
        resetOrigSnd();
        mAudioBufferMaxSampleValue = 0;

        mAudioBufferProcessedSilenceFrames = 0;
        mAudioBufferSilenceFramesToCut = 0;
        mAudioBufferProcessedIndex = 0;

        didDetectSound = false;
        shouldStopRecording = false;

        mSilenceCounter = 0;

        Arrays.fill(mAudioAmpChunks, -1);
        mAudioAmpChunksNextIndex = 0;

        mAudioBufferAvgSampleValue = 0;

        mFramesAnalyzed = 0;

        clearBufferOnNextFrame = false;

        // Recreates the PitchCorrection lists, so the next recording buffers its first half second
        // again.
        pitchCorrection.reset();

        sumOrigMagn = 0f;
        sumNewMagn = 0f;

        this.ztxProcessor.Clear();
        this.nSamplesProcessed = 0;

        if (preFilterHook != null) {
            preFilterHook.reset();
        }

        this.inputBufferPointer = 0;

        Arrays.fill(this.processedOutputBuffer, (short) 0);
        Arrays.fill(this.convertedInputBuffer, 0);
        Arrays.fill(this.convertedOutputBuffer, 0);
        Arrays.fill(this.outputBuffer, (short) 0);

    }

    public boolean getDidDetectSound() {
        return didDetectSound;
    }

    /**
     * Indexes past the end are clamped to the last chunk, and negative ones throw. Returns -1 for
     * a chunk not yet computed.
     */
    public int getMAudioAmpChunks(int x) {
        if (x > mAudioAmpChunks.length - 1) {
            x = mAudioAmpChunks.length - 1;
        }
        return mAudioAmpChunks[x];
    }

    public int[] getAudioAmpChunks() {
        return mAudioAmpChunks.clone();
    }

    /**
     * The threshold is the larger of 1.2 times and 1000 above the baseline, e.g. baseline 3000
     * gives max(3600, 4000) = 4000. A frame counts as silence when fewer than 20 samples exceed
     * it.
     */
    private boolean isSilenceInBuffer(short[] buffer, int recordingLength, short avgSampleValue) {
        short sampleLimit1 = (short) (avgSampleValue * SILENT_ENVIRON_REL_DELTA_END);
        int sampleLimit2 = avgSampleValue + SILENT_ENVIRON_ABS_DELTA_END;
        if (sampleLimit1 < sampleLimit2) {
            sampleLimit1 = (short) sampleLimit2;
        }
        int countLoud = 0;

        for (int i = 0; i < recordingLength; i++) {
            if (Math.abs(buffer[i]) > sampleLimit1) {
                countLoud++;
            }
        }

        if (countLoud < 20) {
            return true;
        }

        return false;
    }

    /**
     * The threshold is the larger of 1.3 times and 2000 above the baseline, e.g. baseline 1000
     * gives max(1300, 3000) = 3000. Speech starts when the mean absolute sample is at least 50 and
     * more than 20 samples exceed the threshold.
     */
    private boolean isSpeechStart(short[] buffer, int recordingLength, short avgSampleValue) {
        short sampleLimit1 = (short) (avgSampleValue * SILENT_ENVIRON_REL_DELTA_START);
        int sampleLimit2 = avgSampleValue + SILENT_ENVIRON_ABS_DELTA_START;
        if (sampleLimit1 < sampleLimit2) {
            sampleLimit1 = (short) sampleLimit2;
        }
        long sumValue = 0L;
        int countLoud = 0;

        for (int i = 0; i < recordingLength; i++) {
            int value = Math.abs(buffer[i]);
            sumValue += value;
            if (value > sampleLimit1) {
                countLoud++;
                countLoud = (short) countLoud;
            }
        }

        // loudness
        boolean condition1 = sumValue >= recordingLength * 50;
        // presence of loud samples
        boolean condition2 = countLoud > 20;

	return condition1 && condition2;
    }

    /**
     * Returns the largest absolute sample among the first recordingLength samples, or 0 for an
     * empty frame.
     */
    private int calcAverageMaxLimit(short[] buffer, int recordingLength) {
        int silenceAvgSample = 0;

        for (int i = 0; i < recordingLength; i++) {
            int curSample = Math.abs(buffer[i]);
            if (curSample > silenceAvgSample) {
                silenceAvgSample = curSample;
            }
        }

        return silenceAvgSample;
    }

    /**
     * For each complete chunk still marked -1, builds a 32-bin histogram of attenuated sample
     * magnitudes, each bin 1024 wide. It stores the highest bin holding more than 1/50 of the
     * chunk's samples, shifted back to amplitude scale. Example: with 4410-sample chunks the bin
     * must hold over 88 samples, and a highest such bin of 9 stores 9216.
     */
    private void updateAnimationFrames() {
        if (mAudioAmpChunksNextIndex >= mAudioAmpChunksLength) {
            return;
        }
        // Integer division counts only whole chunks, so a partial tail chunk is never analysed.
        int nextAddedIndex = mAudioBufferProcessedIndex / audioChunkFrameSize;
        for (int i = mAudioAmpChunksNextIndex; i < nextAddedIndex; i++) {
            int offset = audioChunkFrameSize * i;

            if (mAudioAmpChunks[i] == -1) {
                int maxAmpBin = 0;
                int noOverBinsCount = 0;
                int[] indexToCount = new int[AUDIO_CHUNK_AMP_BINS];

                for (int j = 0; j < AUDIO_CHUNK_AMP_BINS; j++) {
                    indexToCount[j] = 0;
                }

                // map samples into bins along their sizes
                for (int j = 0; j < audioChunkFrameSize; j++) {
                    // offset advances once per sample, so this walks the chunk's samples one after
                    // another.
                    int pixel = Math.abs(processedOutputBuffer[offset]);

                    // Louder baselines attenuate more, e.g. baseline 1000 gives 0.65. Any baseline
                    // of 2000 or more reaches the 0.3 floor.
                    float denum = 1.0F - mAudioBufferAvgSampleValue * 0.00035F;

                    if (denum < 0.3f) {
                        denum = 0.3f;
                    }

                    pixel = (int) (pixel * denum);

                    int index = pixel >> AUDIO_CHUNK_AMP_BIN_SIZE;

                    // Magnitudes of 32768 and above, after attenuation, all fall into the top bin.
                    if (index >= AUDIO_CHUNK_AMP_BINS) {
                        index = AUDIO_CHUNK_AMP_BINS - 1;
                    }

                    indexToCount[index]++;

                    offset++;
                }
                for (int j = 0; j < AUDIO_CHUNK_AMP_BINS; j++) {
                    if (indexToCount[j] > audioChunkFrameSize / 50) {
                        noOverBinsCount = j;
                    }
                }

                maxAmpBin = noOverBinsCount;

                mAudioAmpChunks[i] = maxAmpBin << AUDIO_CHUNK_AMP_BIN_SIZE;
                mAudioAmpChunksNextIndex = i + 1;
            }
        }

    }

    private void updateSilenceAvg(short[] buf, int recordingLength) {
        int maxVal = calcAverageMaxLimit(buf, recordingLength);
        addNewSilenceFrameMax(maxVal);
        calcNewSilenceAvg();
    }

    /**
     * Shifts the five stored peaks left, dropping the oldest, e.g. [a,b,c,d,e] becomes
     * [b,c,d,e,new].
     */
    private void addNewSilenceFrameMax(int maxVal) {
        // store new one
        int prevSetLastIndex = AVG_LAST_FRAMES_COUNT - 1;
        System.arraycopy(mAudioBufferLastFramesMax, 1, mAudioBufferLastFramesMax, 0, prevSetLastIndex);
        mAudioBufferLastFramesMax[AVG_LAST_FRAMES_COUNT - 1] = maxVal;
    }

    /**
     * Zeros still in the window dilute the mean, e.g. a first peak of 1500 after clearing yields a
     * baseline of 300.
     */
    private void calcNewSilenceAvg() {
        int sum = 0;
        for (int i = 0; i < AVG_LAST_FRAMES_COUNT; i++) {
            sum += mAudioBufferLastFramesMax[i];
        }
        mAudioBufferAvgSampleValue = (short) (sum / AVG_LAST_FRAMES_COUNT);
    }

    synchronized public void add16BitData(short[] resSnd, int recordingLength) {
        this.add16BitData(resSnd, recordingLength, false);
    }

    /**
     * Each call adds one frame. It advances the state from waiting, to recording, to stopped,
     * converts and processes speech frames, and on stop or overflow builds the final output.
     */
    synchronized public void add16BitData(short[] resSnd, int recordingLength, boolean forceRecordingEnd) {


        // A pending clear wipes all state before this frame is judged.
        if (clearBufferOnNextFrame) {
            clearBuffer();
        }

        mFramesAnalyzed++;

        // A forced end marks sound as detected, so this frame is still appended and processed
        // before the final output is built.
        if (forceRecordingEnd) {
            didDetectSound = true;
            shouldStopRecording = true;
        } else {
            if (!didDetectSound) {
                // The first frame only seeds the baseline and is never tested for speech.
                if (mFramesAnalyzed <= 1) {
                    updateSilenceAvg(resSnd, recordingLength);
                } else {
                    // A frame that starts speech is not added to the baseline, so loud speech
                    // never raises the noise reference.
                    if (isSpeechStart(resSnd, recordingLength, mAudioBufferAvgSampleValue)) {
                        didDetectSound = true;
                    } else {
                        System.arraycopy(resSnd, 0, processedOutputBuffer, 0, recordingLength);
                        updateSilenceAvg(resSnd, recordingLength);
                    }
                }
            } else {
                if (!shouldStopRecording) {
                    // stop recording
                    boolean isSilence = isSilenceInBuffer(resSnd, recordingLength, mAudioBufferAvgSampleValue);
                    if (isSilence) {
                        mSilenceCounter++;
                        mAudioBufferProcessedSilenceFrames += recordingLength;
                        // Example: with 5 as the limit and 4410-sample frames, five quiet frames
                        // in a row (22050 samples) stop recording, and 0.2 * 22050 = 4410 samples
                        // are marked to cut.
                        if (mSilenceCounter >= silenceCountMax) {
                            shouldStopRecording = true;
                            mAudioBufferSilenceFramesToCut = (int) (mAudioBufferProcessedSilenceFrames * silenceNormFactor);
                        }

                        if (mSilenceCounter > 1) {
                            // no need to put new avg silence reference due to
                            // just first one is loud overhead of silence
                            addNewSilenceFrameMax(calcAverageMaxLimit(resSnd, recordingLength));
                        }
                    } else {
                        // Any loud frame restarts the silence run and discards its sample count.
                        mSilenceCounter = 0;
                        mAudioBufferProcessedSilenceFrames = 0;
                    }
                }
            }
        }

        boolean didError = false;

        if (didDetectSound) {
            // A frame is appended only if it fits whole. Otherwise the else branch treats it as an
            // error and forces finalization.
            if (this.convertedInputBuffer.length >= this.inputBufferPointer + recordingLength) {
                for (int i = this.inputBufferPointer; i < this.inputBufferPointer + recordingLength; i++) {
                    try {
                        // Dividing by 32768 maps every 16-bit value into [-1, 1).
                        this.convertedInputBuffer[i] = (float) resSnd[i - this.inputBufferPointer] / 32768.0F;
                        didError = false;
                    } catch (java.lang.IndexOutOfBoundsException e) {
                        didError = true;
                        break;
                    }
                }
                if (!didError) {
                    this.inputBufferPointer = this.inputBufferPointer + recordingLength;

                    if (recordingLength != 0) {
                        // While PitchCorrection is still buffering the first half second it keeps
                        // the frame itself. Once it returns false, the frame is stored here
                        // directly.
                        if (!pitchCorrection.handlePitchCorrection(resSnd, recordingLength)) {
                            this.updateOrigSnd(resSnd, recordingLength);
                        }
                    }


                    int processed = ztxProcessor.Process(this.convertedInputBuffer, 0, recordingLength, this.convertedOutputBuffer, this.nSamplesProcessed, this.convertedOutputBuffer.length, shouldStopRecording);
                    // On every frame, all output samples so far are converted again from index 0.
                    // Values beyond ±1 clamp to the 16-bit limits, the rest are scaled by 32767.
                    if (processed > 0) {
                        this.nSamplesProcessed += processed;
                        for (int i1 = 0; i1 < nSamplesProcessed; i1++) {
                            if (Math.abs(this.convertedOutputBuffer[i1]) > 1) {
                                if (this.convertedOutputBuffer[i1] > 0) {
                                    this.outputBuffer[i1] = Short.MAX_VALUE;
                                } else {
                                    this.outputBuffer[i1] = Short.MIN_VALUE;
                                }

                            } else {
                                this.outputBuffer[i1] = (short) (this.convertedOutputBuffer[i1] * 32767);
                            }
                            if (this.outputBuffer[i1] > mAudioBufferMaxSampleValue) {
                                mAudioBufferMaxSampleValue = this.outputBuffer[i1];
                            }
                        }
                    }
                }
            } else {
                Logger.debug(TAG, "Buffer full");

                didError = true;
            }
        } else {
            this.inputBufferPointer = 0;
        }

        // Finalization reruns on every later call while shouldStopRecording stays true, rebuilding
        // the output and the chunk array each time.
        if (shouldStopRecording || didError) {
            shouldStopRecording = true;
            short[] output = new short[nSamplesProcessed];
            System.arraycopy(this.outputBuffer, 0, output, 0, output.length);
            short[] filtered = FIRFilter.applyFilter(output);
            // When FIRFilter is disabled, filtered is the same array as output, so edits made by
            // this hook reach processedOutputBuffer. When it is enabled they do not.
            if (afterFilterHook != null) {
                afterFilterHook.process(output);
            }
            System.arraycopy(filtered, 0, this.processedOutputBuffer, 0, nSamplesProcessed);
            mAudioBufferProcessedIndex = nSamplesProcessed;
            // One chunk per whole tenth second, at least one, e.g. 30000 samples with 4410-sample
            // chunks gives 6.
            mAudioAmpChunks = new int[Math.max(1, mAudioBufferProcessedIndex / audioChunkFrameSize)];
            Arrays.fill(mAudioAmpChunks, -1);
            mAudioAmpChunksNextIndex = 0;
        }

        // After clearBuffer, mAudioBufferProcessedIndex stays 0 until finalization, so chunks are
        // only computed once output exists.
        updateAnimationFrames();

    }

    /**
     * Can be called again after construction to change the voice of later processing.
     */
    public void loadSoundProcessingSettings(SoundProcessingSettings soundProcessingSettings) {
        this.ztxProcessor.SetPitchProperties(soundProcessingSettings.getTempo(), soundProcessingSettings.getPitch(), soundProcessingSettings.getRate());
    }

    public void setPreFilterHook(FilterHook preFilterHook) {
        this.preFilterHook = preFilterHook;
    }

    public void setAfterFilterHook(FilterHook afterFilterHook) {
        this.afterFilterHook = afterFilterHook;
    }

    /**
     * A longer array is trimmed into a copy. An exact-length array is stored as is, so the
     * pre-filter hook and any later writes by the caller change the stored samples in place.
     */
    public void updateOrigSnd(short[] snd, int length) {
        if (snd.length != length) {
            short[] temp = new short[length];
            System.arraycopy(snd, 0, temp, 0, length);
            snd = temp;
        }
        if (preFilterHook != null) {
            preFilterHook.process(snd);
        }
        origSnd.add(snd);
    }

    public void resetOrigSnd() {
        origSnd = new ArrayList<short[]>(150);
    }

    /**
     * Joins all stored frames in insertion order. With nothing stored it returns an empty array.
     */
    public short[] getOrigSnd() {
        int totalLength = 0;
        for (short[] sound : origSnd)
            totalLength += sound.length;
        short[] result = new short[totalLength];
        int position = 0;
        for (short[] sound : origSnd) {
            System.arraycopy(sound, 0, result, position, sound.length);
            position += sound.length;
        }
        return result;
    }

    /**
     * A null array falls back to this instance's own chunks. Indexes past the end clamp to the
     * last chunk.
     */
    public int getMouthIndex(int i, int[] audioAmpChunks) {
        if (audioAmpChunks == null)
            return getMouthIndex(i);

        if (i >= audioAmpChunks.length)
            i = audioAmpChunks.length - 1;

        int audioChunk = audioAmpChunks[i];
        return getNormalisedMouthIndex(audioChunk);
    }

    public int getMouthIndex(int i) {
        int audioChunk = getMAudioAmpChunks(i);
        int result = getNormalisedMouthIndex(audioChunk);

        return result;
    }

    /**
     * Below 4000 gives 0, and up to 10023 divides by 1024 (giving 3 to 9). Above that, 10 is added
     * per 4400 beyond 10024, capped at 15, e.g. 20000 gives 12. Every level under 4000, including
     * the -1 of an uncomputed chunk, ends below 3 and is replaced by Engine.rand(1, 4).
     */
    private int getNormalisedMouthIndex(int audioChunk) {
        int result = 0;
        if (audioChunk < 4000) {
            result = 0;
        } else if (audioChunk < 10024) {
            result = Math.abs(audioChunk) / (1024);
        } else {
            result = (Math.abs(audioChunk) - 10024) / 4400 + 10;
            if (result > 15) {
                result = 15;
            }
        }

        if (result < 3) {
            result = Engine.getEngine().rand(1, 4);
        }

        return result;
    }

    /**
     * Length of the finalized output, which is 0 until a recording stops.
     */
    public int getNSamplesProcessed() {
        return mAudioBufferProcessedIndex;
    }

    public interface FilterHook {
        void process(short[] buffer);
        void reset();
    }


    /**
     * Returns the whole finalized output, shortened when readFromBuffer trims trailing silence.
     */
    public short[] read() {
        int nSamples = getNSamplesProcessed();
        short[] target = new short[nSamples];
        int returned = readFromBuffer(target, 0, nSamples);

        if (returned < nSamples) {
            short[] temp = new short[returned];
            System.arraycopy(target, 0, temp, 0, returned);
            target = temp;
        }

        return target;
    }

    public int readFromBuffer(short[] outBuf, int offset, int length) {
        int availableBufferSize = mAudioBufferProcessedIndex;

        // The cut count is divided by the activity's factor and stored back, so repeated reads
        // shrink it again. Example: with a factor of 2, 4410 becomes 2205 on the first read and
        // 1102 on the second.
        double framesToCutAdjustFactor = TalkingFriendsApplication.getMainActivity().getFramesToCutAdjustFactor();
        int framesToCutAdjusted = (int) (mAudioBufferSilenceFramesToCut / (1.0 * framesToCutAdjustFactor));
        mAudioBufferSilenceFramesToCut = framesToCutAdjusted;

        if (framesToCutAdjusted > 0) {
            availableBufferSize -= framesToCutAdjusted;
            // If the cut exceeds the available output, nothing is returned.
            if (availableBufferSize < 0) {
                return 0;
            }
        }

        if (offset >= availableBufferSize) {
            return 0; // no more data
        }

        int maxRead = availableBufferSize - offset;
        if (maxRead <= length) {
            length = maxRead;
        }

        float normFactor = 1;
        //avoid dividing by zero which would result in infinity (inf)

        if (sumOrigMagn > 0f && sumNewMagn > 0f) {
            normFactor = sumOrigMagn / sumNewMagn;
            normFactor *= 0.75;
        }

        for (int i = 0; i < length; i++) {
            int value = getAudioSampleAtOffset(offset, 0, availableBufferSize);

            // When a positive peak is known, samples are scaled so that peak maps to 25000,
            // clamped to ±1 first. Example: with a peak of 16000, 8000 becomes 12500 and -20000
            // becomes -25000.
            if (mAudioBufferMaxSampleValue != 0) {
                float floatValue = (float) value / (float) mAudioBufferMaxSampleValue;

                if (floatValue > 1.0f) {
                    floatValue = 1.0f;
                }

                if (floatValue < -1.0f) {
                    floatValue = -1.0f;
                }

                value = (int) ((float) SOUND_NORMALIZATION_FACTOR * floatValue);
            }

            outBuf[i] = (short) ((int) (value * normFactor));

            offset++;
        }

        return length;
    }

    /**
     * Returns 0 for offsets before start or more than optimalOffset past it. The upper bound is
     * inclusive.
     */
    private int getAudioSampleAtOffset(int offset, int start, int optimalOffset) {
        int value = 0;

        if (offset - start < 0 || offset - start > optimalOffset) {
        } else {
            value = processedOutputBuffer[offset - start];
        }

        return value;
    }

    private static int mixAudioSamples(int s1, int s2) {
        return mixAudioSamples(s1 >> SHORT_BIT_LENGTH, s2 >> SHORT_BIT_LENGTH) << SHORT_BIT_LENGTH;
    }

    /**
     * Combines two levels as s1 + s2 - s1 * s2, clamped to [-1, 1], e.g. 0.5 and 0.5 give 0.75.
     */
    private static float mixAudioSamples(float s1, float s2) {
        float result = s1 + s2 - s1 * s2;

        if (result > 1.0f) {
            result = 1.0f;
        }

        if (result < -1.0f) {
            result = -1.0f;
        }

        return result;
    }

    public int getSilenceCountMax() {
        return silenceCountMax;
    }

    public void setSilenceCountMax(int silenceCountMax) {
        this.silenceCountMax = silenceCountMax;
    }

    public double getSilenceNormFactor() {
        return silenceNormFactor;
    }

    public void setSilenceNormFactor(double silenceNormFactor) {
        this.silenceNormFactor = silenceNormFactor;
    }
}
