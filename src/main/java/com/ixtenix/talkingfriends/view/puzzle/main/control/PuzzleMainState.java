/*
 * Central state for the puzzle screen that receives actions fired into the shared UiStateManager
 * and decides what to do with them. PuzzleMainAction values call back into PuzzleMainViewHelper.
 * Progress and drag actions for play, close or back are checked against the calling state and
 * re-fired as PuzzleMainAction with this state as caller. Other progress and drag actions are
 * forwarded, with their data, to that child helper's own main state. Actions of any other type
 * fall through and are ignored.
 */
package com.ixtenix.talkingfriends.view.puzzle.main.control;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.puzzle.drag.DragPuzzleAction;
import com.ixtenix.talkingfriends.view.puzzle.drag.control.DragPuzzleState;
import com.ixtenix.talkingfriends.view.puzzle.main.PuzzleMainAction;
import com.ixtenix.talkingfriends.view.puzzle.main.PuzzleMainViewHelper;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleAction;
import com.ixtenix.talkingfriends.view.puzzle.progress.control.ProgressPuzzleState;

public class PuzzleMainState extends UiState {

    private final PuzzleMainViewHelper puzzleMainViewHelper;
    private final UiStateManager stateManager;

    public PuzzleMainState(PuzzleMainViewHelper puzzleMainViewHelper) {
        this.puzzleMainViewHelper = puzzleMainViewHelper;
        // This runs inside PuzzleMainViewHelper's constructor, so the helper must assign its
        // manager before creating this state.
        this.stateManager = puzzleMainViewHelper.getUiStateManager();
    }

    @Override
    public void onAction(UiAction action, Object data, UiState callingState) {
        if (action instanceof PuzzleMainAction) {
            switch ((PuzzleMainAction) action) {
                // START needs no work here; the helper does the view setup itself.
                case START: {
                    break;
                }
                case CLOSE:
                case BACK: {
                    puzzleMainViewHelper.close();
                    break;
                }
                case FLIP_TO_DRAG_PUZZLE: {
                    // data must be a String path, or the cast throws ClassCastException.
                    String pathToPuzzleBitmap = (String) data;
                    puzzleMainViewHelper
                            .flipToDragPuzzleView(pathToPuzzleBitmap);
                    break;
                }
                default: {
                    // throwOnUnknownAction is inherited from UiState.
                    throwOnUnknownAction(action, callingState);
                    break;
                }
            }
        } else if (action instanceof ProgressPuzzleAction) {
            switch ((ProgressPuzzleAction) action) {
                case BUTTON_PUZZLE_PLAY: {
                    // A play request must come from the progress state; any other caller throws
                    // IllegalStateException. The data, a bitmap path, is passed unchanged to
                    // FLIP_TO_DRAG_PUZZLE, which comes back into this method.
                    Preconditions.checkState(
                            callingState instanceof ProgressPuzzleState,
                            "Illegal callerState: " + callingState);
                    stateManager.fireAction(PuzzleMainState.this,
                            PuzzleMainAction.FLIP_TO_DRAG_PUZZLE, data);
                    break;
                }
                case CLOSE:
                case BACK: {
                    Preconditions.checkState(
                            callingState instanceof ProgressPuzzleState,
                            "Illegal callerState: " + callingState);
                    // The action is re-fired as PuzzleMainAction.CLOSE with this state as caller.
                    // It lands in the CLOSE case above, which closes the whole screen.
                    stateManager.fireAction(PuzzleMainState.this,
                            PuzzleMainAction.CLOSE);
                    break;
                }
                default: {
                    // The progress helper's own state handles every progress action not covered
                    // above.
                    stateManager.fireAction(puzzleMainViewHelper
                                    .getProgressPuzzleViewHelper().getMainState(),
                            action, data);
                    break;
                }
            }
        } else if (action instanceof DragPuzzleAction) {
            switch ((DragPuzzleAction) action) {
                case CLOSE:
                case BACK: {
                    Preconditions.checkState(
                            callingState instanceof DragPuzzleState,
                            "Illegal callerState: " + callingState);
                    // A drag close or back must come from the drag state; it then closes the whole
                    // screen through PuzzleMainAction.CLOSE, just like the progress case.
                    stateManager.fireAction(PuzzleMainState.this,
                            PuzzleMainAction.CLOSE);
                    break;
                }
                default: {
                    // The drag helper's own state handles every other drag action, with its data.
                    stateManager.fireAction(puzzleMainViewHelper
                                    .getDragPuzzleViewHelper().getMainState(),
                            action, data);
                    break;
                }
            }
        }
    }
}
