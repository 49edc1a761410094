package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.sound.Speech;

/**
 * What a character does while it listens and talks back: where its listen and talk frames are, which
 * listen frames loop, and what it does as listening and speech start and end.
 */
public interface SpeechAnimation {

    /** @return milliseconds to add to the talk animation after the speech */
    int processSpeech(Speech speech);

    String getSpeechAnimationDir();

    String getListenAnimationDir();

    int firstImageIdx();

    int lastImageIdx();

    /**
     * getCycleBegin and getCycleEnd bound the listen frames that loop while the user keeps
     * talking.
     */
    int getCycleBegin();

    int getCycleEnd();

    void listeningStarted();

    void listeningFinished();

    void resetBoredom();

    /** The talk animation is about to repeat the speech; nothing to do unless a character wants it. */
    default void speechStarted() {
    }

    void speechFinished();
}
