/*
 * Drives a ViewFlipper for a soft view helper subclass, choosing a slide direction from the index
 * of the target child. flipToView compares the requested index with the displayed one: a higher
 * index slides right to left, a lower one slides left to right, and an equal one does nothing.
 * Subclasses must assign viewFlipper before any of these methods run, because each one reads it.
 * An optional listener set here is attached to the out animation each time a slide method installs
 * one.
 */
package com.ixtenix.talkingfriends.gui;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ViewFlipper;

import com.ixtenix.funnetworks.ui.AbstractSoftViewHelper;
import com.ixtenix.talkingfriends.R;

public abstract class FlipperViewHelper extends AbstractSoftViewHelper {

    /**
     * Fixed at false, so the guard in both slide methods always passes and they always return
     * true.
     */
    private final boolean blockAnimationChangeIfAnimating = false;

    protected ViewFlipper viewFlipper;

    protected Activity main;

    private AnimationListener animationOutListener;

    public FlipperViewHelper(Activity main) {
        this.main = main;
    }

    public boolean setAnimationSlideRightToLeft() {
        if (!blockAnimationChangeIfAnimating || !isTransitionAnimating()) {
            viewFlipper.setOutAnimation(main, R.anim.push_left_out);
            viewFlipper.setInAnimation(main, R.anim.push_left_in);

            if (animationOutListener != null) {
                // The call above loads a new out animation, so the listener has to be attached
                // again each time.
                viewFlipper.getOutAnimation().setAnimationListener(animationOutListener);
            }
        } else {
            return false;
        }

        return true;
    }

    public boolean setAnimationSlideLeftToRight() {
        if (!blockAnimationChangeIfAnimating || !isTransitionAnimating()) {
            viewFlipper.setOutAnimation(main, R.anim.push_right_out);
            viewFlipper.setInAnimation(main, R.anim.push_right_in);

            if (animationOutListener != null) {
                viewFlipper.getOutAnimation().setAnimationListener(animationOutListener);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * With no in animation set, this returns false.
     */
    public boolean isTransitionAnimating() {
        return (viewFlipper.getInAnimation() != null
                && viewFlipper.getInAnimation().hasStarted()
                && !viewFlipper.getInAnimation().hasEnded());
    }


    public void flipToView(int viewId) {

        // Example: showing child 1 and asked for 3, the right-to-left slide is set, then child 3
        // is shown.
        if (viewFlipper.getDisplayedChild() < viewId) {
            boolean ok = setAnimationSlideRightToLeft();
            if (!ok) {
                return;
            }
        } else if (viewFlipper.getDisplayedChild() > viewId) {
            boolean ok = setAnimationSlideLeftToRight();
            if (!ok) {
                return;
            }
        } else {
            return;
        }

        viewFlipper.setDisplayedChild(viewId);
    }

    /**
     * Uses the given animations as they are, with no direction check and no out listener; the flip
     * runs even when viewId is already shown.
     */
    public void flipToView(int viewId, Animation inAnimation, Animation outAnimation) {
        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);
        viewFlipper.setDisplayedChild(viewId);
    }

    public ViewFlipper getViewFlipper() {
        return viewFlipper;
    }

    public Activity getMain() {
        return main;
    }

    public AnimationListener getAnimationOutListener() {
        return animationOutListener;
    }

    public void setAnimationOutListener(final AnimationListener animationOutListener) {
        this.animationOutListener = animationOutListener;
    }
}
