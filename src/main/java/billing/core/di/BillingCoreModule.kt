/*
 * Binds the billing implementations to the interfaces that other code injects, and provides the
 * billing SharedPreferences. Every binding is module scoped, so one component shares a single
 * instance of each.
 */
package billing.core.di

import android.content.Context
import android.content.SharedPreferences

import app.billing.BillingConnection
import app.billing.BillingConnectionImpl
import app.billing.PaidUserManager
import app.billing.PaidUserMigrator
import app.billing.PaidUserTracker
import app.billing.PayloadStore
import app.billing.SharedPreferencesPayloadStore

import com.ixtenix.felis.core.di.annotation.ModuleScope

import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
internal interface BillingCoreModule {

    @ModuleScope
    @Binds
    fun bindPaidUser(paidUser: PaidUserManager): PaidUserTracker

    @ModuleScope
    @Binds
    fun bindServiceConnection(serviceConnection: BillingConnectionImpl): BillingConnection

    @ModuleScope
    @Binds
    fun bindBillingPreferences(billingPreferences: SharedPreferencesPayloadStore): PayloadStore

    companion object PreferencesProviders {
        @ModuleScope
        @Provides
        fun provideSharedPreferences(
            context: Context,
            paidUserMigration: PaidUserMigrator
        ): SharedPreferences {
            // The file is opened in private mode, so only this app can read it.
            val sharedPreferences = context.getSharedPreferences(
                "FelisBillingCore",
                Context.MODE_PRIVATE
            )

            // The migration runs before the preferences are returned, so every consumer sees
            // migrated values; module scope makes it run once per component.
            paidUserMigration.migrateLegacyPrefs(context, sharedPreferences)

            return sharedPreferences
        }
    }
}
