package com.ixtenix.talkingfriends.view.puzzle.drag;

import com.ixtenix.talkingfriends.ui.state.UiAction;

/** The actions fired at this view's UI states. */
public enum DragPuzzleAction implements UiAction {
    /**
     * Implements UiAction so UiStateManager.fireAction can hand these to this view's states.
     */
    ALL_PUZZLES_SOLVED, ANIMATION_WIN_END, BACK, CLOSE, OPEN_PUZZLE, PUZZLE_COMPLETED, START
}
