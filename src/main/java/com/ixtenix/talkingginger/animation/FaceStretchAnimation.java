package com.ixtenix.talkingginger.animation;

import com.ixtenix.engine.animation.SimpleAnimation;

/**
 * Ginger's face pulled to one side. Frames up to STRETCHED_FRAME pull the face out, the rest let it
 * snap back. While the finger pulls (start mode) the face stays stretched, pulled back (back mode)
 * it goes back to the first frame and waits there, and let go (stop mode) it snaps back and ends.
 */
public class FaceStretchAnimation extends SimpleAnimation {

    /**
     * Frames 0 to 4 pull the face out; frame 6 is the first snap-back frame.
     */
    private static final int STRETCHED_FRAME = 5;

    private enum Mode {START, BACK, STOP}

    private final boolean left;
    /**
     * Volatile so a mode set from another thread is seen on the next onCycle.
     */
    private volatile Mode mode = Mode.START;

    public FaceStretchAnimation(boolean left) {
        this.left = left;
    }

    public boolean isLeft() {
        return left;
    }

    public void startMode() {
        mode = Mode.START;
    }

    public void backMode() {
        mode = Mode.BACK;
    }

    public void stopMode() {
        mode = Mode.STOP;
    }

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir(left ? "gingerFaceStretchLeft" : "gingerFaceStretchRight");
        addAllImages();
        // addAllImages has to run first, since getAnimationElt(0) reads the frames it added.
        getAnimationElt(0).setSound("stretch");
    }

    @Override
    public void onCycle(int currentFrame) {
        super.onCycle(currentFrame);
        switch (mode) {
            case START:
                // Holds the pull at frame 5 for as long as the finger pulls.
                if (currentFrame >= STRETCHED_FRAME) {
                    jumpToFrame(STRETCHED_FRAME, false);
                }
                break;
            case BACK:
                // Steps back one frame per cycle and stays at 0. From frame 5 it goes 4, 3 … 0,
                // and from a snap-back frame such as 8 it goes straight to 4.
                jumpToFrame(Math.max(Math.min(currentFrame, STRETCHED_FRAME) - 1, 0), false);
                break;
            case STOP:
                // A release while the face is still pulling out skips the remaining pull frames
                // and goes to frame 6. Past that point the frames run on to the end.
                if (currentFrame < STRETCHED_FRAME) {
                    jumpToFrame(STRETCHED_FRAME + 1, false);
                }
                break;
        }
    }
}
