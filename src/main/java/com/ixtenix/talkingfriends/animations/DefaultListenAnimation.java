/*
 * Plays the listening animation taken from a SpeechAnimation and keeps the engine's recorder
 * disabled from onEntry until onExit or quit() turns it back on. onEntry loads the frames and loop
 * bounds from the shared SpeechAnimation and then reports listeningStarted. onExit re-enables the
 * recorder, resets boredom, signals startRecorder while holding recorderLock, and reports
 * listeningFinished. stopListening sets the quit flag under the same lock, so a stop request and
 * the exit signal cannot interleave.
 */
package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.RecorderStopAction;
import com.ixtenix.engine.animation.ActionThread;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.engine.sound.Listener;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DefaultListenAnimation extends AnimatingThread implements
        ListenAnimation {

    /**
     * Set only by quit(ActionThread), and only when the next action is a RecorderStopAction.
     * Nothing in this class clears it again.
     */
    private boolean dontResetMarkedPosition;
    private Lock recorderLock = new ReentrantLock();
    /**
     * Signalled once per onExit while recorderLock is held. Any thread waiting on it must hold the
     * same lock.
     */
    private Condition startRecorder = recorderLock.newCondition();

    private final SpeechAnimation speechAnimation;

    public DefaultListenAnimation(SpeechAnimation speechAnimation) {

        Preconditions.checkNotNull(speechAnimation, "speechAnimation must not be null");

        this.speechAnimation = speechAnimation;
        setActionPriority(40);
        killListener = false;

        // Recorder doesn't have to record while listening
        isRecordable = false;

        requestIdleAnimation = false;
    }

    @Override
    public void onEntry() {
        super.onEntry();

        // Don't record while listening
        Engine.getEngine().getRecorder().disableRecorder();

        loadImageDir(getSpeechAnimation().getListenAnimationDir());
        addImages(getSpeechAnimation().firstImageIdx(), getSpeechAnimation().lastImageIdx());

        // The loop range comes from the same SpeechAnimation that supplied the image directory and
        // the first..last image indices, so frames and cycle bounds always match.
        cycleBegin = getSpeechAnimation().getCycleBegin();
        cycleEnd = getSpeechAnimation().getCycleEnd();

        getSpeechAnimation().listeningStarted();
    }

    @Override
    public void onExit() {
        super.onExit();

        // Enable recording again
        Engine.getEngine().getRecorder().enableRecorder();

        getSpeechAnimation().resetBoredom();

        // Wake up whoever waits to start the recorder
        recorderLock.lock();
        try {
            startRecorder.signal();
        } finally {
            recorderLock.unlock();
        }

        getSpeechAnimation().listeningFinished();
    }

    /**
     * Calls the superclass quit directly rather than the override below, so this path does not
     * re-enable the recorder itself.
     */
    public void quit(ActionThread nextAction) {
        super.quit();

        // don't reset marked position if the next action is a recorder stop action
        if (!(nextAction instanceof RecorderStopAction)) {
            return;
        }

        dontResetMarkedPosition = true;
    }

    @Override
    public void quit() {
        super.quit();

        // Enable recording again
        Engine.getEngine().getRecorder().enableRecorder();
    }

    @Override
    public void stopListening() {
        recorderLock.lock();
        try {
            quit = true;
        } finally {
            recorderLock.unlock();
        }
    }

    public SpeechAnimation getSpeechAnimation() {
        return speechAnimation;
    }

    public void scheduleIdleAnimation() {
        this.requestIdleAnimation = true;
    }

    /**
     * Ignored, because this animation keeps no listener of its own.
     */
    @Override
    public void setListener(Listener listener) {
        // Do nothing
    }

}
