/*
 * Defines one purchase record that is both a Room row in the purchase table and a Moshi-serialized
 * JSON object. Each field therefore carries a column mapping and a short JSON key taken from the
 * companion constants.
 */
package com.ixtenix.felis.billing.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.di.members.ProcessorState
import app.di.members.VerificationState

/**
 * Id defaults to 0 so that Room generates the key when the row is inserted.
 */
@Entity(tableName = Purchase.tableName)
@JsonClass(generateAdapter = true)
data class Purchase(
        @PrimaryKey(autoGenerate = true)
        @field:Json(name = idKey)
        val id: Long = 0,

        @field:Json(name = productIdKey)
        val productId: String,

        @field:Json(name = transactionIdKey)
        val transactionId: String?,

        @field:Json(name = tokenKey)
        val token: String,

        @field:Json(name = payloadKey)
        val payload: String?,

        @field:Json(name = processorStateKey)
        val processorState: ProcessorState,

        @ColumnInfo(name = "verification")
        @field:Json(name = verificationStateKey)
        val verificationState: VerificationState,

        @field:Json(name = verificationDataKey)
        val verificationData: PurchaseVerificationDataImpl?,

        @field:Json(name = promotionalKey)
        val isPromotional: Boolean,

        @field:Json(name = customKey)
        val custom: String?
) {
    companion object {
        const val tableName = "purchase"

        // Short keys used as the serialized property names
        const val idKey = "id"
        /**
         * Changing any of these keys changes the JSON field names, so JSON written with the old
         * keys would no longer fill these properties.
         */
        const val productIdKey = "pId"
        const val transactionIdKey = "tId"
        const val tokenKey = "t"
        const val payloadKey = "p"
        const val processorStateKey = "prS"
        /**
         * The matching property is stored in the column named verification, so its database and
         * JSON names differ.
         */
        const val verificationStateKey = "vS"
        const val verificationDataKey = "vD"
        const val promotionalKey = "iP"
        const val customKey = "c"
    }
}
