package com.ixtenix.talkingfriends;

import com.ixtenix.funnetworks.ui.ViewHelper;

/**
 * Handler for a view over the main ViewHelper. It registers itself with the main activity while
 * shown and unregisters while hidden.
 */
public class DefaultViewHandler extends ViewHandler {

    private final ViewHelper mainView;
    private OnViewShown onViewShown;
    private OnViewHidden onViewHidden;

    /**
     * @param mainView main ViewHelper that will be controlled by this class
     */
    public DefaultViewHandler(ViewHelper mainView) {
        this.mainView = mainView;
    }

    @Override
    public boolean isViewVisible() {
        return mainView.isShown();
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // Back always hides the view and resumes the app, and returns false.
        hideView(true, true);
        return false;
    }

    public interface OnViewShown {

        public void onViewShown();

    }

    public interface OnViewHidden {

        public void onViewHidden();

    }

    @Override
    public boolean onPause() {
        return true;
    }

    @Override
    public boolean onResume() {
        return true;
    }

    @Override
    public void showView() {
        showView(false);
    }

    /**
     * Shows view.
     *
     * @param showMainView when set to TRUE, main view will be shown as well.
     */
    public void showView(boolean showMainView) {
        showView(showMainView, true);
    }

    /**
     * Shows view.
     *
     * @param showMainView when set to TRUE, main view will be shown as well.
     * @param pauseMainProxy when set to TRUE, the main activity will be soft paused
     */
    public void showView(boolean showMainView, boolean pauseMainProxy) {
        super.showView();
        if (showMainView) {
            // If the main view is already shown, this returns early, skipping the pause,
            // registration and the onViewShown callback.
            if (mainView.isShown()) {
                return;
            }

            mainView.showView();
        }

        if (pauseMainProxy) {
            TalkingFriendsApplication.getMainActivity().softPause();
        }

        TalkingFriendsApplication.getMainActivity().registerViewHandler(this);

        if (onViewShown != null) {
            onViewShown.onViewShown();
        }
    }

    @Override
    public void hideView() {
        hideView(false, true);
    }

    /**
     * Hides view.
     *
     * @param hideMainView when set to TRUE, main view will be hidden as well.
     * @param resumeApp when set to TRUE, the main activity will be resumed (hard resumed if an external app was launched)
     */
    public void hideView(boolean hideMainView, boolean resumeApp) {
        super.hideView();

        if (hideMainView) {
            // If the main view is already hidden, this returns early, skipping the resume,
            // unregistration and the onViewHidden callback.
            if (!mainView.isShown()) {
                return;
            }

            mainView.hideView();
        }

        if (resumeApp) {
            // A hard resume is used after an external app was launched. The flag is cleared
            // afterwards so the next hide soft resumes.
            if (externalAppLaunched) {
                TalkingFriendsApplication.getMainActivity().hardResume();
            } else {
                TalkingFriendsApplication.getMainActivity().softResume();
            }

            externalAppLaunched = false;
        }

        TalkingFriendsApplication.getMainActivity().unregisterViewHandler(this);

        if (onViewHidden != null) {
            onViewHidden.onViewHidden();
        }
    }

    public OnViewShown getOnViewShown() {
        return onViewShown;
    }

    public void setOnViewShown(OnViewShown onViewShown) {
        this.onViewShown = onViewShown;
    }

    public OnViewHidden getOnViewHidden() {
        return onViewHidden;
    }

    public void setOnViewHidden(OnViewHidden onViewHidden) {
        this.onViewHidden = onViewHidden;
    }

}
