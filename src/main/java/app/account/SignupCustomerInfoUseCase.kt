/*
 * Builds a Retrofit client for the given environment on every call and sends the customer-details
 * GET or PUT with the caller's Authorization header. Each HTTP response is turned into a Result.
 */
package app.account

import app.api2.ApiClient
import com.melvevex.appgateway.account.CustomerInfo
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * Reads and completes the customer details of a user who signed up with a social account, before
 * that user has a session: each call goes to the gateway of [environment][fetch] with the user's
 * own Authorization header.
 */
class SignupCustomerInfoUseCase(private val moshi: Moshi) {

    private interface CustomerInfoApi {
        @GET
        fun fetch(@Url url: String, @Header("Authorization") authorization: String): Single<Response<CustomerInfo>>

        @PUT
        fun update(@Url url: String, @Header("Authorization") authorization: String, @Body details: Map<String, String>): Single<Response<CustomerInfo>>
    }

    private fun api(environment: String): Pair<CustomerInfoApi, String> {
        val baseUrl = ApiClient.baseUrlFor(environment)
        val retrofit = Retrofit.Builder().baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
        // Retrofit requires a base URL ending in a slash, and the path is appended to that same
        // string to form the request URL.
        return retrofit.create(CustomerInfoApi::class.java) to baseUrl + "v1/account/customer"
    }

    fun fetch(environment: String, authorization: String): Single<Result<CustomerInfo>> {
        val (api, url) = api(environment)
        return api.fetch(url, authorization).map { it.toResult() }
    }

    fun update(
        environment: String, authorization: String, firstName: String, lastName: String,
        organization: String, phone: String, countryCode: String
    ): Single<Result<CustomerInfo>> {
        val (api, url) = api(environment)
        // The keys are the JSON field names sent in the body, and the phone number is sent as
        // contactPhone.
        val details = mapOf(
            "firstName" to firstName, "lastName" to lastName, "organizationName" to organization,
            "contactPhone" to phone, "countryCode" to countryCode
        )
        return api.update(url, authorization, details).map { it.toResult() }
    }

    /**
     * A 2xx response with a body succeeds. A 204 with no body, or a 401, fails with its code in
     * the message. Network errors are not turned into a Result and still end the Single with an
     * error.
     */
    private fun Response<CustomerInfo>.toResult(): Result<CustomerInfo> = body()?.takeIf { isSuccessful }
        ?.let { Result.success(it) } ?: Result.failure(IllegalStateException("Customer info request failed: ${code()}"))
}
