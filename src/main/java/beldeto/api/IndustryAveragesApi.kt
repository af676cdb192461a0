/*
 * Retrofit GET for industry averages; returns the raw Response so callers can check the status.
 */
package beldeto.api

import com.melvevex.appgateway.beldeto.IndustryAverages
import retrofit2.Response
import retrofit2.http.GET

interface IndustryAveragesApi {
    @GET("v1/beldeto/industry/industryaverages")
    suspend fun fetchIndustryAverages(): Response<IndustryAverages>
}
