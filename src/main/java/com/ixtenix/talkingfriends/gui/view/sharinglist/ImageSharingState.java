/*
 * Runs the image sharing list screen as a UI state. onAction checks which state fired each action
 * using Preconditions, then hands the visible work to the ImageSharingListViewHelper. That helper
 * also supplies the state manager, the main object and the optional pre- and post-button hooks.
 * Age gate actions skip the sharing logic entirely. CLOSE either hides the list or is passed back
 * to previousState when that is an ImageSharingIconsState. While the state is active, it listens
 * on the main event bus for activity results after resume and then checks whether to open the
 * rate-this-app dialog.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.agegate.AgeGateAction;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;

public class ImageSharingState extends UiState implements EventListener {

    /**
     * Must be set through setImageSharingListViewHelper before any action, onEnter, onExit or
     * event, because every one of those paths dereferences it.
     */
    private ImageSharingListViewHelper imageSharingListViewHelper;

    @Override
    public void onAction(UiAction action, Object actionObject, UiState callerState) {
        Logger.verbose("action = " + action + ", actionObject = " + actionObject + ", callerState = " + callerState);

        // Handle age screening actions
        if (action instanceof AgeGateAction) {
            // Age gate actions return here, before the cast below, because they are not
            // ImageSharingAction values.
            imageSharingListViewHelper.handleAgeScreeningActions(action);
            return;
        }

        // Any other action type that is not an ImageSharingAction fails at this cast with a
        // ClassCastException.
        ImageSharingAction imageSharingAction = (ImageSharingAction) action;

        switch (imageSharingAction) {
            case START:
                // START only validates its caller and does nothing else. It may come from this
                // state, from no state (null), or from the icons grid state.
                Preconditions.checkState(
                        callerState == this ||
                                callerState == null ||
                                callerState instanceof ImageSharingIconsState,
                        "Unknown caller state: %s, action: %s", callerState, action
                );
                break;

            case BACK:
                Preconditions.checkState(
                        callerState == this,
                        "Unknown caller state: %s, action: %s", callerState, action
                );
                // A true result from hideStatusView consumes the back press. Only when it returns
                // false does back escalate into CLOSE, which this state then receives from the
                // state manager.
                if (imageSharingListViewHelper.hideStatusView()) {
                    break;
                }
                imageSharingListViewHelper.getStateManager().fireAction(ImageSharingAction.CLOSE);
                break;

            case CLOSE:
                Preconditions.checkState(
                        callerState == this,
                        "Unknown caller state: %s, action: %s", callerState, action
                );

                imageSharingListViewHelper.hideStatusView();
                // With no previous state, or one that is not the icons grid, this screen closes
                // itself. Otherwise, the CLOSE and its actionObject are forwarded to the icons
                // state to handle.
                if (previousState == null || !(previousState instanceof ImageSharingIconsState)) {

                    imageSharingListViewHelper.hide();

                    // The rate dialog check runs only for a plain close. A CLOSE that carries an
                    // actionObject skips it.
                    if (actionObject == null) {
                        imageSharingListViewHelper.getMain().checkAndOpenRateThisAppDialog();
                    }

                    break;
                }

                imageSharingListViewHelper.getStateManager().fireAction(previousState, ImageSharingAction.CLOSE, actionObject);
                break;

            default:
                Preconditions.checkState(
                        callerState == this,
                        "Unknown caller state: %s, action: %s", callerState, action
                );

                // A true result means the helper took over the action for an age check, so the
                // button work below does not run.
                if (imageSharingListViewHelper.checkForAgeCheck(action)) {
                    break;
                }

                switch (imageSharingAction) {
                    case BUTTON_DEFAULT:
                    case BUTTON_HARDCODED_GALLERY:
                        // The pre-button hook can veto the press by returning true. In that case
                        // the method returns before the action runs and before the post hook.
                        if (onPreButtonPress(action, actionObject)) {
                            return;
                        }
                        break;

                    default:
                        throwOnUnknownAction(action, callerState);
                        break;
                }

                switch (imageSharingAction) {
                    case BUTTON_DEFAULT:
                        // The SharingAppItem comes in as actionObject. SharingIconsView fires grid
                        // clicks this way, passing the clicked item as the action object.
                        imageSharingListViewHelper.onButtonRelease((SharingAppItem) actionObject);
                        break;

                    case BUTTON_HARDCODED_GALLERY:
                        imageSharingListViewHelper.saveImageToGallery(true);
                        break;
                }

                onPostButtonPress(action, actionObject);

                break;
        }
    }

    private boolean onPreButtonPress(UiAction action, Object actionObject) {
        if (imageSharingListViewHelper.getOnPreButtonClicked() != null) {
            return imageSharingListViewHelper.getOnPreButtonClicked().onPreButtonClicked(action, actionObject);
        }

        return false;
    }

    private void onPostButtonPress(UiAction action, Object actionObject) {
        if (imageSharingListViewHelper.getOnPostButtonClicked() != null) {
            imageSharingListViewHelper.getOnPostButtonClicked().onPostButtonClicked(action, actionObject);
        }
    }

    public ImageSharingListViewHelper getImageSharingListViewHelper() {
        return imageSharingListViewHelper;
    }

    public void setImageSharingListViewHelper(ImageSharingListViewHelper imageSharingListViewHelper) {
        this.imageSharingListViewHelper = imageSharingListViewHelper;
    }

    @Override
    public void onEnter(UiState previousState) {
        super.onEnter(previousState);
        // Registering here and removing the listener in onExit limits activity-result handling to
        // the time this state is active. The two calls must stay paired, or the listener outlives
        // the state.
        imageSharingListViewHelper.getMain().getEventBus().addListener(CommonEvents.MAIN_ACTIVITY_ON_ACTIVITY_RESULT_AFTER_RESUME, this);
    }

    @Override
    public void onExit(UiState nextState) {
        super.onExit(nextState);
        imageSharingListViewHelper.getMain().getEventBus().removeListener(CommonEvents.MAIN_ACTIVITY_ON_ACTIVITY_RESULT_AFTER_RESUME, this);
    }

    @Override
    public void onEvent(int eventType, Object eventData) {
        if (eventType == CommonEvents.MAIN_ACTIVITY_ON_ACTIVITY_RESULT_AFTER_RESUME) {
            imageSharingListViewHelper.getMain().checkAndOpenRateThisAppDialog();
        }
    }

}
