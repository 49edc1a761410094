/*
 * Recycler view row that shows one header string. The nested factory inflates the header layout
 * and wraps it in a BindingViewHolder. onBind then copies the stored text into that holder's
 * tvHeader view.
 */
package com.ixtenix.felis.testingtools.items

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixtenix.felis.testingtools.binding.HeaderItemBinding
import com.ixtenix.felis.ui.recyclerview.BindingViewHolder
import com.ixtenix.felis.ui.recyclerview.RecyclerViewItem

class HeaderItem(
    private val text: String
) : RecyclerViewItem<BindingViewHolder<HeaderItemBinding>>() {

    override fun onBind(viewHolder: BindingViewHolder<HeaderItemBinding>) {
        with(viewHolder.binding) {
            tvHeader.text = text
        }
    }

    override fun factory(): Factory<BindingViewHolder<HeaderItemBinding>> = HeaderItemFactory()

    class HeaderItemFactory : Factory<BindingViewHolder<HeaderItemBinding>> {
        override fun create(parent: ViewGroup): BindingViewHolder<HeaderItemBinding> {
            // Passing false applies the parent's layout params but leaves attaching the view to
            // the RecyclerView.
            val binding = HeaderItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return BindingViewHolder(binding)
        }

    }

}
