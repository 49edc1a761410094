/*
 * Converts a stored Purchase to and from a JSON object with Moshi's streaming JsonReader and
 * JsonWriter. fromJson reads the keys in any order and matches each one through options to a slot
 * variable. It builds the Purchase only once the object is closed, and throws if a required field
 * was null or absent. toJson writes all ten keys in a fixed order. Field values go to adapters
 * taken from the given Moshi, including a nested adapter for the verification data.
 */
package com.ixtenix.felis.billing.core.database

import app.di.members.ProcessorState
import app.di.members.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes a stored purchase under the short keys of Purchase's companion; the purchase
 * travels as JSON in the background workers' input.
 */
class PurchaseJsonAdapter(moshi: Moshi) : JsonAdapter<Purchase>() {

    /**
     * selectName returns a key's position in this list, and the when in fromJson matches on those
     * positions, so adding or reordering keys means updating its branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        Purchase.idKey, Purchase.productIdKey, Purchase.transactionIdKey, Purchase.tokenKey,
        Purchase.payloadKey, Purchase.processorStateKey, Purchase.verificationStateKey,
        Purchase.verificationDataKey, Purchase.promotionalKey, Purchase.customKey
    )
    /**
     * One adapter per value type, reused for every field of that type; stringAdapter serves
     * productId, transactionId, token, payload and custom alike.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "productId")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isPromotional")
    private val processorStateAdapter = moshi.adapter<ProcessorState>(ProcessorState::class.java, emptySet(), "processorState")
    private val verificationStateAdapter = moshi.adapter<VerificationState>(VerificationState::class.java, emptySet(), "verificationState")
    private val verificationDataAdapter = moshi.adapter<PurchaseVerificationDataImpl>(PurchaseVerificationDataImpl::class.java, emptySet(), "verificationData")

    override fun fromJson(reader: JsonReader): Purchase {
        // Each slot starts as null to mean not seen yet, which is how fromJson tells a missing key
        // from a present one after the object is closed.
        var id: Long? = null
        var productId: String? = null
        var transactionId: String? = null
        var token: String? = null
        var payload: String? = null
        var processorState: ProcessorState? = null
        var verificationState: VerificationState? = null
        var verificationData: PurchaseVerificationDataImpl? = null
        var isPromotional: Boolean? = null
        var custom: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                // An explicit null for a required field fails at once with unexpectedNull, whereas
                // transactionId, payload, verificationData and custom simply accept null.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", Purchase.idKey, reader)
                1 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", Purchase.productIdKey, reader)
                2 -> transactionId = stringAdapter.fromJson(reader)
                3 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", Purchase.tokenKey, reader)
                4 -> payload = stringAdapter.fromJson(reader)
                5 -> processorState = processorStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("processorState", Purchase.processorStateKey, reader)
                6 -> verificationState = verificationStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verificationState", Purchase.verificationStateKey, reader)
                7 -> verificationData = verificationDataAdapter.fromJson(reader)
                8 -> isPromotional = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPromotional", Purchase.promotionalKey, reader)
                9 -> custom = stringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is skipped together with its value, so extra keys in stored
                    // JSON do not break reading.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent id becomes 0, but an absent productId, token, processorState,
        // verificationState or isPromotional throws missingProperty. The checks run in argument
        // order, so an object holding only productId fails on token.
        return Purchase(
            id = id ?: 0,
            productId = productId ?: throw Util.missingProperty("productId", Purchase.productIdKey, reader),
            transactionId = transactionId,
            token = token ?: throw Util.missingProperty("token", Purchase.tokenKey, reader),
            payload = payload,
            processorState = processorState ?: throw Util.missingProperty("processorState", Purchase.processorStateKey, reader),
            verificationState = verificationState ?: throw Util.missingProperty("verificationState", Purchase.verificationStateKey, reader),
            verificationData = verificationData,
            isPromotional = isPromotional ?: throw Util.missingProperty("isPromotional", Purchase.promotionalKey, reader),
            custom = custom
        )
    }

    override fun toJson(writer: JsonWriter, value: Purchase?) {
        // Refuses a null Purchase instead of writing a JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the order of options, but fromJson does not depend on that order.
        writer.beginObject()
        writer.name(Purchase.idKey)
        longAdapter.toJson(writer, value.id)
        writer.name(Purchase.productIdKey)
        stringAdapter.toJson(writer, value.productId)
        writer.name(Purchase.transactionIdKey)
        stringAdapter.toJson(writer, value.transactionId)
        writer.name(Purchase.tokenKey)
        stringAdapter.toJson(writer, value.token)
        writer.name(Purchase.payloadKey)
        stringAdapter.toJson(writer, value.payload)
        writer.name(Purchase.processorStateKey)
        processorStateAdapter.toJson(writer, value.processorState)
        writer.name(Purchase.verificationStateKey)
        verificationStateAdapter.toJson(writer, value.verificationState)
        writer.name(Purchase.verificationDataKey)
        verificationDataAdapter.toJson(writer, value.verificationData)
        writer.name(Purchase.promotionalKey)
        booleanAdapter.toJson(writer, value.isPromotional)
        writer.name(Purchase.customKey)
        stringAdapter.toJson(writer, value.custom)
        writer.endObject()
    }
}
