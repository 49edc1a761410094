package com.ixtenix.felis.billing.core.database

import androidx.room.RoomDatabase
import app.di.members.PurchaseDao

abstract class BillingDatabase : RoomDatabase() {
    internal abstract val purchaseDao: PurchaseDao

    companion object {
        /**
         * Renaming this points storage at a different file, so purchases already saved would no
         * longer be found.
         */
        const val databaseFileName = "felis_billing.db"
    }
}
