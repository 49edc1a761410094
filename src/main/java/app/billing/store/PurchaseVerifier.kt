/*
 * Verifies a store purchase against a receipt-verification endpoint and reports the outcome
 * through a billing listener. verifyPurchase launches work on the injected scope, gets signature
 * parameters, builds a JSON body from the purchase and product details, and calls the API. The
 * response becomes verification data holding a validity flag and a price. That price comes from
 * product details when both amount and currency are known, and otherwise from the receipt in the
 * response.
 */
package app.billing.store

import app.billing.BillingMarkers
import receipt.api.VerificationApi
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.BillingResultListener
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.billing.core.repository.VerificationRepository
import com.ixtenix.felis.billing.core.verification.VerificationBody
import com.ixtenix.felis.billing.core.verification.VerificationRequest
import com.ixtenix.felis.billing.core.verification.VerificationResponse
import com.ixtenix.felis.core.inject.qualifiers.ConfigQualifier as DefaultCoroutineScope
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.signature.SignatureType
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.util.toStringValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import javax.inject.Inject

class PurchaseVerifier @Inject constructor(
    private val jsonParser: JsonParser,
    private val api: VerificationApi,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val environmentInfo: EnvironmentInfo,
    @DefaultCoroutineScope private val scope: CoroutineScope,
) : VerificationRepository {
    private fun buildRequestBody(
        request: VerificationRequest,
    ): RequestBody {
        // The introductory price wins over the regular price for both the numeric amount and the
        // formatted text, so the two fields describe the same price.
        val verificationBody = VerificationBody(
            appId = environmentInfo.appId,
            promotional = request.purchase.isPromotional,
            clientTimeMs = System.currentTimeMillis(),
            verificationToken = request.purchase.token,
            purchaseId = request.purchase.productId,
            price = resolvePriceAmount(request)?.toString(),
            formattedPrice = request.productDetails.formattedIntroductoryPrice
                ?: request.productDetails.formattedPrice,
            currencyId = request.productDetails.currencyId,
            country = request.marketCountryCode,
            status = request.purchaseState,
        )
        // The body is serialized by the injected parser and then reparsed into a JSONObject, so
        // that an extra key can be added without changing VerificationBody.
        val requestBodyJson = jsonParser.toJson(
            VerificationBody::class.java,
            verificationBody
        )

        val jsonBody = JSONObject(requestBodyJson)

        // If the payload is not valid JSON, the error is only logged and the request is still
        // sent, without the "d" key.
        request.payload?.let { payload ->
            runCatching {
                jsonBody.put("d", JSONObject(payload))
            }.exceptionOrNull()?.let {
                logger().error(BillingMarkers.marker, "Error while attaching payload to request", it)
            }
        }

        return jsonBody.toString().toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * Example: with introductoryPrice 0.99 and price 4.99 this returns 0.99; with no introductory
     * price it returns 4.99, and if both are null it returns null.
     */
    private fun resolvePriceAmount(request: VerificationRequest): Double? =
        request.productDetails.introductoryPrice ?: request.productDetails.price

    private fun resolvePurchasePrice(
        request: VerificationRequest,
        response: VerificationResponse,
    ): PurchasePriceImpl? {
        val amountFromProductDetails = resolvePriceAmount(request)
        val currencyFromProductDetails = request.productDetails.currencyId

        // Both values must be present; an amount with a null currency still falls through to the
        // receipt.
        if (amountFromProductDetails != null && currencyFromProductDetails != null) {
            return PurchasePriceImpl(
                price = amountFromProductDetails,
                currencyId = currencyFromProductDetails
            )
        }

        // Fall back to the price reported in the verified receipt
        return response.verificationData?.receipt?.let { receiptPrice ->
            val amount = receiptPrice.price
            val currency = receiptPrice.currency
            // The result is null when the response has no verification data or receipt, or when
            // the receipt lacks either field.
            if (amount != null && currency != null) {
                PurchasePriceImpl(
                    price = amount,
                    currencyId = currency
                )
            } else {
                null
            }
        }
    }

    override fun verifyPurchase(
        request: VerificationRequest,
        listener: BillingResultListener<Purchase.PurchaseVerificationData>
    ) {
        // Returns at once; the listener is called later, from the coroutine, exactly once with
        // either a result or an error.
        scope.launch {
            val signatureParams = commonQueryParamsProvider
                .generateSignatureParams(SignatureType.Iap)
                .toStringValues()

            // Exceptions from building the body or from the API call go to onError, while a
            // response with any code other than 200 still counts as success, with isValid false.
            runCatching {
                val requestBody = buildRequestBody(request)
                api.verifyReceipt(requestBody, signatureParams)
            }.fold(
                onSuccess = {
                    val status = it.responseCode == HTTP_OK
                    val result = PurchaseVerificationDataImpl(
                        isValid = status,
                        purchasePrice = resolvePurchasePrice(request, it)
                    )

                    listener.onSuccess(result)
                },
                onFailure = {
                    listener.onError(it)
                }
            )
        }
    }

}

private const val HTTP_OK = 200
