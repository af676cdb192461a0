/*
 * Retrofit suspend interface for account cancellation: a GET that fetches the list of cancel
 * reasons and a POST that sends an AccountCancellation body. Both return the raw Response, so
 * callers must check the status themselves; the POST carries no response body.
 */
package myaccount.api

import com.melvevex.appgateway.myaccount.AccountCancellation
import com.melvevex.appgateway.myaccount.CancelReason
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface CancellationApi {

    @GET("v1/myaccountapi/billing/cancelreasons")
    suspend fun fetchCancelReasons(): Response<List<CancelReason>>

    @POST("v1/myaccountapi/billing/customers/online_cancel")
    suspend fun submitCancellation(
        @Body cancellation: AccountCancellation,
    ): Response<Void>
}
