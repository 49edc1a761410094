/*
 * Plays a shower animation whose opening image set depends on the fur state it is given, and
 * repeats frames 5 to 9 until it is canceled. onEntry loads the frames, sets the loop range from
 * the app rate and tells MainState that showering started. onCycle starts the looping shower
 * sound, loops back while not canceled, and at the last frame either restarts or starts a new WET
 * instance. onExit and onFinished post the end and finish callbacks, and setCanceled ends the loop
 * from outside.
 */
package com.ixtenix.talkingginger.animation;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingginger.gamelogic.MainState;

public class ShowerAnimation extends SimpleAnimation {

    private static final int REPEAT_START = 5;
    private static final int REPEAT_END = 9;

    private final MainState mainState;
    private final MainState.GingerFur fur;
    private boolean canceled = false;

    private boolean started = false;

    public ShowerAnimation(MainState mainState, MainState.GingerFur fur) {
        this.mainState = mainState;
        this.fur = fur;
    }

    @Override
    public void onEntry() {
        super.onEntry();

        String imageDirName = null;

        switch (fur) {
            case NORMAL:
                imageDirName = "gingerShowerStartD";
                break;
            case WET:
                imageDirName = "gingerShowerStartW";
                break;
            case FLUFFY:
                imageDirName = "gingerShowerStartF";
                break;
        }

        loadImageDir(imageDirName);
        addAllImages();

        // With a rate of 30 this gives 3 * 5 = 15, and the end frame is (int)(3.0 * 8.5) = 25;
        // integer division makes a rate of 25 give 2 * 5 = 10.
        loopStartFrame = TalkingFriendsApplication.getsRate() / 10 * 5;   // 0,5
        loopEndFrame = (int) (TalkingFriendsApplication.getsRate() / 10f * 8.5f);

        started = true;
        postOnUi(mainState::onShoweringStart);
    }


    @Override
    public void onCycle(int currentFrame) {
        super.onCycle(currentFrame);

        if (currentFrame == 0) {
            playSound("shower_loop");
        } else if (currentFrame == REPEAT_END) {
            if (!canceled) {
                jumpToFrame(REPEAT_START, false);
            } else {
                // When canceled, the sound gets a 500 ms stop delay, 100 ms longer than in the
                // drying animation, before its looping is ended.
                currSound.setStopDelay(500L);
                currSound.stopLooping();
            }
        } else if (currentFrame == getAnimationElts().size() - 1 && !canceled) {
            if (fur == MainState.GingerFur.WET) {
                jumpToFrame(0);
            } else {
                new ShowerAnimation(mainState, MainState.GingerFur.WET).playAnimation();
            }
        }
    }

    @Override
    public void onExit() {
        super.onExit();

        // onExit can run without onEntry having run, so the end callback is sent only once started
        // is true.
        if (!started) {
            return;
        }

        postOnUi(mainState::onShoweringEnd);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        postOnUi(mainState::onShoweringFinish);
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
