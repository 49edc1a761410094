/*
 * Models a list entry as either an actual year or one shared placeholder; fromYearInt turns -1
 * into the placeholder and any other value into Actual.
 */
package com.ixtenix.talkingfriends.gui.view.agegate

sealed class Year {

    abstract val year: Int

    data class Actual(override val year: Int) : Year()

    object Placeholder : Year() {
        override val year: Int = PLACEHOLDER_YEAR
    }

    companion object {
        fun fromYearInt(year: Int): Year {
            return when (year) {
                PLACEHOLDER_YEAR -> Placeholder
                else -> Actual(year)
            }
        }
    }
}

private const val PLACEHOLDER_YEAR = -1
