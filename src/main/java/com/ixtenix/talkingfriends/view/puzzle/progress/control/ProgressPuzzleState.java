/*
 * Handles UI actions for the progress puzzle gallery. Each action reaches onAction through
 * UiStateManager. DragPuzzleAction BACK and CLOSE are turned into the matching
 * ProgressPuzzleAction and fired again through the manager. Progress actions are routed to the
 * view helper and its puzzle view: paging with wrap-around, sharing the current picture as a file,
 * tutorial playback, paid or free piece unlocking through a popup, and handing the selected puzzle
 * to the drag-puzzle state. Three fields carry state between calls: the SD-card dialog, which
 * onExit dismisses; playPuzzleTutorial, which limits tutorial playback; and
 * closeViewOnTutorialEnd, which decides what happens when the tutorial video ends.
 */
package com.ixtenix.talkingfriends.view.puzzle.progress.control;

import android.app.AlertDialog;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.view.sharinglist.ImageSharingListViewHelper;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.puzzle.R;
import com.ixtenix.talkingfriends.view.puzzle.drag.DragPuzzleAction;
import com.ixtenix.talkingfriends.view.puzzle.drag.control.DragPuzzleState;
import com.ixtenix.talkingfriends.view.puzzle.main.control.PuzzleMainState;
import com.ixtenix.talkingfriends.view.puzzle.popup.view.PopupGeneralView;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleAction;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleViewHelper;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleShareData;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.util.FileCopyUtils;

public class ProgressPuzzleState extends UiState {

    private final UiStateManager uiStateManager;

    private final ProgressPuzzleViewHelper puzzleViewHelper;

    /**
     * Set only by showNeedSDCardDialog and cleared in onExit after dismissal.
     */
    private AlertDialog alertDialog;

    /**
     * Set at construction, on START and on PAGE_FLIPPED, and cleared when the tutorial starts.
     * Repeated tutorial actions therefore play it at most once per page.
     */
    private boolean playPuzzleTutorial;

    /**
     * Set by whichever tutorial action came last; PUZZLE_TUTORIAL_VIDEO_END fires CLOSE only when
     * it is true.
     */
    private boolean closeViewOnTutorialEnd;

    public ProgressPuzzleState(ProgressPuzzleViewHelper puzzleViewHelper) {
        playPuzzleTutorial = true;
        closeViewOnTutorialEnd = false;
        this.puzzleViewHelper = puzzleViewHelper;
        uiStateManager = puzzleViewHelper.getUiStateManager();
    }

    public void onEnter(UiState state) {
        super.onEnter(state);
        if (puzzleViewHelper.getPuzzleView() != null) {
            puzzleViewHelper.getPuzzleView().onActivate();
        }
    }

    public void onExit(UiState state) {
        super.onExit(state);
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (puzzleViewHelper.getPuzzleView() != null) {
            puzzleViewHelper.getPuzzleView().onDeactivate();
        }
    }

    public void onAction(UiAction action, Object event, UiState callerState) {
        // Only null, this state, PuzzleMainState or DragPuzzleState may be the caller; anything
        // else throws IllegalStateException.
        Preconditions.checkState(callerState == null ||
                                 callerState == this ||
                                 (callerState instanceof PuzzleMainState) ||
                                 (callerState instanceof DragPuzzleState),
                "Illegal callerState: " + callerState);
        // An action that is neither a ProgressPuzzleAction nor a DragPuzzleAction is ignored.
        if (!(action instanceof ProgressPuzzleAction)) {
            if (action instanceof DragPuzzleAction) {
                DragPuzzleAction a = (DragPuzzleAction) action;
                switch (a) {
                    case BACK: {
                        // Fired back through the manager so that the progress-action branch below
                        // handles it.
                        uiStateManager.fireAction(ProgressPuzzleAction.BACK);
                        break;
                    }
                    case CLOSE: {
                        uiStateManager.fireAction(ProgressPuzzleAction.CLOSE);
                        break;
                    }
                    default: {
                        throwOnUnknownAction(action, callerState);
                        break;
                    }
                }
            }
        } else {
            ProgressPuzzleAction a = (ProgressPuzzleAction) action;
            switch (a) {
                case START: {
                    playPuzzleTutorial = true;
                    break;
                }
                case BACK: {

                    // BACK undoes one layer per press, in priority order: stop the tutorial video,
                    // else hide the sharing status view when the sharing list is shown, else hide
                    // the popup, else close the gallery. When the sharing list is shown but its
                    // status view is not, nothing happens.
                    ImageSharingListViewHelper sharingListViewHelper = puzzleViewHelper.getSharingListViewHelper();
                    if (puzzleViewHelper.getPuzzleView() != null
                            && puzzleViewHelper.getPuzzleView().isVideoTutorialPlaying()) {
                        puzzleViewHelper.getPuzzleView().stopPuzzleTutorialVideo();
                    } else if (sharingListViewHelper != null && sharingListViewHelper.isShown()) {
                        if (sharingListViewHelper.getStatusView().isShown()) {
                            sharingListViewHelper.getStatusView().hideView();
                        }
                    } else if (puzzleViewHelper.getPuzzleView() != null
                            && puzzleViewHelper.getPuzzleView().getPopupGeneralView().isShown()) {
                        puzzleViewHelper.getPuzzleView().getPopupGeneralView().hideView();
                    } else {
                        if (puzzleViewHelper.getPuzzleView() != null
                                && puzzleViewHelper.getPuzzleView().getPopupGeneralView().isShown()) {
                            puzzleViewHelper.getPuzzleView().getPopupGeneralView().hideView();
                        }
                        puzzleViewHelper.close();
                    }
                    break;
                }
                case CLOSE: {
                    if (puzzleViewHelper.getPuzzleView() != null
                            && puzzleViewHelper.getPuzzleView().getPopupGeneralView().isShown()) {
                        puzzleViewHelper.getPuzzleView().getPopupGeneralView().hideView();
                    }
                    puzzleViewHelper.close();
                    break;
                }
                case PREVIOUS: {
                    ViewPager viewPager = puzzleViewHelper.getPuzzleView().getViewPager();
                    if (viewPager.getCurrentItem() == 0) {
                        // Wraps from the first page to the last without animation; with 5 pages,
                        // item 0 goes to item 4.
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1, false);
                    } else {
                        viewPager.arrowScroll(ViewPager.FOCUS_LEFT);
                    }
                    break;
                }
                case NEXT: {
                    ViewPager viewPager = puzzleViewHelper.getPuzzleView().getViewPager();
                    // Wraps from the last page to the first; with 5 pages, item 4 goes to item 0.
                    if (viewPager.getCurrentItem() >= (viewPager.getAdapter().getCount() - 1)) {
                        viewPager.setCurrentItem(0, false);
                    } else {
                        viewPager.arrowScroll(ViewPager.FOCUS_RIGHT);
                    }
                    break;
                }
                case SHARE: {
                    int position = puzzleViewHelper.getPuzzleView().getViewPager().getCurrentItem();
                    ProgressPuzzleStatus status = puzzleViewHelper.getPuzzlesStatus().get(position);

                    File imageFile;
                    try {
                        // The picture is read from the app assets and copied to a file so the
                        // sharing list can receive a file Uri. Any failure shows the SD-card
                        // dialog and returns before the buttons are hidden.
                        InputStream iStream = puzzleViewHelper.getMainProxy().getAssets().open(status.getPathToPuzzlePicture());
                        imageFile = copyPuzzleFile(iStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showNeedSDCardDialog();
                        return;
                    }

                    puzzleViewHelper.getPuzzleView().hideButtons();
                    String puzzleCaption = status.getPuzzleCaption();
                    puzzleViewHelper.getSharingListViewHelper().show(TalkingFriendsApplication.getAppName(), puzzleCaption, Uri.fromFile(imageFile), "image/jpeg");
                    puzzleViewHelper.onBannerHeightChange(puzzleViewHelper.getMainProxy().getBannerHeightInPx(puzzleViewHelper.getMainProxy()));
                    break;
                }
                case PLAY_PUZZLE_TUTORIAL_NO_PIECES_UNLOCKED: {
                    closeViewOnTutorialEnd = true;
                    checkAndPlayPuzzleTutorial();
                    break;
                }
                case PLAY_PUZZLE_TUTORIAL: {
                    closeViewOnTutorialEnd = false;
                    checkAndPlayPuzzleTutorial();
                    break;
                }
                case PUZZLE_TUTORIAL_VIDEO_END: {
                    if (closeViewOnTutorialEnd) {
                        uiStateManager.fireAction(ProgressPuzzleAction.CLOSE);
                    }
                    break;
                }
                case SHOW_DIALOG_NO_NET_CONNECTION: {
                    puzzleViewHelper.getPuzzleView().showNeedNetConnectionForPuzzleDownload();
                    break;
                }
                case DEBUG_UNLOCK_ALL_PUZZLES: {
                    puzzleViewHelper.unlockAllPuzzles();
                    break;
                }
                case BUTTON_PUZZLE_PLAY: {
                    // Without a drag-puzzle main state there is nowhere to open the puzzle, so the
                    // action counts as unknown.
                    if (puzzleViewHelper.getDragPuzzleViewHelper().getMainState() == null) {
                        throwOnUnknownAction(action, callerState);
                    } else {
                        // The event must be a ProgressPuzzleShareData, or the cast throws.
                        openPuzzle((ProgressPuzzleShareData) event);
                    }
                    break;
                }

                case BUTTON_PUZZLE_UNLOCK: {
                    ProgressPuzzleStatus puzzleStatus = (ProgressPuzzleStatus) event;
                    unlock(puzzleStatus);
                    break;
                }

                case BUTTON_PUZZLE_UNLOCK_ALL: {
                    int position = puzzleViewHelper.getPuzzleView().getViewPager().getCurrentItem();
                    ProgressPuzzleStatus status = puzzleViewHelper.getPuzzlesStatus().get(position);
                    puzzleViewHelper.getBuyInterface().openPurchaseScreen(status);
                    break;
                }
                case PAGE_FLIPPED: {
                    playPuzzleTutorial = true;
                    break;
                }
                case PUZZLE_ANIMATION_START: {
                    // The view stays deactivated until PUZZLE_ANIMATION_END activates it again.
                    puzzleViewHelper.getPuzzleView().onDeactivate();
                    break;
                }
                case PUZZLE_ANIMATION_END: {
                    ProgressPuzzleStatus puzzleStatus = (ProgressPuzzleStatus) event;
                    puzzleViewHelper.getPuzzleView().updatePuzzleStatus(puzzleStatus);
                    // The unlock event is fired only for a fully unlocked puzzle and only when an
                    // event id is configured.
                    if (puzzleStatus.getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.UNLOCKED
                            && puzzleViewHelper.getPuzzleUnlockedAnimationEndEventId() != null) {
                        puzzleViewHelper.getMainProxy().getEventBus().fireEvent(puzzleViewHelper.getPuzzleUnlockedAnimationEndEventId());
                    }
                    puzzleViewHelper.getPuzzleView().onActivate();
                    break;
                }
                default: {
                    throwOnUnknownAction(action, callerState);
                    break;
                }
            }
        }
    }

    private void openPuzzle(ProgressPuzzleShareData shareData) {

        // The permutation is computed before the gallery views are unloaded; the same shareData
        // object is then passed to the drag-puzzle state.
        shareData.setPermutationList(puzzleViewHelper.permutateUnlockedPuzzles(shareData.getProgressPuzzleStatus()));
        puzzleViewHelper.unloadProgressPuzzleViews();
        uiStateManager.fireAction(puzzleViewHelper.getDragPuzzleViewHelper().getMainState(), DragPuzzleAction.OPEN_PUZZLE, shareData);

    }

    private void checkAndPlayPuzzleTutorial() {
        if (playPuzzleTutorial) {
            puzzleViewHelper.getPuzzleView().playPuzzleTutorial();
            playPuzzleTutorial = false;
        }
    }

    /**
     * Each share overwrites the single JPEG file given by getSdCardJpgFile and creates its parent
     * folders first. Spring's FileCopyUtils.copy closes both streams when it finishes.
     */
    private File copyPuzzleFile(InputStream iStream) throws IOException {
        File imageFile = TalkingFriendsApplication.getSdCardJpgFile();
        if (imageFile.exists()) {
            imageFile.delete();
        }
        imageFile.getParentFile().mkdirs();
        FileCopyUtils.copy(iStream, new FileOutputStream(imageFile));
        return imageFile;
    }

    private void unlock(final ProgressPuzzleStatus puzzleStatus) {

        // The price is fixed when the popup is built, from the pieces still locked at that moment.
        final int unlockPrice = getUnlockPrice(puzzleStatus, puzzleViewHelper.getBuyInterface().getUnlockedPiecePrice());

        final PopupGeneralView popupView = puzzleViewHelper.getPuzzleView().getPopupGeneralView();
        puzzleViewHelper.setAnalyticsWhereParam("gallery");
        // The format string depends on isUnlimited, and in either case it is formatted with the
        // price.
        popupView.setPopupText(String.format(puzzleViewHelper.getMainProxy().getString(puzzleViewHelper.getBuyInterface().isUnlimited() ? R.string.unlock_this : R.string.unlock_this_for), unlockPrice));
        popupView.setOnButtonYesPressed(() -> {
            popupView.hideView();
            // Unlimited mode or debug mode unlocks without payment. Otherwise unlock(price) is
            // tried, and a false result opens the purchase screen for this puzzle instead.
            if (puzzleViewHelper.getBuyInterface().isUnlimited() || TalkingFriendsApplication.isInDebugMode()) {
                puzzleViewHelper.unlockPuzzle(puzzleStatus);
            } else {
                boolean unlocked = puzzleViewHelper.getBuyInterface().unlock(unlockPrice);
                if (unlocked) {
                    puzzleViewHelper.unlockPuzzle(puzzleStatus);
                } else {
                    puzzleViewHelper.getBuyInterface().openPurchaseScreen(puzzleStatus);
                }
            }
        });
        // The popup is shown only while this state is entered and the puzzle view still returns
        // the same popup instance.
        if (isEntered() && popupView == puzzleViewHelper.getPuzzleView().getPopupGeneralView()) {
            popupView.showView();
        }
    }

    /**
     * Counts the false cells of the unlocked-pieces grid, whose rows may differ in length, and
     * multiplies the count by the piece price. For example, a 3x3 grid with 2 pieces unlocked at
     * price 10 gives 7 × 10 = 70, and a fully unlocked grid gives 0.
     */
    public static int getUnlockPrice(ProgressPuzzleStatus puzzleStatus, int unlockPiecePrice) {
        int piecesToUnlock = 0;
        for (int j = 0; j < puzzleStatus.getUnlockedPieces().length; j++) {
            for (int k = 0; k < puzzleStatus.getUnlockedPieces()[j].length; k++) {
                if (!puzzleStatus.getUnlockedPieces()[j][k]) {
                    piecesToUnlock++;
                }
            }
        }
        return piecesToUnlock * unlockPiecePrice;
    }

    private void showNeedSDCardDialog() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(puzzleViewHelper.getMainProxy());
        builder.setMessage(R.string.sd_card_missing);
        builder.setNeutralButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        // Kept so that onExit can dismiss the dialog when the state is left.
        alertDialog = builder.show();
    }
}
