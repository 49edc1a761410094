package com.ixtenix.talkingfriends.view.puzzle.main;

import com.ixtenix.talkingfriends.ui.state.UiAction;

/** The actions fired at this view's UI states. */
public enum PuzzleMainAction implements UiAction {
    /**
     * Constant order fixes ordinal() and values(); append rather than reorder if either is relied
     * on.
     */
    BACK, BUTTON_PUZZLE_PLAY, CLOSE, FLIP_TO_DRAG_PUZZLE, START
}
