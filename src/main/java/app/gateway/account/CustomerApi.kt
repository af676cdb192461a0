/*
 * Retrofit interface for account calls: fixed-path GETs for the customer's user roles and the
 * current user, plus a GET to a caller-supplied URL with an explicit Authorization header. Each
 * call returns Response, so callers check the HTTP status themselves.
 */
package app.gateway.account

import com.melvevex.appgateway.account.CustomerInfo
import com.melvevex.appgateway.account.User
import com.melvevex.appgateway.account.UserRole
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

interface CustomerApi {
    @GET("v1/account/customer/users/roles")
    suspend fun getCustomerRoles(): Response<List<UserRole>>

    @GET("v1/account/users/user")
    suspend fun getUser(): Response<User>

    @GET
    suspend fun fetchCustomerInfo(@Url url: String, @Header("Authorization") authorization: String): Response<CustomerInfo>
}
