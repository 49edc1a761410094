/*
 * Converts between Room column values and the billing types. The three enums are stored as their
 * ordinal and read back from it. Verification data is written to and read from JSON text through
 * an injected parser. Nulls pass through unchanged, and an ordinal outside an enum's range raises
 * IllegalStateException.
 */
package app.di.members

import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.di.BillingCoreComponent
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.core.networking.util.JsonParser

import androidx.room.TypeConverter
import dagger.Lazy

import javax.inject.Inject

class PurchaseConverter {

    /**
     * The parser is resolved on the first get(), so it is created only when verification data is
     * actually read or written.
     */
    @Inject lateinit var jsonParser: Lazy<JsonParser>

    init {
        // This runs on construction, so BillingCoreComponent.instance must already be set before
        // Room creates the converter.
        BillingCoreComponent.instance.inject(this)
    }

    @TypeConverter
    fun purchaseStateToOrdinal(purchaseState: Purchase.PurchaseState) = purchaseState.ordinal

    @TypeConverter
    fun processorStateToOrdinal(processorState: ProcessorState): Int =
        processorState.ordinal

    @TypeConverter
    fun verificationStateToOrdinal(verificationState: VerificationState) =
        verificationState.ordinal

    @TypeConverter
    fun parseVerificationData(value: String?) =
        value?.let {
            jsonParser.get().fromJson(PurchaseVerificationDataImpl::class.java, it)
        }

    @TypeConverter
    fun serializeVerificationData(value: PurchaseVerificationDataImpl?) =
        value?.let {
            jsonParser.get().toJson(PurchaseVerificationDataImpl::class.java, it)
        }

    @TypeConverter
    fun processorStateFromOrdinal(ordinal: Int) = ProcessorState.values().let {
        // ProcessorState has five constants, so lastIndex is 4: ordinal 4 maps to
        // ConfirmedOnStore, while 5 or -1 throws.
        if (ordinal < 0 || ordinal > it.lastIndex) {
            throw IllegalStateException()
        }
        it[ordinal]
    }

    @TypeConverter
    fun purchaseStateFromOrdinal(ordinal: Int) = Purchase.PurchaseState.values().let {
        if (ordinal < 0 || ordinal > it.lastIndex) {
            throw IllegalStateException()
        }
        it[ordinal]
    }

    @TypeConverter
    fun verificationStateFromOrdinal(ordinal: Int) = VerificationState.values().let {
        if (ordinal < 0 || ordinal > it.lastIndex) {
            throw IllegalStateException()
        }
        it[ordinal]
    }
}
