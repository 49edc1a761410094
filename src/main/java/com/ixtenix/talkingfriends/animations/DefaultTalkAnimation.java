/*
 * Builds and plays the talking animation from speech held in the engine listener's buffer. setup
 * wraps the buffered audio in a Speech, lets the SpeechAnimation process it, and adds one mouth
 * frame per slice. onEntry runs setup and then wakes the thread blocked in playAnimation, and
 * onRefuse wakes it as well. onExit reports speechFinished and passes haveFinishedNormally to the
 * main activity.
 */
package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.engine.sound.Sound;
import com.ixtenix.engine.sound.Speech;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

public class DefaultTalkAnimation extends AnimatingThread implements TalkAnimation {

    private Speech speech;

    private int lastCycle;

    private final SpeechAnimation speechAnimation;

    public DefaultTalkAnimation(SpeechAnimation speechAnimation) {

        Preconditions.checkNotNull(speechAnimation, "speechAnimation must not be null");

        this.speechAnimation = speechAnimation;
        setActionPriority(40);
    }

    @Override
    public void setup() {

        Engine engine = Engine.getEngine();

        // Read before the buffer is cleared below, then used for every frame by getMouthIndex.
        int[] sp = engine.listener.getAudioAmplitudeChunks();

        // Prepare the speech to be played by Sound engine too
        short[] audio = engine.listener.readSPData();
        engine.listener.clearSPBuffer();
        speech = new Speech(audio, audio.length);

        // Process the speech
        int milliSecondsDelayAfterSound = audio.length
            + getSpeechAnimation().processSpeech(speech);

        // Add images
        loadImageDir(getSpeechAnimation().getSpeechAnimationDir());
        // Adds one image per sRate/10 of the total, dropping any remainder. For example, if sRate
        // were 8000 the step is 800, so 16000 samples plus a processSpeech result of 400 gives
        // 16400/800 = 20 images.
        for (int i = 0; i < milliSecondsDelayAfterSound / (TalkingFriendsApplication.sRate / 10); i++) {
            addImage(engine.listener.getMouthIndex(i, sp));
        }

        // Only the first frame carries the sound. If no frame was added, the speech is never
        // attached.
        if (elts.size() > 0) {
            getAnimationElt(0).setSound(speech);
        }
    }

    @Override
    public void onEntry() {
        super.onEntry();

        setup();

        synchronized (this) {
            notify();
        }
    }

    @Override
    public void onExit() {
        super.onExit();

        getSpeechAnimation().speechFinished();
        TalkingFriendsApplication.getMainActivity()
                .talkAnimationOnExit(haveFinishedNormally);
    }

    @Override
    public void onCycle(int cycle) {
        super.onCycle(cycle);

        lastCycle = cycle;
    }

    @Override
    public int getLastCycle() {
        return lastCycle;
    }

    @Override
    public void onRefuse() {
        super.onRefuse();

        synchronized (this) {
            notify();
        }
    }

    @Override
    public synchronized void playAnimation() {
        super.playAnimation();

        if (!isEngineRunning) {
            return;
        }

        // Blocks until onEntry or onRefuse calls notify. An interrupt also ends the wait, with no
        // further action.
        try {
            wait();
        } catch (InterruptedException e) {
        }
    }

    public SpeechAnimation getSpeechAnimation() {
        return speechAnimation;
    }

    @Override
    public Sound getSpeech() {
        return speech;
    }

    public void setSpeech(Speech speech) {
        this.speech = speech;
    }

}
