/*
 * A ViewFlipper that switches between the progress puzzle and the drag puzzle by child index, 0
 * and 1. The child order in its layout must match these indices.
 */
package com.ixtenix.talkingfriends.view.puzzle.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class PuzzleMainView extends ViewFlipper {

    private static final int FLIPPER_INDEX_PROGRESS_PUZZLE = 0;
    private static final int FLIPPER_INDEX_DRAG_PUZZLE = 1;

    public PuzzleMainView(Context context) {
        super(context);
    }

    public PuzzleMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void flipToProgressPuzzle() {
        setDisplayedChild(FLIPPER_INDEX_PROGRESS_PUZZLE);
    }

    public void flipToDragPuzzle() {
        setDisplayedChild(FLIPPER_INDEX_DRAG_PUZZLE);
    }

}
