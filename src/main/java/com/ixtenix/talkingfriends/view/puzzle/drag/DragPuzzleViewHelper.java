/*
 * Controls the drag-puzzle soft view and the order in which puzzles are played. init() takes a
 * play list and the first picture path. showInternal() inflates the puzzle view and a popup,
 * starts the UI state machine and subscribes to activity pause and resume events, and
 * hideInternal() undoes all of that. playNextPuzzle() moves puzzles from the front of the play
 * list into a completed list and fires ALL_PUZZLES_SOLVED once the play list is empty;
 * restartPuzzleFromStart() makes the completed list the play list again.
 */
package com.ixtenix.talkingfriends.view.puzzle.drag;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtenix.funnetworks.ui.AbstractSoftViewHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.puzzle.R;
import com.ixtenix.talkingfriends.view.puzzle.drag.control.DragPuzzleState;
import com.ixtenix.talkingfriends.view.puzzle.drag.view.DragPuzzleView;
import com.ixtenix.talkingfriends.view.puzzle.popup.view.PopupGeneralView;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleViewHelper;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleShareData;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;

import java.util.LinkedList;

public class DragPuzzleViewHelper extends AbstractSoftViewHelper implements EventListener {

    public static final int SOFT_VIEW_ID = 84920583;

    private final int puzzleColumns;
    private final int puzzleRows;

    private DragPuzzleView dragPuzzleView;
    private LinearLayout dragPuzzleLayout;

    private final MainProxy mainProxy;
    private ViewGroup softViewPlaceholder;
    private UiStateManager uiStateManager;
    private final DragPuzzleState mainState;

    private String pathToPuzzleBitmap;
    /**
     * playNextPuzzle moves each puzzle from the front of the first list to the end of the second,
     * so the second keeps play order.
     */
    private LinkedList<ProgressPuzzleStatus> puzzleStatusPlayList;
    private LinkedList<ProgressPuzzleStatus> puzzleStatusCompletedPlayList;

    private int puzzleFrameImageRID = R.drawable.puzzle_grid_frame;

    private ProgressPuzzleViewHelper progressPuzzleViewHelper;
    private PopupGeneralView generalPopupView;


    public DragPuzzleViewHelper(MainProxy mainProxy, int puzzleColumns, int puzzleRows) {
        this.mainProxy = mainProxy;
        this.puzzleColumns = puzzleColumns;
        this.puzzleRows = puzzleRows;

        uiStateManager = new UiStateManager();

        // The state is handed this helper and is the one entered on the first START.
        mainState = new DragPuzzleState(this);
    }


    @Override
    protected boolean canShowInternal() {
        // Showable when a picture path is set or the play list holds at least one puzzle.
        if (pathToPuzzleBitmap == null || pathToPuzzleBitmap.equals("")) {
            if (puzzleStatusPlayList == null || puzzleStatusPlayList.isEmpty()) {
                return false;
            }

        }
        return true;
    }


    @Override
    protected void showInternal() {
        // The view does not exist yet, so this only moves the first puzzle to the completed list,
        // or fires ALL_PUZZLES_SOLVED on an empty list. The view then opens the path init() took
        // from that same first entry.
        if(puzzleStatusPlayList != null) {
            playNextPuzzle();
        }

        dragPuzzleView = (DragPuzzleView) View.inflate(mainProxy, R.layout.drag_puzzle, null);
        dragPuzzleView.init(pathToPuzzleBitmap, puzzleColumns, puzzleRows, uiStateManager);

        softViewPlaceholder.addView(dragPuzzleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        generalPopupView = (PopupGeneralView) View.inflate(softViewPlaceholder.getContext(),
                R.layout.puzzle_popup_general, null);

        generalPopupView.setStateManager(uiStateManager);
        // The popup's close action is BACK and its No button fires CLOSE; the popup is created
        // here but not added to any parent.
        generalPopupView.setUiActionClose(DragPuzzleAction.BACK);
        generalPopupView.setBackgroundColor(Color.argb(0x66, 0x00, 0x00, 0x00));

        generalPopupView.setOnButtonNoPressed(() -> {
                    uiStateManager.fireAction(DragPuzzleAction.CLOSE);
                }
        );
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        generalPopupView.setLayoutParams(params);


        // With no current state the manager is given mainState to enter; otherwise START goes to
        // the state already current.
        if (uiStateManager.getCurrentState() == null) {
            uiStateManager.fireAction(mainState, DragPuzzleAction.START);
        } else
            uiStateManager.fireAction(DragPuzzleAction.START);

        mainProxy.getEventBus().addListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE, this);
        mainProxy.getEventBus().addListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, this);
        mainProxy.getEventBus().addListener(CommonEvents.MAIN_ACTIVITY_ON_RESUME, this);

        // Positions the layout for the banner height current at show time.
        onBannerHeightChange(mainProxy.getBannerHeightInPx(mainProxy));
    }


    @Override
    protected void hideInternal() {
        mainProxy.getEventBus().removeListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE, this);
        mainProxy.getEventBus().removeListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, this);
        mainProxy.getEventBus().removeListener(CommonEvents.MAIN_ACTIVITY_ON_RESUME, this);

        if(mainState.getPreviousState() == null) {
            uiStateManager.fireAction((UiState) null, null);
        }

        dragPuzzleView.removeView(generalPopupView);
        generalPopupView = null;
        softViewPlaceholder.removeView(dragPuzzleView);

        // Emptied and dropped, so a later show has no play list until init() runs again.
        puzzleStatusPlayList.clear();
        puzzleStatusPlayList = null;

        dragPuzzleView.destroyView();
        dragPuzzleView = null;

        // Cleared so onBannerHeightChange looks the layout up again on the next show.
        dragPuzzleLayout = null;
    }


    @Override
    protected void cancelInternal() {
        uiStateManager.fireAction(DragPuzzleAction.CLOSE);
    }


    @Override
    protected boolean onBackPressedInternal() {
        // The current state decides what BACK does; returning true reports the key as handled.
        uiStateManager.fireAction(DragPuzzleAction.BACK);

        return true;
    }


    public void close() {
        mainProxy.checkAndCloseSoftView(SOFT_VIEW_ID);
    }


    @Override
    public void onEvent(int eventType, Object eventData) {
        // Events arriving after hideInternal, or before the view is inflated, are ignored.
        if(dragPuzzleView == null) return;
        // event -1 resumes the puzzle, events -2 and -7 pause it
        switch (eventType) {
            case CommonEvents.MAIN_ACTIVITY_ON_RESUME:
                dragPuzzleView.setAppPaused(false);
                break;
            case CommonEvents.MAIN_ACTIVITY_ON_PAUSE:
            case CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE:
                dragPuzzleView.setAppPaused(true);
                break;
        }
    }


    public void init(ProgressPuzzleShareData puzzleShareData) {
        // The list from getPermutationList is used directly, so playing removes entries from it;
        // an empty list makes getFirst throw NoSuchElementException.
        puzzleStatusPlayList = puzzleShareData.getPermutationList();
        puzzleStatusCompletedPlayList = new LinkedList<>();

        pathToPuzzleBitmap = puzzleShareData.getPermutationList().getFirst().getPathToPuzzlePicture();
    }

    public void loadPuzzleImage(ProgressPuzzleStatus progressPuzzleStatus) {
        // setPathToPuzzleBitmap only forwards to the view and leaves pathToPuzzleBitmap unchanged,
        // so before the view exists this has no effect.
        setPathToPuzzleBitmap(progressPuzzleStatus.getPathToPuzzlePicture());
    }

    public void restartPuzzle() {
        dragPuzzleView.restartPuzzle();
    }

    public void restartPuzzleFromStart() {
        // The completed list, in play order, becomes the new play list; nothing loads until
        // playNextPuzzle runs.
        puzzleStatusPlayList = puzzleStatusCompletedPlayList;
        puzzleStatusCompletedPlayList = new LinkedList<>();
    }

    public void playNextPuzzle() {
        if (puzzleStatusPlayList.isEmpty()) {
            uiStateManager.fireAction(DragPuzzleAction.ALL_PUZZLES_SOLVED);
            return;
        }

        ProgressPuzzleStatus puzzleStatus = puzzleStatusPlayList.removeFirst();

        puzzleStatusCompletedPlayList.add(puzzleStatus);

        loadPuzzleImage(puzzleStatus);

        // The view is null during showInternal, so only the lists change then; on later calls the
        // view loads the new picture and restarts.
        if (dragPuzzleView != null)
            restartPuzzle();
    }


    public void setPathToPuzzleBitmap(String pathToPuzzleBitmap) {
        if (dragPuzzleView != null) {
            dragPuzzleView.setPathToPuzzleBitmap(pathToPuzzleBitmap);
        }
    }

    public void playPuzzleCompletedAnimation() {
        dragPuzzleView.playPuzzleCompletedAnimation();
    }

    public ViewGroup getSoftViewPlaceholder() {
        return softViewPlaceholder;
    }

    public void setSoftViewPlaceholder(ViewGroup softViewPlaceholder) {
        this.softViewPlaceholder = softViewPlaceholder;
    }

    public UiStateManager getUiStateManager() {
        return uiStateManager;
    }

    public void setUiStateManager(UiStateManager uiStateManager) {
        this.uiStateManager = uiStateManager;
    }

    public DragPuzzleState getMainState() {
        return mainState;
    }

    public ProgressPuzzleViewHelper getProgressPuzzleViewHelper() {
        return progressPuzzleViewHelper;
    }

    public void setProgressPuzzleViewHelper(ProgressPuzzleViewHelper progressPuzzleViewHelper) {
        this.progressPuzzleViewHelper = progressPuzzleViewHelper;
    }

    public DragPuzzleView getDragPuzzleView() {
        return dragPuzzleView;
    }

    public int getPuzzleFrameImageRID() {
        return puzzleFrameImageRID;
    }

    public void setPuzzleFrameImageRID(int puzzleFrameImageRID) {
        this.puzzleFrameImageRID = puzzleFrameImageRID;
    }

    public PopupGeneralView getGeneralPopupView() {
        return generalPopupView;
    }

    @Override
    public void onBannerHeightChange(int bannerHeight) {
        // Looked up lazily through the main proxy; while the layout is not found the call does
        // nothing.
        if (dragPuzzleLayout == null) {
            dragPuzzleLayout = mainProxy.findViewById(R.id.dragPuzzleLayout);
        }

        if (dragPuzzleLayout == null) {
            return;
        }

        int topSafeAreaHeight = DisplayObstructionsHelper.getSafeArea().getTop();
        // Top margin is the banner height plus the top safe-area inset, e.g. 150 + 80 = 230 px.
        // Fresh params replace the old ones, so every other margin goes back to zero.
        int topMargin = bannerHeight + topSafeAreaHeight;

        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.topMargin = topMargin;

        dragPuzzleLayout.setLayoutParams(params);
    }
}
