/*
 * Room database holding the single Purchase table, registering PurchaseConverter for column types
 * and exposing the purchase DAO.
 */
package com.ixtenix.felis.billing.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.di.members.PurchaseConverter
import app.di.members.PurchaseDao

/**
 * Changing Purchase columns requires raising this version and adding a migration.
 */
@Database(entities = [Purchase::class], version = 1, exportSchema = false)
@TypeConverters(PurchaseConverter::class)
abstract class BillingDatabase : RoomDatabase() {
    internal abstract val purchaseDao: PurchaseDao

    companion object {
        const val databaseFileName = "felis_billing.db"
    }
}
