/*
 * Names the seventeen actions the progress puzzle view's states can receive, from paging and
 * unlocking through tutorials, sharing and leaving the view.
 */
package com.ixtenix.talkingfriends.view.puzzle.progress;

import com.ixtenix.talkingfriends.ui.state.UiAction;

/** The actions fired at this view's UI states. */
public enum ProgressPuzzleAction implements UiAction {
    BACK, BUTTON_PUZZLE_PLAY, BUTTON_PUZZLE_UNLOCK, BUTTON_PUZZLE_UNLOCK_ALL, CLOSE, DEBUG_UNLOCK_ALL_PUZZLES, NEXT, PAGE_FLIPPED, PLAY_PUZZLE_TUTORIAL, PLAY_PUZZLE_TUTORIAL_NO_PIECES_UNLOCKED, PREVIOUS, PUZZLE_ANIMATION_END, PUZZLE_ANIMATION_START, PUZZLE_TUTORIAL_VIDEO_END, SHARE, SHOW_DIALOG_NO_NET_CONNECTION, START
}
