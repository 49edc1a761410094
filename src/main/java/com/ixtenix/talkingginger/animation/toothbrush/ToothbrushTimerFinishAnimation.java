package com.ixtenix.talkingginger.animation.toothbrush;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.talkingginger.gamelogic.ToothbrushTimerState;

/**
 * Ginger shows his clean teeth at the end of the brushing timer; the timer state ends when he is done.
 */
public class ToothbrushTimerFinishAnimation extends SimpleAnimation {

    private final ToothbrushTimerState state;

    public ToothbrushTimerFinishAnimation(ToothbrushTimerState state) {
        this.state = state;
    }

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerToothbrushCloseUpFinishD");
        addAllImages();
        // Set after addAllImages, which creates frame 0.
        getAnimationElt(0).setSound("ting_ting");
    }

    @Override
    public void onExit() {
        super.onExit();
        // Runs on the UI thread once the last frame is done.
        postOnUi(state::onTimerFinishAnimationFinish);
    }
}
