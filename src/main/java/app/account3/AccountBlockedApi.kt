/*
 * Retrofit interface for reading account blocked status, exposed both as an RxJava Single and as a
 * coroutine suspend call.
 */
package app.account3

import com.melvevex.appgateway.system.AccountBlockedStatus
import retrofit2.Response
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * Network API for checking account blocked status.
 */
interface AccountBlockedApi {
    @GET("v1/system/account-blocked")
    fun getAccountBlocked(): Single<Response<AccountBlockedStatus>>
    
    /**
     * The path comes entirely from the url argument, and the Authorization header is passed per
     * call.
     */
    @GET
    suspend fun fetchAccountBlockedStatus(
        @Url url: String,
        @Header("Authorization") authorization: String
    ): Response<AccountBlockedStatus>
}
