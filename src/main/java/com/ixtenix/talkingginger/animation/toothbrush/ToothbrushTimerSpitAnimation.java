package com.ixtenix.talkingginger.animation.toothbrush;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.talkingginger.gamelogic.ToothbrushTimerState;

/**
 * Ginger spits out when the brushing timer ends; the timer state goes on when he is done.
 */
public class ToothbrushTimerSpitAnimation extends SimpleAnimation {

    private final ToothbrushTimerState state;

    public ToothbrushTimerSpitAnimation(ToothbrushTimerState state) {
        this.state = state;
    }

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerToothbrushCloseUpSpitD");
        addAllImages();
        getAnimationElt(0).setSound("spit");
    }

    @Override
    public void onExit() {
        super.onExit();
        // Runs on the UI thread once the last frame is done.
        postOnUi(state::afterSpitOut);
    }
}
