package com.ixtenix.talkingfriends.gui.view.agegate

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.ixtenix.talkingfriends.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/**
 * The age gate's year picker: it starts on the placeholder (no year chosen), its buttons step
 * through the years either side of it, and the chosen year is kept for the next time the gate
 * is shown.
 */
@RunWith(RobolectricTestRunner::class)
class AgeGateNumberPickerViewTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    private val reported = mutableListOf<Year>()

    private fun showPicker(): AgeGateNumberPickerView {
        val picker = AgeGateNumberPickerView(activity)
        activity.setContentView(picker)
        picker.selectedYearListener = object : AgeGateNumberPickerView.SelectedYearListener {
            override fun onSelectedYearChanged(year: Year) {
                reported.add(year)
            }
        }
        // 13 is the age limit; the range puts the placeholder between currentYear - 12 and
        // currentYear - 13.
        picker.setupPickerValues(AgeGateYearRangeGenerator().generateNumberPickerRange(13))
        shadowOf(Looper.getMainLooper()).idle()
        return picker
    }

    private fun press(picker: AgeGateNumberPickerView, buttonId: Int) {
        val button = picker.findViewById<View>(buttonId)
        val now = SystemClock.uptimeMillis()
        // Up follows down by 10 ms, one short tap.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 0f, 0f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startsOnThePlaceholderStepsThroughTheYearsAndKeepsTheChoice() {
        // Cleared first, so a choice saved by another test does not start the picker off the
        // placeholder.
        AgeGateNumberPickerView.clearSavedCurrentSelection(activity)
        val picker = showPicker()
        assertEquals(Year.Placeholder, reported.last())

        // the placeholder sits between the last year too young for the limit and the first old enough
        press(picker, R.id.left)
        // From the placeholder, left gives currentYear - 13, the first year old enough.
        assertEquals(Year.Actual(currentYear - 13), picker.getSelectedYear())
        press(picker, R.id.right)
        press(picker, R.id.right)
        // The first right returns to the placeholder and the second gives currentYear - 14.
        assertEquals(Year.Actual(currentYear - 14), picker.getSelectedYear())

        picker.saveCurrentSelection()
        // Cleared, so last() below is what the new picker reported.
        reported.clear()
        val shownAgain = showPicker()
        assertEquals(Year.Actual(currentYear - 14), reported.last())
        assertEquals(Year.Actual(currentYear - 14), shownAgain.getSelectedYear())
    }
}
