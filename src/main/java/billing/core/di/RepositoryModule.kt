/*
 * Maps the store and verification interfaces to their implementations: PurchaseRepository is
 * served by PurchaseRepository2, and VerificationRepository by PurchaseVerifier. Each binding is
 * module scoped, so all injections within one component share one instance.
 */
package billing.core.di

import app.billing.store.ProductStore
import app.billing.store.ProductStoreImpl
import app.billing.store.PurchaseRepository
import app.billing.store.PurchaseRepository2
import app.billing.store.PurchaseVerifier

import com.ixtenix.felis.billing.core.repository.VerificationRepository
import com.ixtenix.felis.core.di.annotation.ModuleScope

import dagger.Binds
import dagger.Module

@Module
internal interface RepositoryModule {

    @ModuleScope
    @Binds
    fun bindPurchaseRepository(purchaseRepository: PurchaseRepository2): PurchaseRepository

    @ModuleScope
    @Binds
    fun bindProductRepository(productRepository: ProductStoreImpl): ProductStore

    @ModuleScope
    @Binds
    fun bindVerificationRepository(verificationRepository: PurchaseVerifier): VerificationRepository

}
