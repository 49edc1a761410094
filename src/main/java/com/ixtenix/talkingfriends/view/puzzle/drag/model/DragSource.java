package com.ixtenix.talkingfriends.view.puzzle.drag.model;

import android.view.View;

/**
 * A view that can be dragged to a {@link DropTarget}.
 */
public interface DragSource {

    /**
     * Whether a drag may start from this source now.
     */
    boolean allowDrag();

    /**
     * Called once a drag that started here has ended.
     * @param target the drop target the drag ended over, or null.
     * @param success whether that target took the drop.
     */
    void onDropCompleted(View target, boolean success);
}
