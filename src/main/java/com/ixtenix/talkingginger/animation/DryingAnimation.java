/*
 * Plays a hair-dryer animation whose opening image set depends on the fur state it is given, and
 * repeats a middle stretch of frames until it is canceled. onEntry loads the frames, sets the loop
 * range from the app rate and tells the shared MainState that drying started. onCycle starts the
 * sound, loops back while not canceled, and at the last frame either restarts or hands over to a
 * new FLUFFY instance. onExit and onFinished post the end and finish callbacks to MainState, and
 * setCanceled is called from outside to let the loop run out.
 */
package com.ixtenix.talkingginger.animation;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingginger.gamelogic.MainState;

public class DryingAnimation extends SimpleAnimation {

    /**
     * Fixed frame indices used by onCycle, separate from the rate-based loopStartFrame and
     * loopEndFrame set in onEntry.
     */
    private static final int REPEAT_START = 5;
    private static final int REPEAT_END = 10;

    private final MainState mainState;
    private final MainState.GingerFur fur;
    /**
     * Checked by onCycle on each frame; once it is true, frame REPEAT_END no longer jumps back, so
     * playback runs on to the end.
     */
    private boolean canceled = false;

    /**
     * Set only at the end of onEntry, so onExit sends onDryingEnd only for a run that got that
     * far.
     */
    private boolean started = false;

    public DryingAnimation(MainState mainState, MainState.GingerFur fur) {
        this.mainState = mainState;
        this.fur = fur;
    }

    @Override
    public void onEntry() {
        super.onEntry();

        String imageDirName = null;

        switch (fur) {
            case NORMAL:
                imageDirName = "gingerHDryerStartD";
                break;
            case WET:
                imageDirName = "gingerHDryerStartW";
                break;
            case FLUFFY:
                imageDirName = "gingerHDryerStartF";
                break;
        }

        loadImageDir(imageDirName);
        addAllImages();

        // Integer division happens first: a rate of 30 gives 30 / 10 * 4 = 12 and (int)(3.0 * 8.5)
        // = 25, while a rate of 25 gives 2 * 4 = 8.
        loopStartFrame = TalkingFriendsApplication.getsRate() / 10 * 4;   // 0,4
        loopEndFrame = (int) (TalkingFriendsApplication.getsRate() / 10f * 8.5f);

        started = true;
        postOnUi(mainState::onDryingStart);
    }


    @Override
    public void onCycle(int currentFrame) {
        super.onCycle(currentFrame);

        // Frame 0 is reached again after jumpToFrame(0), so the dryer sound restarts on each full
        // pass.
        if (currentFrame == 0) {
            playSound("blowdry_sync_1");
        } else if (currentFrame == REPEAT_END) {
            if (!canceled) {
                jumpToFrame(REPEAT_START, false);
            } else {
                // When canceled, the current sound gets a 400 ms stop delay before its looping is
                // ended, while the remaining frames play out.
                currSound.setStopDelay(400L);
                currSound.stopLooping();
            }
        } else if (currentFrame == getAnimationElts().size() - 1 && !canceled) {
            if (fur == MainState.GingerFur.FLUFFY) {
                jumpToFrame(0);
            } else {
                new DryingAnimation(mainState, MainState.GingerFur.FLUFFY).playAnimation();
            }
        }
    }

    @Override
    public void onExit() {
        super.onExit();

        if (!started) {
            return;
        }

        postOnUi(mainState::onDryingEnd);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        postOnUi(mainState::onDryingFinish);
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
