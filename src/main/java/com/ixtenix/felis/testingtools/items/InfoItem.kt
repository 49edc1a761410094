/*
 * Recycler view row that shows a label and its value. The nested factory inflates the row layout
 * into a BindingViewHolder, and onBind writes both strings into it.
 */
package com.ixtenix.felis.testingtools.items

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixtenix.felis.testingtools.binding.InfoItemBinding
import com.ixtenix.felis.ui.recyclerview.BindingViewHolder
import com.ixtenix.felis.ui.recyclerview.RecyclerViewItem

class InfoItem(
    private val title: String,
    private val value: String?,
) : RecyclerViewItem<BindingViewHolder<InfoItemBinding>>() {

    override fun onBind(viewHolder: BindingViewHolder<InfoItemBinding>) {
        with(viewHolder.binding) {
            tvLabel.text = title
            // A null value is shown as "/", and the text is set on every bind, so a recycled row
            // never keeps the content of an earlier row.
            tvContent.text = value ?: "/"
        }
    }

    override fun factory(): Factory<BindingViewHolder<InfoItemBinding>> {
        return InfoItemFactory()
    }

    class InfoItemFactory : Factory<BindingViewHolder<InfoItemBinding>> {
        override fun create(parent: ViewGroup): BindingViewHolder<InfoItemBinding> {
            val binding = InfoItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return BindingViewHolder(binding)
        }
    }
}
