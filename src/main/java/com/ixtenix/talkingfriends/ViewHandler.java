package com.ixtenix.talkingfriends;

import android.content.Intent;

/**
 * Ties a shown view to the main activity's life: while registered with the activity it gets the
 * back press, pause, resume and activity results first. externalAppLaunched records that the view
 * opened another app, so hiding it resumes the game hard.
 */
public abstract class ViewHandler {

    protected boolean externalAppLaunched;

    /** Set by a view that has paused the game itself, so the activity's pause doesn't do it twice. */
    protected boolean activityAlreadyPaused;

    public abstract boolean isViewVisible();

    /**
     * Every default returns true, so a subclass overrides only the events it handles.
     */
    public boolean onBackPressed() {
        return true;
    }

    public boolean onPause() {
        return true;
    }

    public boolean onResume() {
        return true;
    }

    /** Returns true when the result was not this view's, so others may handle it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    public void showView() {
    }

    public void hideView() {
    }

    /**
     * This class never clears the flag, so it stays set until a subclass resets it.
     */
    public void setFlagExternalAppLaunched() {
        externalAppLaunched = true;
    }
}
