/*
 * Handles taps on the image sharing buttons and the open and close lifecycle of the sharing list
 * through ImageSharingListViewHelper, which must be set before any action or onEnter. Age gate
 * actions go straight to the helper. START, BACK and CLOSE check their caller state. A button
 * action passes an age check, a buttonsEnabled guard and an optional pre-click hook before the
 * helper is shown and the action runs, and a post-click hook follows. While this state is entered,
 * it listens for the activity-result-after-resume event so it can offer the rate-this-app dialog.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.agegate.AgeGateAction;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;

public class ImageSharingIconsState extends UiState implements EventListener {

    private ImageSharingListViewHelper imageSharingListViewHelper;
    /**
     * Cleared once a button shows the sharing view and set again by START or CLOSE, so repeated
     * taps cannot show it twice.
     */
    private boolean buttonsEnabled = true;
    @Override
    public void onAction(UiAction action, Object actionObject,
            UiState callerState) {
        Logger.verbose("action = " + action + ", actionObject = " + actionObject + ", callerState = " + callerState);

        // Checked before the cast below, because AgeGateAction values are not ImageSharingAction
        // and would fail that cast.
        if (action instanceof AgeGateAction) {
            imageSharingListViewHelper.handleAgeScreeningActions(action);
            return;
        }

        switch ((ImageSharingAction) action) {
            case START:
                Preconditions.checkState(callerState == this || callerState == null, "Unknown caller state: %s, action: %s", callerState, action);
                buttonsEnabled = true;
                break;
            case BACK:
                Preconditions.checkState(callerState == this, "Unknown caller state: %s, action: %s", callerState, action);

                // When hideStatusView returns true, back is consumed there and the list stays
                // open; otherwise back becomes a CLOSE fired on the helper's state manager.
                if (imageSharingListViewHelper.hideStatusView()) {
                    return;
                }
                imageSharingListViewHelper.getStateManager().fireAction(ImageSharingAction.CLOSE);
                break;
            case CLOSE:
                Preconditions.checkState(callerState == this || callerState instanceof ImageSharingState, "Unknown caller state: %s, action: %s", callerState, action);

                imageSharingListViewHelper.hide();
                // Any non-null actionObject sent with CLOSE skips the rate-this-app check.
                if (actionObject == null) {
                    imageSharingListViewHelper.getMain().checkAndOpenRateThisAppDialog();
                }

                buttonsEnabled = true;
                break;
            default:
                Preconditions.checkState(callerState == this, "Unknown caller state: %s, action: %s", callerState, action);

                // A true result from checkForAgeCheck ends handling here, before any button logic
                // runs.
                if (imageSharingListViewHelper.checkForAgeCheck(action)) return;

                // The gallery button ignores the age gate result; every other button action stops
                // here unless the grid manager's age gate info reports that the gate was passed.
                switch ((ImageSharingAction) action) {
                    case BUTTON_HARDCODED_GALLERY:
                        break;
                    default:
                        if (imageSharingListViewHelper.getMain().getGridManager().getAgeGateInfo().isAgeGatePassed()) break;
                        return;
                }

                switch ((ImageSharingAction) action) {
                    case BUTTON_HARDCODED_GALLERY:
                    case BUTTON_DEFAULT:
                        if (!buttonsEnabled) return;
                        if (onPreButtonPress(action, actionObject)) return;

                        // Throws IllegalArgumentException if the sharing view is already shown.
                        Preconditions.checkArgument(!imageSharingListViewHelper.isShown(), "Image Sharing View already shown!");
                        // When canShow is false, the tap is dropped without running the action or
                        // the post-click hook.
                        if (imageSharingListViewHelper.canShow()) {
                            imageSharingListViewHelper.show();
                            buttonsEnabled = false;
                        } else {
                            return;
                        }
                        break;
                    default:
                        throwOnUnknownAction(action, callerState);
                        break;
                }

                switch ((ImageSharingAction) action) {
                    case BUTTON_HARDCODED_GALLERY:
                        imageSharingListViewHelper.saveImageToGallery(true);
                        break;
                    case BUTTON_DEFAULT:
                        // BUTTON_DEFAULT must carry a SharingAppItem as its actionObject.
                        imageSharingListViewHelper.onButtonRelease((SharingAppItem) actionObject);
                        break;
                    default:
                        throwOnUnknownAction(action, callerState);
                        break;
                }

                onPostButtonPress(action, actionObject);
        }
    }

    private boolean onPreButtonPress(UiAction action, Object actionObject) {
        // A pre-click hook that returns true cancels the button action; with no hook set, nothing
        // is cancelled.
        if (null != imageSharingListViewHelper.getOnPreButtonClicked()) {
            return imageSharingListViewHelper.getOnPreButtonClicked().onPreButtonClicked(action, actionObject);
        }

        return false;
    }

    private void onPostButtonPress(UiAction action, Object actionObject) {
        if (null != imageSharingListViewHelper.getOnPostButtonClicked()) {
            imageSharingListViewHelper.getOnPostButtonClicked().onPostButtonClicked(action, actionObject);
        }
    }

    public ImageSharingListViewHelper getImageSharingListViewHelper() {
        return imageSharingListViewHelper;
    }

    public void setImageSharingListViewHelper(
            ImageSharingListViewHelper imageSharingViewHelper) {
        this.imageSharingListViewHelper = imageSharingViewHelper;
    }

    @Override
    public void onEnter(UiState prevState) {
        super.onEnter(prevState);
        // The listener is registered on enter and removed on exit, so the event is handled only
        // while this state is current.
        imageSharingListViewHelper.getMain().getEventBus().addListener(CommonEvents.MAIN_ACTIVITY_ON_ACTIVITY_RESULT_AFTER_RESUME, this);
    }

    @Override
    public void onExit(UiState nextState) {
        super.onExit(nextState);
        imageSharingListViewHelper.getMain().getEventBus().removeListener(CommonEvents.MAIN_ACTIVITY_ON_ACTIVITY_RESULT_AFTER_RESUME, this);
    }

    @Override
    public void onEvent(int event, Object eventData) {
        if (event == CommonEvents.MAIN_ACTIVITY_ON_ACTIVITY_RESULT_AFTER_RESUME) {
            imageSharingListViewHelper.getMain().checkAndOpenRateThisAppDialog();
        }
    }
}
