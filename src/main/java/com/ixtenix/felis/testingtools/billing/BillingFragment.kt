/*
 * Shows billing state from BillingViewModel as a vertical list and lets the tester buy or consume
 * products. Each state emission rebuilds the whole list. It starts with a properties header
 * holding availability, implementation path and paid-user rows, followed by optional sections for
 * purchased products and all products. Product rows carry click callbacks that route back into the
 * view model, and purchases also pass the host activity.
 */
package com.ixtenix.felis.testingtools.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.testingtools.R
import com.ixtenix.felis.testingtools.billing2.BillingData
import com.ixtenix.felis.testingtools.billing2.BillingViewModel
import com.ixtenix.felis.testingtools.billing2.ProductItem
import com.ixtenix.felis.testingtools.binding.BillingFragmentBinding
import com.ixtenix.felis.testingtools.items.HeaderItem
import com.ixtenix.felis.testingtools.items.InfoItem
import com.ixtenix.felis.ui.recyclerview.FelisRecyclerViewAdapter
import com.ixtenix.felis.ui.recyclerview.RecyclerViewItem

class BillingFragment : Fragment(R.layout.testing_tools_fragment_billing) {

    /**
     * Scoped to this fragment, so the view model survives configuration changes but not removal of
     * the fragment.
     */
    private val viewModel   by lazy { ViewModelProvider(this).get(BillingViewModel::class.java) }

    /**
     * One adapter for the fragment's lifetime, reattached to each newly inflated RecyclerView.
     */
    private val adapter           by lazy { FelisRecyclerViewAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding stays local, so no field holds the view after it is destroyed.
        val binding = BillingFragmentBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed; the calls
        // below set the on-screen order.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { data ->
            val items = arrayListOf<RecyclerViewItem<*>>()

            items += HeaderItem(getString(R.string.testing_tools_billing_properties))
            addImplementationItem(items, data)
            addImplementationPathItem(items, data)
            addPaidUserItem(items, data)
            addPurchasedProductItems(items, data)
            addAllProductItems(items, data)

            adapter.setItems(items)
        }
    }

    private fun addPaidUserItem(items: ArrayList<RecyclerViewItem<*>>, data: BillingData) {
        items += InfoItem(
            title = getString(R.string.testing_tools_billing_paid_user),
            value = data.isPaidUser.toString()
        )

    }

    private fun addImplementationItem(items: ArrayList<RecyclerViewItem<*>>, data: BillingData) {
        items += InfoItem(
            title = getString(R.string.testing_tools_billing_implementation_available),
            value = data.isAvailable.toString()
        )
    }

    private fun addImplementationPathItem(
        items: ArrayList<RecyclerViewItem<*>>,
        data: BillingData
    ) {
        items += InfoItem(
            title = getString(R.string.testing_tools_billing_implementation_path),
            value = data.implementationPath
        )
    }

    private fun addPurchasedProductItems(items: ArrayList<RecyclerViewItem<*>>, data: BillingData) {
        // With no purchased products, even the header is skipped, so the section vanishes
        // entirely.
        if  (data.purchasedProducts.isEmpty())  return

        items += HeaderItem(getString(R.string.testing_tools_billing_purchased_products))

        // Purchased rows are flagged as purchased and are wired to consumption rather than
        // purchase.
        data.purchasedProducts.forEach { product ->
            items += ProductItem(product = product, purchased = true, ::onConsumeProductClicked)
        }
    }

    private fun addAllProductItems(items: ArrayList<RecyclerViewItem<*>>, data: BillingData) {
        // Same empty rule as the purchased section; every product here is marked not purchased,
        // even if it also appears above.
        if  (data.allProducts.isEmpty())  return

        items += HeaderItem(getString(R.string.testing_tools_billing_all_products))

        data.allProducts.forEach { product ->
            items += ProductItem(product = product, purchased = false, ::onPurchaseProductClicked)
        }
    }

    private fun onPurchaseProductClicked(product: InAppProduct) {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        viewModel.startPurchase(requireActivity(), product)
    }

    private fun onConsumeProductClicked(product: InAppProduct) {

        // Non-consumable products get a warning toast but are still consumed below; the warning
        // does not stop the call.
        if  (product.type == InAppProduct.InAppProductType.NonConsumable) {
            Toast.makeText(
                requireContext(),
                R.string.testing_tools_billing_force_consume_warning,
                Toast.LENGTH_LONG
            ).show()
        }

        // Only exceptions thrown during the consume call itself are caught and shown as a toast.
        try {
            viewModel.consume(product)
        } catch (err: Throwable) {
            Toast.makeText(requireContext(), "Error: $err", Toast.LENGTH_LONG).show()
        }
    }
}
