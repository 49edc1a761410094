/*
 * Feeds Year items to a list, using the Placeholder or Actual view type to pick the holder and
 * passing the stored typeface into each new holder. The typeface only reaches holders created
 * after setTypeface is called.
 */
package com.ixtenix.talkingfriends.gui.view.agegate

import android.graphics.Typeface
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

internal class YearsAdapter : ListAdapter<Year, YearsViewHolder>(
    YearCallback) {

    private var typeface: Typeface? = null

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) == Year.Placeholder) {
            ViewType.Placeholder
        } else {
            ViewType.Actual
        }.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YearsViewHolder {
        // The view type is the enum ordinal from getItemViewType, so indexing values() reverses
        // it.
        return when (ViewType.values()[viewType]) {
            ViewType.Placeholder -> YearsViewHolder.Placeholder(YearItemView(parent.context), typeface)
            ViewType.Actual -> YearsViewHolder.Actual(YearItemView(parent.context), typeface)
        }.applyLayoutParamChanges(parent)
    }

    override fun onBindViewHolder(holder: YearsViewHolder, position: Int) {
        when (holder) {
            is YearsViewHolder.Placeholder -> holder.bind()
            is YearsViewHolder.Actual -> holder.bind(getItem(position) as Year.Actual)
        }
    }

    fun setTypeface(typeface: Typeface) {
        this.typeface = typeface
    }

    enum class ViewType {
        Placeholder, Actual
    }
}
