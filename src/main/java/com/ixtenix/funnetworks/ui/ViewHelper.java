package com.ixtenix.funnetworks.ui;

import android.view.View;

/**
 * A view shown over the game. showView and hideView run the subclass's work once per change of
 * state and report whether it was done.
 */
public abstract class ViewHelper {

    private boolean shown;

    /** The view this helper shows; set by the subclass. */
    protected View mainView;

    public synchronized boolean showView() {
        if (shown) {
            return false;
        }
        // Takes the subclass's result: false leaves the view hidden, so a later showView tries
        // again.
        shown = showViewInternal();
        return shown;
    }

    public synchronized boolean hideView() {
        if (!shown) {
            return false;
        }
        boolean hidden = hideViewInternal();
        // A failed hide keeps the view counted as shown, so hideView can be called again.
        if (hidden) {
            shown = false;
        }
        return hidden;
    }

    public boolean isShown() {
        return shown;
    }

    public View getMainView() {
        return mainView;
    }

    protected abstract boolean showViewInternal();

    protected abstract boolean hideViewInternal();
}
