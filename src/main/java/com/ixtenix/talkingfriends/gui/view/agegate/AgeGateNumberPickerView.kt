/*
 * Shows years in a horizontal list that moves one step per press of the left or right button,
 * while direct touches on the list are swallowed. A held button keeps stepping: each press starts
 * a smooth scroll, and each time the list goes idle another step follows as long as a button is
 * still down. When no button is down, the idle list reports the year at the tracked position to
 * the listener. The selection can be kept across recreation through SavedState, and across
 * sessions as an int in shared preferences that setupPickerValues reads back.
 */
package com.ixtenix.talkingfriends.gui.view.agegate

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.edit
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.talkingfriends.databinding.ViewAgeGateNumberPickerBinding

class AgeGateNumberPickerView : FrameLayout {

    /**
     * Inflates the layout and attaches it to this view, so the child views exist before any
     * constructor body or onFinishInflate runs.
     */
    private val binding = ViewAgeGateNumberPickerBinding.inflate(LayoutInflater.from(context), this)
    private val yearsAdapter: YearsAdapter = YearsAdapter()
    private val layoutManager = ScrollingFeedbackLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    private var currentScrollAction = ScrollAction.None
    /**
     * Index into years of the item treated as selected; it starts at -1 and is updated as soon as
     * a scroll is requested, not when the scroll ends.
     */
    private var currentScrollPosition = -1
    private var newScrollPosition = -1

    private var years: List<Year> = listOf()

    var selectedYearListener: SelectedYearListener? = null
        set(value) {
            field = value
            value?.onSelectedYearChanged(getSelectedYear())
        }

    interface SelectedYearListener {
        fun onSelectedYearChanged(year: Year)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context) {
        // Nothing is inflated from XML on this path, so the step that the other constructors get
        // from inflation is run by hand.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    private fun initView() {
        binding.apply {
            disableTouchInteractionWithListView()
            initListView()
            initScrollButtons()
        }
    }

    private fun ViewAgeGateNumberPickerBinding.initScrollButtons() {
        left.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            onScrollButtonTouched(
                motionEvent,
                ScrollAction.Left
            )
            true
        }

        right.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            onScrollButtonTouched(
                motionEvent,
                ScrollAction.Right
            )
            true
        }
    }

    private fun onScrollButtonTouched(
        motionEvent: MotionEvent,
        scrollActionToPerform: ScrollAction
    ) {
        when (motionEvent.action) {
            // A second press while a scroll is already running only changes the direction; the
            // idle callback then takes the next step, so steps never overlap.
            MotionEvent.ACTION_DOWN -> {
                val wasScrolling = currentScrollAction != ScrollAction.None
                currentScrollAction = scrollActionToPerform
                if (!wasScrolling) processScrollAction()
            }
            // Releasing the button stops further steps, but the scroll already in flight still
            // finishes.
            MotionEvent.ACTION_UP -> currentScrollAction = ScrollAction.None
            else -> {}
        }
    }

    private fun ViewAgeGateNumberPickerBinding.initListView() {
        list.apply {
            adapter = yearsAdapter
            layoutManager = this@AgeGateNumberPickerView.layoutManager
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        // Idle is the point where a held button gets its next step, which makes
                        // holding a button repeat.
                        RecyclerView.SCROLL_STATE_IDLE -> when {
                            currentScrollAction != ScrollAction.None -> processScrollAction()
                            else -> selectedYearListener?.onSelectedYearChanged(years[currentScrollPosition])
                        }
                        else -> {}
                    }
                }
            })
        }
    }

    /**
     * Returns the middle index of all matches, or -1 when the year is absent. For matches at 3, 13
     * and 23 it returns 13; for 3 and 13 it also returns 13, since 2 / 2 = 1.
     */
    private fun findYearIndexInMiddleRepetition(year: Year): Int {
        val yearIndexes = years
            .mapIndexed { index, existingYear -> index to existingYear }
            .filter { (_, existingYear) -> existingYear == year }
            .map { (index, _) -> index }
        return when {
            yearIndexes.isEmpty() -> -1
            yearIndexes.size == 1 -> yearIndexes.first()
            else -> yearIndexes[yearIndexes.size / 2]
        }
    }

    private fun ViewAgeGateNumberPickerBinding.disableTouchInteractionWithListView() {
        // The catcher consumes every touch, so the list cannot be dragged or tapped, and only the
        // buttons move it.
        clickCatcher.setOnClickListener { }
        clickCatcher.setOnTouchListener { view: View?, motionEvent: MotionEvent? -> true }
    }

    private fun processScrollAction() {
        when (currentScrollAction) {
            ScrollAction.Left -> {
                // Moves by exactly one item per step; with None, no position is changed.
                newScrollPosition = (currentScrollPosition - 1)
                executeScrollWithAnimation()
            }
            ScrollAction.Right -> {
                newScrollPosition = (currentScrollPosition + 1)
                executeScrollWithAnimation()
            }
            else -> {
            }
        }
    }

    /**
     * Used for restoring a selection, where the jump happens without an animation. Same targeting
     * as the animated version.
     */
    private fun executeScrollWithoutAnimations() {
        when {
            newScrollPosition > currentScrollPosition -> layoutManager.scrollToPosition(
                newScrollPosition + 1
            )
            newScrollPosition < currentScrollPosition -> layoutManager.scrollToPosition(
                newScrollPosition - 1
            )
        }
        currentScrollPosition = newScrollPosition
    }

    private fun executeScrollWithAnimation() {
        when {
            // Targets the item one past the new position in the direction of travel: from 10 to 11
            // it requests 12, and from 10 to 9 it requests 8. When both positions are equal,
            // nothing scrolls.
            newScrollPosition > currentScrollPosition -> binding.list.smoothScrollToPosition(
                newScrollPosition + 1
            )
            newScrollPosition < currentScrollPosition -> binding.list.smoothScrollToPosition(
                newScrollPosition - 1
            )
        }
        currentScrollPosition = newScrollPosition
    }

    fun getSelectedYear(): Year {
        // The tracked index is compared with the placeholder's year value; on a match the
        // placeholder is returned instead of reading the list.
        return if (currentScrollPosition == Year.Placeholder.year) Year.Placeholder else years[currentScrollPosition]
    }

    enum class ScrollAction {
        None, Left, Right
    }

    override fun onSaveInstanceState(): Parcelable? {
        val savedState = AgeGateNumberPickerView.SavedState(super.onSaveInstanceState())
        // Only the selected year is saved, not the index, so the restore step has to find the
        // index again.
        savedState.selectedYear = getSelectedYear()
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        if (state is SavedState) {
            // The index is looked up in whatever years holds at this point, and the jump is posted
            // so that it runs after the current layout pass.
            newScrollPosition = findYearIndexInMiddleRepetition(state.selectedYear)
            post { executeScrollWithoutAnimations() }
        }
    }

    fun setTypeface(typeface: Typeface) {
        yearsAdapter.setTypeface(typeface)
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        binding.list.addOnScrollListener(listener)
    }

    fun setupPickerValues(values: List<Year>) {
        this.years = values
        yearsAdapter.submitList(values)

        // The stored year, or the placeholder's value when nothing is stored, is placed at its
        // middle occurrence.
        newScrollPosition = findYearIndexInMiddleRepetition(getInitialSelectedYear())
        post {
            executeScrollWithoutAnimations()
            // Reports the year at the new position directly, because a scroll without animation
            // may not pass through the idle branch of the scroll listener.
            selectedYearListener?.onSelectedYearChanged(years[newScrollPosition])
        }
    }

    private fun getInitialSelectedYear(): Year {
        // Reads the value written by saveCurrentSelection, using the same file name and key.
        val yearValueFromPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            .getInt(
                AgeGateNumberPickerView.Companion.CURRENT_SELECTION_PREFERENCE_KEY,
                Year.Placeholder.year
            )
        return Year.fromYearInt(yearValueFromPreferences)
    }

    fun saveCurrentSelection() {
        val sharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        sharedPreferences.edit {
            putInt(
                AgeGateNumberPickerView.Companion.CURRENT_SELECTION_PREFERENCE_KEY,
                getSelectedYear().year
            )
        }
    }

    companion object {
        const val CURRENT_SELECTION_PREFERENCE_KEY = "AgeGateNumberPickerView_CurrentSelection"

        @JvmStatic
        fun clearSavedCurrentSelection(context: Context) {
            val sharedPreferences = getSharedPreferences(context)
            // Once the key is removed, getInitialSelectedYear falls back to the placeholder's
            // year.
            sharedPreferences.edit { remove(CURRENT_SELECTION_PREFERENCE_KEY) }
        }

        private fun getSharedPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        }
    }

    /**
     * State Saving
     */
    class SavedState : BaseSavedState {

        var selectedYear: Year = Year.Placeholder

        constructor(superSavedState: Parcelable?) : super(superSavedState)

        constructor(parcel: Parcel) : super(parcel) {
            // Reads the one int in the same order that writeToParcel writes it, after the parent
            // state.
            selectedYear = Year.fromYearInt(parcel.readInt())
        }

        override fun writeToParcel(dest: Parcel?, flags: Int) {
            super.writeToParcel(dest, flags)
            dest?.writeInt(selectedYear.year)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR because the Parcelable mechanism looks up that field to
         * rebuild saved states.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls<SavedState>(size)
            }
        }
    }

}
