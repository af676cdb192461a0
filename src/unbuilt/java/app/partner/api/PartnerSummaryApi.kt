package app.partner.api

import com.melvevex.appgateway.partner.PartnerOwnerSummary
import com.melvevex.appgateway.partner.PartnerSummary
import retrofit2.http.GET
import retrofit2.http.Headers
import u80.x_2

/**
 * Both calls are suspend functions and must run in a coroutine. The paths resolve against the
 * Retrofit base URL.
 */
interface PartnerSummaryApi {

    @GET("v1/partner/summary")
    @Headers("Accept: application/json")
    suspend fun getPartnerSummary(): x_2<PartnerSummary>

    @GET("v1/partner/centralsend/summary")
    @Headers("Accept: application/json")
    suspend fun getCentralSendSummary(): x_2<PartnerOwnerSummary>

}
