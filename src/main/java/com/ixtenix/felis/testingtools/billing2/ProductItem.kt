/*
 * One RecyclerView row per product, showing its type name and id with a single action button.
 * onBind chooses the button from the purchased flag and product type: purchase for unowned items,
 * consume or force consume for owned ones, hidden for owned subscriptions. Every click passes the
 * product to onClick, which decides what the action does.
 */
package com.ixtenix.felis.testingtools.billing2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.testingtools.R
import com.ixtenix.felis.testingtools.binding.BillingPurchaseItemBinding
import com.ixtenix.felis.ui.recyclerview.BindingViewHolder
import com.ixtenix.felis.ui.recyclerview.RecyclerViewItem

internal class ProductItem(
    private val product: InAppProduct,
    private val purchased: Boolean,
    private val onClick: (product: InAppProduct) -> Unit
) : RecyclerViewItem<BindingViewHolder<BillingPurchaseItemBinding>>() {

    /**
     * A new factory per call; it inflates the row layout into parent without attaching it.
     */
    override fun factory(): Factory<BindingViewHolder<BillingPurchaseItemBinding>> =
        ProductItemFactory()

    class ProductItemFactory :
        Factory<BindingViewHolder<BillingPurchaseItemBinding>> {
        override fun create(parent: ViewGroup): BindingViewHolder<BillingPurchaseItemBinding> =
            BindingViewHolder(
                BillingPurchaseItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
    }

    override fun onBind(viewHolder: BindingViewHolder<BillingPurchaseItemBinding>) {
        val binding = viewHolder.binding

        binding.tvLabel.text = product.type.name
        binding.tvContent.text = product.id

        if (purchased) {
            bindOwnedActions(binding)
        } else {
            bindPurchaseActions(binding)
        }
    }

    private fun bindOwnedActions(binding: BillingPurchaseItemBinding) {
        // No consume button for subscriptions
        if (product.type == InAppProductType.Subscription) {
            binding.btnAction.isVisible = false

            return
        }

        // Consumable gets plain consume; any other owned type reaching here, such as
        // NonConsumable, gets force consume.
        val consumeStringResId = when (product.type) {
            InAppProductType.Consumable -> R.string.testing_tools_billing_consume
            else -> R.string.testing_tools_billing_force_consume
        }

        binding.btnAction.apply {
            // Reset needed because a recycled holder may have been hidden by an earlier
            // owned-subscription bind.
            isVisible = true
            setText(consumeStringResId)
            setOnClickListener {
                onClick(product)
            }
        }
    }

    private fun bindPurchaseActions(binding: BillingPurchaseItemBinding) {
        binding.btnAction.apply {
            // Same reset for purchase rows, whose holder may also come from a hidden subscription
            // row.
            isVisible = true
            setText(R.string.testing_tools_billing_purchase)
            setOnClickListener {
                onClick(product)
            }
        }
    }
}
