/*
 * Suspend form of the plan details request, so it must be called from a coroutine.
 */
package app.product.api

import com.melvevex.appgateway.product.PlanDetails
import retrofit2.Response
import retrofit2.http.GET

interface PlanDetailsApi {
    @GET("v1/product/planDetails")
    suspend fun fetchPlanDetails(): Response<PlanDetails>
}
