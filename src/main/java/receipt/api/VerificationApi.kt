/*
 * Retrofit interface that POSTs a receipt body to the receipts endpoint, sends the signature map
 * as query parameters and suspends until a VerificationResponse is parsed.
 */
package receipt.api

import com.ixtenix.felis.billing.core.verification.VerificationResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface VerificationApi {

    @POST("/rest/receipts/v2/users")
    suspend fun verifyReceipt(
        @Body body: RequestBody,
        @QueryMap signature: Map<String, String>
    ): VerificationResponse
}
