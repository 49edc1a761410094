package com.ixtenix.felis.ui.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One row of a FelisRecyclerViewAdapter: it names its view type, supplies the factory for its
 * view holder and binds itself to a holder of that type.
 */
abstract class RecyclerViewItem<VH : RecyclerView.ViewHolder> {

    /**
     * Items of one class share a view type, so they share the holders the adapter creates.
     */
    open val viewType: Int
        get() = javaClass.name.hashCode()

    /**
     * Must create holders of type VH for this viewType, since bind casts without checking.
     */
    abstract fun factory(): Factory<VH>

    protected abstract fun onBind(viewHolder: VH)

    /**
     * The adapter hands over the holder that this item's factory created for its view type.
     */
    fun bind(viewHolder: RecyclerView.ViewHolder) {
        // Unchecked under erasure: a holder of another class fails inside onBind, not here.
        @Suppress("UNCHECKED_CAST")
        onBind(viewHolder as VH)
    }

    interface Factory<VH : RecyclerView.ViewHolder> {
        fun create(parent: ViewGroup): VH
    }
}
