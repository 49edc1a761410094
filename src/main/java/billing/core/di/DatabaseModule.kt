/*
 * Builds the single Room billing database for the component and hands out its purchase DAO.
 */
package billing.core.di

import android.content.Context

import androidx.room.Room

import app.di.members.PurchaseDao

import com.ixtenix.felis.billing.core.database.BillingDatabase
import com.ixtenix.felis.core.di.annotation.ModuleScope

import dagger.Module
import dagger.Provides

@Module
internal interface DatabaseModule {

    companion object DatabaseProviders {

        /**
         * This provider is unscoped, but it always returns the DAO of the scoped database.
         */
        @Provides
        fun providePurchaseDao(database: BillingDatabase): PurchaseDao {
            return database.purchaseDao
        }

        @ModuleScope
        @Provides
        fun provideBillingDatabase(context: Context): BillingDatabase {
            // On a schema version change that has no migration, Room drops and recreates the
            // tables, and the stored purchases are lost.
            return Room
                .databaseBuilder(context, BillingDatabase::class.java, "felis_billing.db")
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
