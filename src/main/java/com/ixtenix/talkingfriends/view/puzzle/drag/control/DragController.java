/*
 * Tracks touches and runs one drag at a time. When the drag listener is a ViewGroup, it also
 * serves as the layer that holds a bitmap copy of the dragged view. onInterceptTouchEvent records
 * the touch point that startDrag needs for the first placement of the copy. Once dragging is set,
 * it returns true, so later events reach onTouchEvent, which moves the copy, drops or cancels.
 * Every end path goes through endDrag before the source hears the outcome, so the source always
 * sees the drag as finished.
 */
package com.ixtenix.talkingfriends.view.puzzle.drag.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixtenix.talkingfriends.view.puzzle.drag.model.DragSource;
import com.ixtenix.talkingfriends.view.puzzle.drag.model.DropTarget;

import java.util.ArrayList;

/**
 * Runs one drag at a time: a copy of the dragged view follows the finger (lifted by the drag view
 * offset) inside the drag layer, and on release the source is offered to the drop target under the
 * finger.
 */
public class DragController {

    /**
     * The drag action is only passed on to the listener; this class takes no other action on it.
     */
    public enum DragAction {
        /** The source view stays where it is while its copy is dragged. */
        MOVE_REMAIN
    }

    /**
     * Told when a drag starts and ends.
     */
    public interface DragListener {
        void onDragStart(DragSource source, Object info, DragAction dragAction);

        void onDragEnd();
    }

    /**
     * True while a second finger is down, so that it neither starts nor ends a drag.
     */
    public boolean isSecondaryPointer;

    private final Context context;
    /**
     * Searched in the order the targets were added, and the first match wins.
     */
    private final ArrayList<DropTarget> dropTargets = new ArrayList<>();
    private DragListener dragListener;
    /**
     * In pixels; it lifts both the drawn copy and the drop point by the same amount, so the target
     * under the copy is the one tested.
     */
    private int dragViewOffsetY;

    private boolean dragging;
    private DragSource dragSource;
    private Object dragInfo;
    private ImageView dragView;
    /**
     * Raw screen coordinates of the last touch seen.
     */
    private float touchRawX;
    private float touchRawY;
    private int dragViewWidth;
    private int dragViewHeight;

    public DragController(Context context) {
        this.context = context;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setDragViewOffsetY(int dragViewOffsetY) {
        this.dragViewOffsetY = dragViewOffsetY;
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Starts dragging v. Nothing happens when a drag is running or the source refuses.
     */
    public void startDrag(View v, DragSource source, Object dragInfo, DragAction dragAction) {
        if (dragging || !source.allowDrag()) {
            return;
        }
        // Set before the listener is called, so the listener already sees isDragging as true.
        dragging = true;
        dragSource = source;
        this.dragInfo = dragInfo;

        if (dragListener != null) {
            dragListener.onDragStart(source, dragInfo, dragAction);
        }

        // A copy is made only when the listener is a ViewGroup and v has been laid out; otherwise
        // the drag runs with no copy, and moveDragView does nothing.
        if (dragListener instanceof ViewGroup && v.getWidth() > 0 && v.getHeight() > 0) {
            Bitmap copy = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            // The bitmap captures v as it looks at this moment and does not follow later changes.
            v.draw(new Canvas(copy));
            dragView = new ImageView(context);
            dragView.setImageBitmap(copy);
            dragViewWidth = v.getWidth();
            dragViewHeight = v.getHeight();
            ((ViewGroup) dragListener).addView(dragView, new FrameLayout.LayoutParams(dragViewWidth, dragViewHeight));
            // The first placement uses the last ACTION_DOWN point recorded in
            // onInterceptTouchEvent.
            moveDragView();
        }
    }

    /**
     * Ends a running drag without a drop.
     */
    public void cancelDrag() {
        if (!dragging) {
            return;
        }
        // The source is saved because endDrag clears dragSource; the source then hears of a failed
        // drop with no target.
        DragSource source = dragSource;
        endDrag();
        source.onDropCompleted(null, false);
    }

    public void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    public void removeAllDropTargets() {
        dropTargets.clear();
    }

    /**
     * Keys are swallowed while dragging.
     */
    public boolean dispatchKeyEvent() {
        // Returning true while dragging consumes the key.
        return dragging;
    }

    public boolean dispatchUnhandledMove(View focused, int direction) {
        return dragging;
    }

    /**
     * Takes the gesture from the children once a drag runs.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Pointers are tracked and the down point is recorded even before a drag, so that a drag
        // started later in the same gesture knows where the finger is.
        trackPointers(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchRawX = ev.getRawX();
            touchRawY = ev.getRawY();
        }
        // Once a drag is running, the rest of the gesture is taken from the children.
        return dragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        trackPointers(ev);
        if (!dragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchRawX = ev.getRawX();
                touchRawY = ev.getRawY();
                moveDragView();
                break;
            case MotionEvent.ACTION_UP:
                touchRawX = ev.getRawX();
                touchRawY = ev.getRawY();
                drop();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        // Every event is consumed while dragging, including ones the switch ignores.
        return true;
    }

    private void trackPointers(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                isSecondaryPointer = true;
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isSecondaryPointer = false;
                break;
            default:
                break;
        }
    }

    /**
     * The source goes to the first shown target under the lifted drop point that accepts it.
     */
    private void drop() {
        DragSource source = dragSource;
        Object info = dragInfo;
        int x = (int) touchRawX;
        // The drop point is lifted like the copy: a finger at raw y 800 with an offset of 100
        // tests y 700.
        int y = (int) touchRawY - dragViewOffsetY;
        DropTarget target = null;
        Rect r = new Rect();
        for (DropTarget t : dropTargets) {
            int[] windowOffset = windowOnScreen(t);
            // getGlobalVisibleRect is in window coordinates, so the screen point is shifted by the
            // window's place on screen; with a window at (0, 60), the point (300, 700) is tested
            // as (300, 640).
            if (t.isShown() && t.getGlobalVisibleRect(r) && r.contains(x - windowOffset[0], y - windowOffset[1])) {
                target = t;
                break;
            }
        }
        // acceptDrop is asked only of the target found, and onDrop runs only when it agrees.
        boolean success = target != null && target.acceptDrop(source, info);
        if (success) {
            target.onDrop(source, info);
        }
        endDrag();
        // The drag is already over when the source hears the result; it receives the target only
        // if that target is a View.
        source.onDropCompleted(target instanceof View ? (View) target : null, success);
    }

    private int[] windowOnScreen(DropTarget t) {
        int[] offset = new int[2];
        if (t instanceof View) {
            int[] onScreen = new int[2];
            int[] inWindow = new int[2];
            ((View) t).getLocationOnScreen(onScreen);
            ((View) t).getLocationInWindow(inWindow);
            // Screen position minus window position gives the window's origin on screen; for a
            // target that is not a View, the offset stays (0, 0).
            offset[0] = onScreen[0] - inWindow[0];
            offset[1] = onScreen[1] - inWindow[1];
        }
        return offset;
    }

    private void endDrag() {
        dragging = false;
        dragSource = null;
        dragInfo = null;
        if (dragView != null) {
            // The copy is removed from whatever parent holds it, and the listener hears onDragEnd
            // only after that.
            ViewGroup parent = (ViewGroup) dragView.getParent();
            if (parent != null) {
                parent.removeView(dragView);
            }
            dragView = null;
        }
        if (dragListener != null) {
            dragListener.onDragEnd();
        }
    }

    /**
     * Centres the copy on the finger, lifted by the drag view offset, in the layer's terms.
     */
    private void moveDragView() {
        if (dragView == null) {
            return;
        }
        int[] layerOnScreen = new int[2];
        ((View) dragListener).getLocationOnScreen(layerOnScreen);
        // Example: a finger at raw x 500, a layer at screen x 20 and a width of 200 give 500 - 20
        // - 100 = 380; for y, 800 - 100 (layer) - 50 (offset) - 60 (half of 120) = 590.
        dragView.setTranslationX(touchRawX - layerOnScreen[0] - dragViewWidth / 2f);
        dragView.setTranslationY(touchRawY - layerOnScreen[1] - dragViewOffsetY - dragViewHeight / 2f);
    }
}
