/*
 * Builds the picker's year list: five identical descending runs, each with a placeholder after the
 * gate boundary.
 */
package com.ixtenix.talkingfriends.gui.view.agegate

import java.util.Calendar

private const val NUMBER_OF_REPETITIONS = 5

private const val MIN_YEAR = 1900

class AgeGateYearRangeGenerator {
    fun generateNumberPickerRange(gateYear: Int): List<Year> {
        return mutableListOf<Year>().apply {
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            repeat(NUMBER_OF_REPETITIONS) {
                // With threshold 13, each run is current year down to current minus 13, then the
                // placeholder, then the years down to 1900.
                addAll((currentYear downTo currentYear - gateYear).map { Year.Actual(it) } +
                        Year.Placeholder +
                        (currentYear - gateYear - 1 downTo MIN_YEAR).map { Year.Actual(it) })
            }
        }
    }
}
