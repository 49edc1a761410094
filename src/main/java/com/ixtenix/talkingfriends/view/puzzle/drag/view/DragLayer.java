package com.ixtenix.talkingfriends.view.puzzle.drag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.ixtenix.talkingfriends.view.puzzle.drag.control.DragController;
import com.ixtenix.talkingfriends.view.puzzle.drag.control.DragController.DragAction;
import com.ixtenix.talkingfriends.view.puzzle.drag.control.DragController.DragListener;
import com.ixtenix.talkingfriends.view.puzzle.drag.model.DragSource;
import com.ixtenix.talkingfriends.view.puzzle.drag.model.DropTarget;

/**
 * The drag layer - usually within this layer will squeeze this grid view.
 *
 */
public class DragLayer extends FrameLayout implements DragListener {

	/**
	 * Must be set through setDragController before any key, touch or drag callback arrives, since
	 * every override below dereferences it without a null check.
	 */
	private DragController mDragController;
	private GridView mGridView;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The controller gets the first chance at every key event; only when it declines does
		// normal dispatch to children run.
		return mDragController.dispatchKeyEvent() || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Interception is decided entirely by the controller, so once it returns true, child views
		// of this layer stop receiving the gesture.
		return mDragController.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mDragController.onTouchEvent(ev);
	}

	/**
	 * Lets the drag controller handle moves that were not handled by the focused view.
	 */
	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		return mDragController.dispatchUnhandledMove(focused, direction);
	}

	/**
	 * Returns the grid view used for this drag layer.
	 */
	public GridView getGridView() {
		return mGridView;
	}

	/**
	 * Sets the grid view used for this drag layer.
	 * This is used to keep track of the drop targets.
	 */
	public void setGridView(GridView gridViewParam) {
		mGridView = gridViewParam;
	}

	@Override
	public void onDragStart(DragSource source, Object info, DragAction dragAction) {

		// With no grid view set, a drag starts with no drop targets registered by this layer.
		if (mGridView != null) {
			int gridChildCount = mGridView.getChildCount();
			for (int index = 0; index < gridChildCount; index++) {
				// Every direct child of the grid view must implement DropTarget, or this cast
				// throws ClassCastException. Only currently attached children are counted, so for
				// an adapter-backed grid these are the visible cells.
				DropTarget child = (DropTarget) mGridView.getChildAt(index);
				mDragController.addDropTarget(child);
			}
		}
	}

	@Override
	public void onDragEnd() {
		// Clears all targets rather than only those added in onDragStart, so targets registered
		// elsewhere are dropped as well.
		mDragController.removeAllDropTargets();
	}

	public void setDragController(DragController dragControllerParam) {
		mDragController = dragControllerParam;
	}
}
