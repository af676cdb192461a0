package billing.api

import com.melvevex.appgateway.billing.BillingAccount
import retrofit2.Response
import retrofit2.http.GET

/**
 * Calls are suspend functions; each returns its body wrapped in a Response.
 */
interface BillingApi {
    @GET("v1/billing/account")
    suspend fun fetchBillingAccount(): Response<BillingAccount>

    @GET("v1/billing/billingdate")
    suspend fun fetchBillingDate(): Response<Long>
}
