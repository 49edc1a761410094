package com.ixtenix.talkingfriends.view.puzzle.drag.model;

import android.graphics.Rect;

/**
 * A view that a dragged {@link DragSource} can be dropped on.
 */
public interface DropTarget {

    /**
     * Whether this target takes the dragged source.
     */
    boolean acceptDrop(DragSource source, Object dragInfo);

    /**
     * Called when an accepted source is dropped here.
     */
    void onDrop(DragSource source, Object dragInfo);

    /** Same as View.getGlobalVisibleRect: the target's area in screen terms. */
    boolean getGlobalVisibleRect(Rect r);

    /** Same as View.isShown. */
    boolean isShown();
}
