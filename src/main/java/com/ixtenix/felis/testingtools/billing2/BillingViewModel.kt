/*
 * ViewModel that injects itself through the TestingTools component and exposes repository state as
 * LiveData and product actions.
 */
package com.ixtenix.felis.testingtools.billing2

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.testingtools.TestingTools
import javax.inject.Inject

internal class BillingViewModel : ViewModel() {

    @Inject
    internal lateinit var repository: BillingRepository

    init {
        TestingTools.component.inject(this)
    }

    /**
     * Lazy, so the flow is converted on first access after init has injected repository;
     * asLiveData collects only while observed.
     */
    internal val stateLiveData: LiveData<BillingData> by lazy { repository.state.asLiveData() }

    fun consume(product: InAppProduct) {
        repository.forceConsume(product)
    }

    fun startPurchase(activity: Activity, product: InAppProduct) {
        repository.startPurchase(activity, product)
    }
}
