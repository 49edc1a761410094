/*
 * Activity that fills its screen from activity_main and starts the included drag puzzle view as a
 * 3 × 3 grid on a fixed picture path.
 */
package com.ixtenix.talkingfriends.view.puzzle;

import android.app.Activity;
import android.os.Bundle;

import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.puzzle.drag.view.DragPuzzleView;

public class MainActivity extends Activity {
    public static final int PUZZLE_COLUMNS = 3;
    public static final int PUZZLE_ROWS = 3;
    private DragPuzzleView dragPuzzle;
    private UiStateManager uiStateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The state manager must exist before init, which receives it.
        uiStateManager = new UiStateManager();
        dragPuzzle = (DragPuzzleView) findViewById(R.id.dragPuzzleInclude);
        // todo: change path to puzzle picture
        dragPuzzle.init("puzzles/0000/0000.jpg", PUZZLE_COLUMNS, PUZZLE_ROWS, uiStateManager);
    }
}
