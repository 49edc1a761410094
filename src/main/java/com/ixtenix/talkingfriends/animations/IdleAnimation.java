/*
 * Shows a single image from a directory and holds it for a random number of cycles. When finished,
 * it posts to the UI thread and fires action -3, but only if the StateManager is still in the
 * state this animation was created for.
 */
package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.gamelogic.StateManager;

import java.util.Random;

public class IdleAnimation extends SimpleAnimation {
    private int waitFrames = 15;
    private int waitFrameN = 0;

    private final StateManager stateManager;
    private final com.ixtenix.gamelogic.State validState;
    private final String animation;
    private final int image;

    private Random random;

    public IdleAnimation(StateManager stateManager, com.ixtenix.gamelogic.State validState, String animation, int image) {
        this.stateManager = stateManager;
        this.validState = validState;
        this.animation = animation;
        this.image = image;

        killListener = false;
        setActionPriority(10);

        random = new Random();
        // Gives 15 to 30 wait frames, because nextInt(16) returns 0 to 15.
        waitFrames += random.nextInt(16);
    }

    @Override
    public void onEntry() {
        super.onEntry();

        loadImageDir(animation);
        addImage(image);
    }

    @Override
    public void onCycle(int currentCycleCount) {
        super.onCycle(currentCycleCount);

        waitFrameN++;

        // waitFrameN starts at 0 and is incremented first. With waitFrames 20, cycles 1 to 19 jump
        // back to frame 0 and the 20th lets the animation proceed.
        if (waitFrameN < waitFrames) {
            jumpToFrame(0);
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();

        // Fire the animation tick action if the state hasn't changed meanwhile
        postOnUi(new Runnable() {
            @Override
            public void run() {
                // Compares by reference. If the state changed between finishing and this UI run,
                // the action is dropped.
                if (stateManager.getCurrentState() != validState) {
                    return;
                }

                stateManager.fireAction(-3);
            }
        });
    }

    public int getWaitFrames() {
        return waitFrames;
    }

    public void setWaitFrames(int waitFrames) {
        this.waitFrames = waitFrames;
    }
}
