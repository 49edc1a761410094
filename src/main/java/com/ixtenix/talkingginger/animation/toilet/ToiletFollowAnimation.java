package com.ixtenix.talkingginger.animation.toilet;

/**
 * Ginger following the paper as it rolls: the frames loop until the game ends it, and stand still
 * while paused.
 */
public class ToiletFollowAnimation extends ToiletAnimation {

    public ToiletFollowAnimation(boolean showGinger) {
        super(showGinger);
    }

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerToiletPaperFollow");
        addAllImages();
        // Set after addAllImages, because the loop end counts the loaded frames; the loop takes in
        // the whole folder.
        cycleBegin = 0;
        cycleEnd = getAnimationElts().size();
    }

    public void setPause(boolean pause) {
        if (pause) {
            freeze();
        } else {
            thaw();
        }
    }
}
