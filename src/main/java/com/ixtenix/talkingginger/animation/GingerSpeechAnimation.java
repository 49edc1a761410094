/*
 * Tells the shared speech animation which frame folders and listen frames to use for Ginger in one
 * fur. The folder names come from FurAnimations.dir, so wet fur gives gingerTalkW and
 * gingerListenW. Its listening, boredom and speech callbacks do nothing, and processSpeech always
 * returns 0.
 */
package com.ixtenix.talkingginger.animation;

import com.ixtenix.engine.sound.Speech;
import com.ixtenix.talkingfriends.animations.SpeechAnimation;
import com.ixtenix.talkingginger.gamelogic.MainState;

/**
 * Ginger listening and talking back in the fur he has now: the listen frames loop from
 * LISTEN_CYCLE_BEGIN while he listens, and the talk frames are his mouth positions.
 */
public class GingerSpeechAnimation implements SpeechAnimation {

    /**
     * Listen frames run from 0 to this index, and the loop restarts at LISTEN_CYCLE_BEGIN.
     */
    private static final int LISTEN_LAST_FRAME = 5;
    private static final int LISTEN_CYCLE_BEGIN = 2;

    private final MainState.GingerFur fur;

    public GingerSpeechAnimation(MainState.GingerFur fur) {
        this.fur = fur;
    }

    @Override
    public int processSpeech(Speech speech) {
        return 0;
    }

    @Override
    public String getSpeechAnimationDir() {
        return FurAnimations.dir("gingerTalk", fur);
    }

    @Override
    public String getListenAnimationDir() {
        return FurAnimations.dir("gingerListen", fur);
    }

    @Override
    public int firstImageIdx() {
        return 0;
    }

    @Override
    public int lastImageIdx() {
        return LISTEN_LAST_FRAME;
    }

    @Override
    public int getCycleBegin() {
        return LISTEN_CYCLE_BEGIN;
    }

    /**
     * Returns 6, one more than LISTEN_LAST_FRAME, while lastImageIdx returns 5 itself.
     */
    @Override
    public int getCycleEnd() {
        return LISTEN_LAST_FRAME + 1;
    }

    @Override
    public void listeningStarted() {
    }

    @Override
    public void listeningFinished() {
    }

    @Override
    public void resetBoredom() {
    }

    @Override
    public void speechFinished() {
    }
}
