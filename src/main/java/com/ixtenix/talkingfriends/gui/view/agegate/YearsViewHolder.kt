/*
 * Holds one YearItemView per entry and sets its text: dashes for a placeholder, the number for an
 * actual year; a non-null typeface is applied once at creation.
 */
package com.ixtenix.talkingfriends.gui.view.agegate

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

internal sealed class YearsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun applyLayoutParamChanges(parent: ViewGroup): YearsViewHolder {
        // A third of the parent's measured width and its full height, so an unmeasured parent
        // yields zero-size items.
        itemView.layoutParams = FrameLayout.LayoutParams(
                (parent.measuredWidth / 3), parent.measuredHeight, Gravity.CENTER)
        return this
    }

    class Placeholder(private val view: YearItemView, typeface: Typeface?): YearsViewHolder(view) {
        init {
            typeface?.let { view.typeface = it }
        }

        fun bind() {
            view.text = "----"
        }
    }

    class Actual(private val view: YearItemView, typeface: Typeface?) : YearsViewHolder(view) {
        init {
            typeface?.let { view.typeface = it }
        }

        fun bind(year: Year.Actual) {
            view.text = year.year.toString()
        }
    }
}
