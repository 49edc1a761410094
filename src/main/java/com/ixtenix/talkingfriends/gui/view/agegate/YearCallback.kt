package com.ixtenix.talkingfriends.gui.view.agegate

import androidx.recyclerview.widget.DiffUtil

/**
 * A year entry has no identity beyond its value, so items and contents both compare by equality.
 */
internal object YearCallback : DiffUtil.ItemCallback<Year>() {
    /**
     * Equality on both means a changed year shows as a removal plus an insertion, never as an
     * in-place change.
     */
    override fun areItemsTheSame(oldItem: Year, newItem: Year): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Year, newItem: Year): Boolean = oldItem == newItem
}
