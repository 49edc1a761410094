/*
 * Hosts the puzzle screen: a flipper view with a progress puzzle child and a drag puzzle child,
 * each driven by its own helper. All three share one UiStateManager, so actions from either child
 * reach PuzzleMainState, which routes them. Showing fires START, attaches both helpers to the
 * flipper, shows only the progress child and adds the flipper to the host placeholder. Hiding
 * removes the flipper and hides each child helper that is shown. Back presses become the BACK
 * action of whichever state is current.
 */
package com.ixtenix.talkingfriends.view.puzzle.main;

import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.funnetworks.ui.AbstractSoftViewHelper;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.puzzle.R;
import com.ixtenix.talkingfriends.view.puzzle.drag.DragPuzzleAction;
import com.ixtenix.talkingfriends.view.puzzle.drag.DragPuzzleViewHelper;
import com.ixtenix.talkingfriends.view.puzzle.drag.control.DragPuzzleState;
import com.ixtenix.talkingfriends.view.puzzle.main.control.PuzzleMainState;
import com.ixtenix.talkingfriends.view.puzzle.main.view.PuzzleMainView;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleAction;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleViewHelper;
import com.ixtenix.talkingfriends.view.puzzle.progress.control.ProgressPuzzleState;

public class PuzzleMainViewHelper extends AbstractSoftViewHelper {

    public static final int SOFT_VIEW_ID = 202354245;

    public static final int PUZZLE_ROWS = 4;
    public static final int PUZZLE_COLUMNS = 4;

    /**
     * Puzzle main view.
     */
    private final PuzzleMainView puzzleMainView;

    /**
     * Progress puzzle soft view helper.
     */
    private final ProgressPuzzleViewHelper progressPuzzleViewHelper;

    /**
     * Drag puzzle soft view helper.
     */
    private final DragPuzzleViewHelper dragPuzzleViewHelper;

    /**
     * UI state manager.
     */
    private final UiStateManager uiStateManager;

    // State instances.
    private final PuzzleMainState mainState;

    /**
     * Soft view placeholder.
     */
    private final ViewGroup softViewPlaceholder;

    private final MainProxy mainProxy;

    public PuzzleMainViewHelper(MainProxy mainProxy) {
        this.mainProxy = mainProxy;

        softViewPlaceholder = mainProxy.getSoftViewPlaceholder();

        uiStateManager = new UiStateManager();
        // mainState must be built after uiStateManager is assigned, because PuzzleMainState reads
        // the manager through getUiStateManager in its constructor. Swapping these lines would
        // give it null.
        mainState = new PuzzleMainState(this);

        puzzleMainView = (PuzzleMainView) View
                .inflate(mainProxy, R.layout.puzzle_main, null);

        // No buy interface here. showInternal sets the placeholder to puzzleMainView before show().
        progressPuzzleViewHelper = new ProgressPuzzleViewHelper(mainProxy,
                null);
        // Both child helpers get the same manager, so their actions are routed through mainState.
        progressPuzzleViewHelper.setUiStateManager(uiStateManager);

        dragPuzzleViewHelper = new DragPuzzleViewHelper(mainProxy, PUZZLE_ROWS,
                PUZZLE_COLUMNS);
        dragPuzzleViewHelper.setUiStateManager(uiStateManager);
    }

    @Override
    protected boolean canShowInternal() {
        // This screen can show only when the progress puzzle helper can show.
        return progressPuzzleViewHelper.canShow();
    }

    @Override
    protected void showInternal() {
        uiStateManager.fireAction(mainState, PuzzleMainAction.START);

        progressPuzzleViewHelper.setSoftViewPlaceholder(puzzleMainView);
        // Only the progress child is shown here. The drag helper gets its placeholder now but is
        // shown later, by flipToDragPuzzleView.
        progressPuzzleViewHelper.show();

        dragPuzzleViewHelper.setSoftViewPlaceholder(puzzleMainView);

        softViewPlaceholder.addView(puzzleMainView);
    }

    @Override
    protected void hideInternal() {
        uiStateManager.fireAction((UiState) null, null);

        softViewPlaceholder.removeView(puzzleMainView);

        // Each helper is hidden only if shown. The drag helper, for example, may never have been
        // shown if no puzzle was played.
        if (progressPuzzleViewHelper.isShown()) {
            progressPuzzleViewHelper.hide();
        }

        if (dragPuzzleViewHelper.isShown()) {
            dragPuzzleViewHelper.hide();
        }
    }

    @Override
    protected void cancelInternal() {
        // Cancel goes through the state machine: PuzzleMainState handles CLOSE by calling close().
        uiStateManager.fireAction(PuzzleMainAction.CLOSE);
    }

    public void close() {
        // Closing asks the host to close this soft view by its id, instead of hiding it directly.
        mainProxy.checkAndCloseSoftView(SOFT_VIEW_ID);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBannerHeightChange(int bannerHeight) {
    }

    @Override
    protected boolean onBackPressedInternal() {
        // Back is always consumed. For example, while a DragPuzzleState is current,
        // DragPuzzleAction.BACK is fired, and PuzzleMainState turns it into
        // PuzzleMainAction.CLOSE.
        if (uiStateManager.getCurrentState() instanceof ProgressPuzzleState) {
            uiStateManager.fireAction(ProgressPuzzleAction.BACK);
        } else if (uiStateManager.getCurrentState() instanceof DragPuzzleState) {
            uiStateManager.fireAction(DragPuzzleAction.BACK);
        } else {
            uiStateManager.fireAction(PuzzleMainAction.BACK);
        }
        return true;
    }

    /**
     * Reached from PuzzleMainState on FLIP_TO_DRAG_PUZZLE. The bitmap path is set before show() so
     * the helper already has it when it shows; then the flipper switches to the drag child.
     */
    public void flipToDragPuzzleView(String pathToPuzzleBitmap) {
        dragPuzzleViewHelper.setPathToPuzzleBitmap(pathToPuzzleBitmap);
        dragPuzzleViewHelper.show();
        puzzleMainView.flipToDragPuzzle();
    }

    // Getters and Setters region START.
    public ProgressPuzzleViewHelper getProgressPuzzleViewHelper() {
        return progressPuzzleViewHelper;
    }

    public UiStateManager getUiStateManager() {
        return uiStateManager;
    }

    public PuzzleMainState getMainState() {
        return mainState;
    }

    public DragPuzzleViewHelper getDragPuzzleViewHelper() {
        return dragPuzzleViewHelper;
    }

    public MainProxy getMainProxy() {
        return mainProxy;
    }

    // Getters and Setters region END.

}
