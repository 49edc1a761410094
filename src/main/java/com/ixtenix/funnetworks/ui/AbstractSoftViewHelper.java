package com.ixtenix.funnetworks.ui;

import android.app.Dialog;

/**
 * Base of the soft views: it keeps the shown flag and calls the subclass only where the change
 * applies (show when hidden and allowed, hide and cancel when shown). A soft view may live in a
 * dialog instead of the activity.
 */
public abstract class AbstractSoftViewHelper implements SoftViewHelper {

    private boolean shown;
    private Dialog dialog;

    @Override
    public boolean canShow() {
        // canShowInternal is asked only while hidden.
        return !shown && canShowInternal();
    }

    @Override
    public void show() {
        if (shown) {
            return;
        }
        // The flag is set before showInternal, so a show call made from within it returns at once.
        shown = true;
        showInternal();
    }

    @Override
    public void hide() {
        if (!shown) {
            return;
        }
        shown = false;
        hideInternal();
    }

    @Override
    public void cancel() {
        if (!shown) {
            return;
        }
        // The shown flag is left as it is. isShown stays true unless the subclass hides the view.
        cancelInternal();
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public boolean onBackPressed() {
        // While hidden, the back press is not consumed.
        if (!shown) {
            return false;
        }
        return onBackPressedInternal();
    }

    @Override
    public void onBannerHeightChange(int bannerHeightInPx) {
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    protected abstract boolean canShowInternal();

    protected abstract void showInternal();

    protected abstract void hideInternal();

    protected abstract void cancelInternal();

    protected abstract boolean onBackPressedInternal();
}
