package com.ixtenix.talkingfriends.view.puzzle.drag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixtenix.talkingfriends.view.puzzle.drag.model.DragSource;
import com.ixtenix.talkingfriends.view.puzzle.drag.model.DropTarget;

/**
 * A cell of the puzzle grid (and, through DragPuzzlePiece, a piece): a drop target that takes a
 * dragged source when its rule says so, and then is no longer empty.
 */
public class ImageCell extends ImageView implements DragSource, DropTarget {

    /**
     * Decides whether a target takes a dragged source.
     */
    public interface AcceptDropRule {
        boolean acceptDrop(DragSource source, DropTarget target, GridView destinationGridView);
    }

    /**
     * A new cell starts empty, so it takes a drop but can't be dragged until onDrop or
     * setEmpty(false).
     */
    private boolean empty = true;
    /**
     * -1 until setCellNumber gives the cell a position.
     */
    private int cellNumber = -1;
    private GridView gridViewParent;
    private AcceptDropRule acceptDropRule;

    public ImageCell(Context context) {
        super(context);
    }

    public ImageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // DragSource

    /**
     * Only a cell that holds something can be dragged.
     */
    @Override
    public boolean allowDrag() {
        return !empty;
    }

    /**
     * The dragged cell stays as it is; subclasses and listeners handle the rest.
     */
    @Override
    public void onDropCompleted(View target, boolean success) {
    }

    // DropTarget

    /**
     * Without a rule, any empty cell takes the drop.
     */
    @Override
    public boolean acceptDrop(DragSource source, Object dragInfo) {
        // A rule replaces the empty check entirely, so a rule that must refuse full cells has to
        // check isEmpty itself.
        if (acceptDropRule != null) {
            // gridViewParent is null until setGridViewParent is called, and the rule then gets
            // null.
            return acceptDropRule.acceptDrop(source, this, gridViewParent);
        }
        return empty;
    }

    @Override
    public void onDrop(DragSource source, Object dragInfo) {
        // Taking a drop fills the cell whatever it held; it becomes empty again only through
        // setEmpty.
        empty = false;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public int getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(int cellNumber) {
        this.cellNumber = cellNumber;
    }

    public void setGridViewParent(GridView gridViewParent) {
        this.gridViewParent = gridViewParent;
    }

    public void setAcceptDropRule(AcceptDropRule acceptDropRule) {
        this.acceptDropRule = acceptDropRule;
    }
}
