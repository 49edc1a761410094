package com.ixtenix.talkingfriends.gui.view.agegate

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Reports each child's distance from the list centre after every scroll, so children implementing
 * the listener can restyle themselves by position.
 */
class ScrollingFeedbackLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context, @RecyclerView.Orientation orientation: Int, reverseLayout: Boolean) :
            super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context) :
            super(context)

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        when (orientation) {
            VERTICAL -> {
                // Scroll first so the distances are measured against the new child positions, and
                // return what the superclass actually consumed.
                val scrolled = super.scrollVerticallyBy(dy, recycler, state)
                val center = height / 2f

                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    // Decorated bounds include item decorations, so the centre is of the whole
                    // slot. Example: top 100 and bottom 300 give a centre of 200.
                    val childCenter = (getDecoratedBottom(child!!) + getDecoratedTop(child)) / 2f
                    val distanceFromCenter = abs(center - childCenter)
                    (child as? ChildViewCenterPointDistanceFromRecyclerViewCenterPointListener)?.onNewDistanceFromParentCenterPoint(
                            distanceFromCenter.toInt())
                }

                return scrolled
            }
        }

        // Horizontal layouts consume no vertical scroll.
        return 0
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        when (orientation) {
            // Vertical layouts consume no horizontal scroll.
            VERTICAL -> return 0
            HORIZONTAL -> {
                val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
                val center = width / 2f

                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    val childCenter = (getDecoratedRight(child!!) + getDecoratedLeft(child)) / 2f
                    val distanceFromCenter = abs(center - childCenter)
                    (child as? ChildViewCenterPointDistanceFromRecyclerViewCenterPointListener)?.onNewDistanceFromParentCenterPoint(
                            distanceFromCenter.toInt())
                }

                return scrolled
            }
        }

        return 0
    }

    /**
     * Initial layout. This way, we start off having ListItemViews calculate their positioning and alpha.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // A zero-pixel scroll after layout sends the first distance callbacks without moving
        // anything, so items are styled before any user scroll.
        super.onLayoutChildren(recycler, state)

        when (orientation) {
            VERTICAL -> {
                scrollVerticallyBy(0, recycler, state)
            }
            HORIZONTAL -> {
                scrollHorizontallyBy(0, recycler, state)
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // No scroll position is saved, so after recreation the list starts from the position the
        // adapter lays out first.
        return null
    }

    override fun onRestoreInstanceState(state: Parcelable?) {

    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val linearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Millisecond-per-pixel speed: 75 ms per inch divided by dpi. Example: at 480 dpi
                // this gives about 0.156 ms per pixel before width scaling.
                val densityAdjustedSpeed = MILLISECONDS_PER_INCH_ON_1080P_SCREEN / displayMetrics.densityDpi
                val screenSizeAdjustedSpeed = toSpeedRelativeToScreenWidth(densityAdjustedSpeed)
                return screenSizeAdjustedSpeed
            }
        }

        // The target must be set before starting, or the scroller has nowhere to go.
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    /**
     * Make sure that no matter what screen the user is using, scrolling speed among screens with the same resolution
     * is stays pretty much identical. Sure, not 100% identical probably, given that some values are rounded, but pretty
     * close, and definitely more "true" and consistent than if not doing it this way.
     */
    @VisibleForTesting
    internal fun toSpeedRelativeToScreenWidth(speed: Float): Float {
        // Scale the speed by the ratio of a 1080 px wide screen to the current width
        return speed * DIM_1080P / width
    }

    /**
     * Distance is the absolute pixel gap between the child's centre and the list centre, along the
     * scroll axis.
     */
    interface ChildViewCenterPointDistanceFromRecyclerViewCenterPointListener {
        fun onNewDistanceFromParentCenterPoint(distanceInPx: Int)
    }

}

@VisibleForTesting
private const val MILLISECONDS_PER_INCH_ON_1080P_SCREEN: Float = 75f

/**
 * Lets define all kind of large screens as if they are 1080p.
 */
@VisibleForTesting
private const val DIM_1080P = 1080f
