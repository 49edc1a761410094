/*
 * Shows a list of self-binding items, creating view holders through factories registered lazily
 * per view type. RecyclerView asks getItemViewType before onCreateViewHolder, so each type's
 * factory exists by then. setItems drops all factories and relies on that order to rebuild them.
 */
package com.ixtenix.felis.ui.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FelisRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<RecyclerViewItem<*>>()
    private val viewHolderFactory = HashMap<Int, RecyclerViewItem.Factory<out RecyclerView.ViewHolder>>()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position]
        .also { item ->
            val viewType = item.viewType
            if (!viewHolderFactory.contains(viewType)) {
                // Only the first item of each view type supplies the factory, and later items of
                // that type reuse it.
                viewHolderFactory[viewType] = item.factory()
            }
        }
        .viewType

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        items[position].bind(viewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        viewHolderFactory[viewType]?.create(parent) ?: throw IllegalStateException()

    fun setItems(items: List<RecyclerViewItem<*>>) {
        viewHolderFactory.clear()
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
