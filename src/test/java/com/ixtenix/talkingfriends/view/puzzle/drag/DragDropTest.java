/*
 * Builds a small drag setup by hand: a DragLayer holding a two-column GridView of two 100 × 100
 * ImageCells and, 300 px lower, a LinearLayout that holds the pieces, with a DragController wired
 * to the layer both ways. Each test adds DragPuzzlePiece views to that container, starts a drag
 * through the controller and feeds move and up events to the layer. Every piece's drop listener
 * appends its item, target and success flag to the drops list, which the asserts read in order.
 */
package com.ixtenix.talkingfriends.view.puzzle.drag;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixtenix.talkingfriends.view.puzzle.drag.control.DragController;
import com.ixtenix.talkingfriends.view.puzzle.drag.view.DragLayer;
import com.ixtenix.talkingfriends.view.puzzle.drag.view.DragPuzzlePiece;
import com.ixtenix.talkingfriends.view.puzzle.drag.view.ImageCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A piece dragged over the puzzle grid lands in the cell under the finger (lifted by the drag
 * offset) only when that cell takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DragDropTest {

    /**
     * The dragged piece is drawn this far above the finger, so a touch at y drops at y - OFFSET_Y.
     */
    private static final int OFFSET_Y = 20;

    private Activity activity;
    private DragLayer layer;
    private DragController controller;
    /**
     * Kept in position order, so index i holds cell number i.
     */
    private final List<ImageCell> cells = new ArrayList<>();
    /**
     * Each entry is {piece, target cell or null, success flag}.
     */
    private final List<Object[]> drops = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layer = new DragLayer(activity, null);
        GridView grid = new GridView(activity);
        grid.setNumColumns(2);
        // Each item's view is the ImageCell itself, so the grid shows the very objects the test
        // checks; convertView is not used.
        ArrayAdapter<ImageCell> adapter = new ArrayAdapter<ImageCell>(activity, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getItem(position);
            }
        };
        for (int i = 0; i < 2; i++) {
            ImageCell cell = new ImageCell(activity);
            cell.setCellNumber(i);
            cell.setGridViewParent(grid);
            cell.setLayoutParams(new GridView.LayoutParams(100, 100));
            cells.add(cell);
            adapter.add(cell);
        }
        grid.setAdapter(adapter);
        // Child 0 at the top, 200 wide: cell 0 spans x 0 to 100 and cell 1 spans 100 to 200, both
        // 100 high.
        layer.addView(grid, new FrameLayout.LayoutParams(200, 100));
        LinearLayout container = new LinearLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 60);
        // Child 1 starts 200 px below the grid's bottom, so a fresh piece sits well away from the
        // cells.
        lp.topMargin = 300;
        layer.addView(container, lp);

        controller = new DragController(activity);
        controller.setDragListener(layer);
        controller.setDragViewOffsetY(OFFSET_Y);
        // The controller reports to the layer and the layer passes its touches to the controller.
        layer.setDragController(controller);
        layer.setGridView(grid);

        activity.setContentView(layer);
        // Lets the layout run, so getGlobalVisibleRect gives real screen positions.
        ShadowLooper.idleMainLooper();
    }

    private DragPuzzlePiece piece(int number) {
        DragPuzzlePiece p = new DragPuzzlePiece(activity);
        p.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Marked not empty, since anEmptyPieceCannotBeDragged shows an empty piece refuses a drag.
        p.setEmpty(false);
        p.setCellNumber(number);
        p.setOnDropCompletedListener((item, target, success) -> drops.add(new Object[]{item, target, success}));
        ((ViewGroup) layer.getChildAt(1)).addView(p, new LinearLayout.LayoutParams(50, 50));
        ShadowLooper.idleMainLooper();
        return p;
    }

    /** Drags the piece and lifts the finger where the drop point is over (x, y) on screen. */
    private void dragTo(DragPuzzlePiece p, int x, int y) {
        // The piece is passed as source, dragged view and drag info.
        controller.startDrag(p, p, p, DragController.DragAction.MOVE_REMAIN);
        long t = SystemClock.uptimeMillis();
        // Adding OFFSET_Y moves the finger down by the drawn offset, so the drop point lands on
        // (x, y).
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + OFFSET_Y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y + OFFSET_Y, 0));
    }

    private Rect screenRect(View v) {
        Rect r = new Rect();
        assertTrue(v.getGlobalVisibleRect(r));
        return r;
    }

    @Test
    public void pieceDroppedOnAnEmptyCellFillsItAndASecondPieceIsRefused() {
        DragPuzzlePiece first = piece(1);
        // Piece number 1 matches cell number 1.
        Rect cell = screenRect(cells.get(1));
        dragTo(first, cell.centerX(), cell.centerY());

        assertFalse(controller.isDragging());
        assertEquals(1, drops.size());
        assertSame(first, drops.get(0)[0]);
        assertSame(cells.get(1), drops.get(0)[1]);
        // The cell took the piece, so the flag is true and the cell is no longer empty.
        assertEquals(true, drops.get(0)[2]);
        assertFalse(cells.get(1).isEmpty());
        assertTrue(cells.get(0).isEmpty());
        // the floating copy is gone again
        assertEquals(2, layer.getChildCount());

        // A second piece for the same, now filled, cell.
        DragPuzzlePiece second = piece(1);
        dragTo(second, cell.centerX(), cell.centerY());
        assertEquals(false, drops.get(1)[2]);
    }

    @Test
    public void releasedOutsideTheGridOrCancelledNothingIsDropped() {
        DragPuzzlePiece p = piece(0);
        Rect grid = screenRect(layer.getChildAt(0));
        // Grid bottom plus 150 falls in the gap between the grid and the container, over no cell,
        // so the target is null.
        dragTo(p, grid.centerX(), grid.bottom + 150);
        assertNull(drops.get(0)[1]);
        assertEquals(false, drops.get(0)[2]);

        // A second drag of the same piece, cancelled before any move: it reports a failed drop and
        // cell 0 stays empty.
        controller.startDrag(p, p, p, DragController.DragAction.MOVE_REMAIN);
        assertTrue(controller.isDragging());
        controller.cancelDrag();
        assertFalse(controller.isDragging());
        assertEquals(false, drops.get(1)[2]);
        assertTrue(cells.get(0).isEmpty());
    }

    @Test
    public void anEmptyPieceCannotBeDragged() {
        DragPuzzlePiece p = piece(0);
        p.setEmpty(true);
        // Passing setEmpty(true) makes startDrag leave the controller idle.
        controller.startDrag(p, p, p, DragController.DragAction.MOVE_REMAIN);
        assertFalse(controller.isDragging());
    }
}
