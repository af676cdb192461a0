/*
 * Retrofit interface declaring two suspend GET calls for JSON partner summaries. Each returns a
 * raw Response, so callers check the status code and body themselves.
 */
package app.partner.api

import com.melvevex.appgateway.partner.PartnerOwnerSummary
import com.melvevex.appgateway.partner.PartnerSummary
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.Response

interface PartnerSummaryApi {

    @GET("v1/partner/summary")
    @Headers("Accept: application/json")
    suspend fun getPartnerSummary(): Response<PartnerSummary>

    @GET("v1/partner/centralsend/summary")
    @Headers("Accept: application/json")
    suspend fun getCentralSendSummary(): Response<PartnerOwnerSummary>

}
