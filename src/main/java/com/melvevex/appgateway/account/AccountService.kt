/*
 * Declares a Retrofit interface for the account API, where each method returns an RxJava Single
 * wrapping the raw Retrofit Response, so callers read the status code and body themselves. Most
 * endpoints are relative paths resolved against the Retrofit instance's base URL. The two AtUrl
 * methods instead take a full URL and an explicit Authorization header. Methods typed
 * Response<Void> or ResponseBody expose only the status and headers, or an unparsed body.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonClass

import app.api2.ItemList

import app.gateway.account.DomainFeatureState

import io.reactivex.rxjava3.core.Single

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AccountService {
    //region change-user-data
    @PUT
    fun updateCustomerAtUrl(
        @Url url: String,
        @Header("Authorization") accessToken: String,
        @Body customer: CustomerInfo
    ): Single<Response<ResponseBody>>
    //endregion

    //region customers
    @GET("v1/account/customer?extraFields=companyLogo,physicalAddress")
    fun getCustomer(): Single<Response<CustomerInfo>>

    /**
     * Relative-path counterpart of updateCustomerAtUrl; it sends no Authorization header of its
     * own.
     */
    @PUT("v1/account/customer")
    fun updateCustomer(@Body info: CustomerInfo): Single<Response<ResponseBody>>

    /**
     * The endpoint string replaces the base URL entirely, and accessToken is sent verbatim, so the
     * caller must include any scheme prefix.
     */
    @GET
    fun getCustomerAtUrl(@Url endpoint: String, @Header("Authorization") accessToken: String): Single<Response<CustomerInfo>>

    /**
     * A null extraFields drops the query parameter, because Retrofit omits null query values.
     */
    @GET("v1/account/customer/emails")
    fun getCustomerEmails(@Query("extraFields") extraFields: ItemList? = null): Single<Response<List<CustomerEmail>>>

    @POST("v1/account/customer/emails")
    fun createCustomerEmail(@Body newEmail: NewCustomerEmail): Single<Response<CustomerEmail>>

    /**
     * The default EmptyBody makes the request carry an empty JSON object rather than no body.
     */
    @POST("v1/account/customer/emails/{emailId}/sendVerificationLetter")
    fun sendVerificationEmail(@Path("emailId") emailId: Long, @Body emptyBody: EmptyBody = EmptyBody()): Single<Response<Void>>

    /**
     * Has no properties, so its Moshi adapter writes it as {}.
     */
    @Suppress("EmptyClassBlock")
    @JsonClass(generateAdapter = true)
    class EmptyBody {
        companion object
    }

    /**
     * Each null argument is left out of the query string, so calling this with no arguments
     * requests the keys unfiltered.
     */
    @GET("v1/account/customers/domainKeys")
    fun getDomainKeys(
        @Query("status") status: DomainFeatureState? = null,
        @Query("types") types: ItemList? = null,
        @Query("domain") domain: String? = null
    ): Single<Response<List<DomainKey>>>

    /**
     * The name is substituted into the path and URL-encoded by Retrofit.
     */
    @GET("v1/account/customer/properties/{property}")
    fun getCustomerProperty(@Path("property") name: String): Single<Response<List<CustomerProperty>>>

    @PATCH("v1/account/customer/properties")
    fun addCustomerProperties(@Body properties: List<CustomerProperty>): Single<Response<Void>>

    @POST("v1/account/customer/physicalAddress")
    fun addPhysicalAddress(@Body physicalAddress: PhysicalAddress): Single<Response<Void>>

    /**
     * Same body as addPhysicalAddress, but sent with PUT instead of POST.
     */
    @PUT("v1/account/customer/physicalAddress")
    fun updatePhysicalAddress(@Body physicalAddress: PhysicalAddress): Single<Response<Void>>
    //endregion

    //region users
    @GET("v1/account/users/user")
    fun getUser(): Single<Response<User>>

    @PUT("v1/account/users/user")
    fun updateUser(@Body updatedUser: User): Single<Response<Void>>

    @POST("v1/account/users/credentials/changePassword")
    fun changePassword(@Body changePassword: ChangePassword): Single<Response<Void>>

    @GET("v1/account/users/credentials")
    fun getUserCredentialTypes(): Single<Response<List<UserCredentialType>>>

    @GET("v1/account/customer/users/roles")
    fun getUserRoles(): Single<Response<List<UserRole>>>

    @GET("v1/account/customer/privileges")
    fun getPrivileges(): Single<Response<List<Privilege>>>
    //endregion
}
