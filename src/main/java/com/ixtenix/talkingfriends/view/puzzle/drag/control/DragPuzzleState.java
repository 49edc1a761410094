/*
 * Acts as the UI state for the drag puzzle screen, turning each DragPuzzleAction into calls on the
 * shared DragPuzzleViewHelper. OPEN_PUZZLE loads the puzzle data and shows the view,
 * PUZZLE_COMPLETED plays the win animation, and ANIMATION_WIN_END moves on to the next puzzle.
 * When all puzzles are solved, it either offers a popup to unlock the first started puzzle or
 * restarts the sequence from the start. BACK and CLOSE hand control back to the previous state
 * when one exists.
 */
package com.ixtenix.talkingfriends.view.puzzle.drag.control;

import android.content.Context;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.view.puzzle.R;
import com.ixtenix.talkingfriends.view.puzzle.drag.DragPuzzleAction;
import com.ixtenix.talkingfriends.view.puzzle.drag.DragPuzzleViewHelper;
import com.ixtenix.talkingfriends.view.puzzle.main.control.PuzzleMainState;
import com.ixtenix.talkingfriends.view.puzzle.popup.view.PopupGeneralView;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleViewHelper;
import com.ixtenix.talkingfriends.view.puzzle.progress.control.ProgressPuzzleState;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleShareData;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;

public class DragPuzzleState extends UiState {

    private final DragPuzzleViewHelper dragPuzzleViewHelper;

    public DragPuzzleState(DragPuzzleViewHelper dragPuzzleViewHelper) {
        this.dragPuzzleViewHelper = dragPuzzleViewHelper;
    }

    @Override
    public void onAction(UiAction action, Object data, UiState callerState) {
        // Only a null caller, this state, PuzzleMainState or ProgressPuzzleState may fire actions
        // here; any other caller fails before the switch runs. The cast below also requires the
        // action to be a DragPuzzleAction.
        Preconditions.checkState(callerState == null || callerState == this || callerState instanceof PuzzleMainState || callerState instanceof ProgressPuzzleState, "Illegal callerState: " + callerState);
        switch ((DragPuzzleAction) action) {
            case START:
                break;
            case BACK:
            case CLOSE:
                // With a previous state, CLOSE is fired on that state instead of closing the
                // helper directly, so the previous state handles what happens next.
                if (previousState != null) {
                    dragPuzzleViewHelper.getUiStateManager().fireAction(previousState, DragPuzzleAction.CLOSE);
                } else {
                    dragPuzzleViewHelper.close();
                }
                break;
            case OPEN_PUZZLE:
                // data must be a ProgressPuzzleShareData. The init call runs before canShow so
                // that the check sees the newly loaded data.
                final ProgressPuzzleShareData progressPuzzleShareData = (ProgressPuzzleShareData) data;
                dragPuzzleViewHelper.init(progressPuzzleShareData);
                if (dragPuzzleViewHelper.canShow()) {
                    dragPuzzleViewHelper.show();
                    // The completed-piece counter is reset only when the view is actually shown.
                    resetAnalytics();
                }
                break;
            case PUZZLE_COMPLETED:
                dragPuzzleViewHelper.playPuzzleCompletedAnimation();
                break;
            case ANIMATION_WIN_END:
                dragPuzzleViewHelper.playNextPuzzle();
                break;
            case ALL_PUZZLES_SOLVED:
                ProgressPuzzleStatus firstStartedPuzzle = dragPuzzleViewHelper.getProgressPuzzleViewHelper().getFirstStartedPuzzle();
                if (firstStartedPuzzle != null) {
                    // showUnlockPopupDialog always returns true, so the restart below runs only
                    // when getFirstStartedPuzzle returns null.
                    if (showUnlockPopupDialog(firstStartedPuzzle)) {
                        break;
                    }
                }
                dragPuzzleViewHelper.restartPuzzleFromStart();
                dragPuzzleViewHelper.playNextPuzzle();
                break;
            default:
                throwOnUnknownAction(action, callerState);
                break;
        }
    }

    /**
     * Computes the price from the status and the per-piece price. It loads and restarts the given
     * puzzle behind the popup, then shows a yes popup. It returns true in every case.
     */
    private boolean showUnlockPopupDialog(final ProgressPuzzleStatus status) {
        ProgressPuzzleViewHelper.BuyInterface buyInterface = dragPuzzleViewHelper.getProgressPuzzleViewHelper().getBuyInterface();
        int price = ProgressPuzzleState.getUnlockPrice(status, buyInterface.getUnlockedPiecePrice());

        dragPuzzleViewHelper.getProgressPuzzleViewHelper().setAnalyticsWhereParam("game");
        dragPuzzleViewHelper.loadPuzzleImage(status);
        dragPuzzleViewHelper.restartPuzzle();

        Context ctx = dragPuzzleViewHelper.getSoftViewPlaceholder().getContext();

        int buyPopupStringId = R.string.unlock_this;
        // Unlimited buyers get the unlock_this text, everyone else unlock_this_for. Both are
        // formatted with the price, and String.format ignores the extra argument if the template
        // has no placeholder.
        if(!buyInterface.isUnlimited()) {
            buyPopupStringId = R.string.unlock_this_for;
        }

        final String textTemplate = ctx.getString(buyPopupStringId);

        PopupGeneralView generalPopupView = dragPuzzleViewHelper.getGeneralPopupView();
        generalPopupView.setPopupText(String.format(textTemplate, price));
        generalPopupView.setUseCustomFont(false);
        generalPopupView.setOnButtonYesPressed(() -> {
            dragPuzzleViewHelper.getGeneralPopupView().hideView();
            // Unlimited mode or debug mode unlocks without charging. Otherwise unlock(price) must
            // succeed, and a failed charge opens the purchase screen for this puzzle instead.
            if(buyInterface.isUnlimited() || TalkingFriendsApplication.isInDebugMode()) {
                dragPuzzleViewHelper.getProgressPuzzleViewHelper().unlockPuzzle(status);
            } else {
                if(buyInterface.unlock(price)) {
                    dragPuzzleViewHelper.getProgressPuzzleViewHelper().unlockPuzzle(status);
                } else {
                    buyInterface.openPurchaseScreen(status);
                }
            }
            // The popup is detached from the drag view after the choice, but only if that view
            // still exists.
            if (dragPuzzleViewHelper.getDragPuzzleView() != null) {
                dragPuzzleViewHelper.getDragPuzzleView().removeView(dragPuzzleViewHelper.getGeneralPopupView());
            }
        });

        // The popup is added only when it has no parent, since adding a view that is already
        // attached to a parent throws.
        if (generalPopupView.getParent() == null) {
            dragPuzzleViewHelper.getDragPuzzleView().addView(generalPopupView);
        }
        generalPopupView.showView();

        return true;
    }


    private void resetAnalytics() {
        // Sets the view's count of completed pieces back to zero for the puzzle just shown.
        dragPuzzleViewHelper.getDragPuzzleView().setNumOfPuzzlePiecesCompleted(0);
    }

}
