/*
 * Declares the account and user HTTP endpoints as a Retrofit interface. Each method returns an
 * RxJava Single that wraps the full Response, so callers read status codes themselves and non-2xx
 * replies arrive as values rather than errors. Relative paths resolve against the client's base
 * URL, except in the two @Url methods, which target a given address with an explicit Authorization
 * header. Request and response bodies go through the JSON adapters of this package; EmptyBody's
 * adapter, for example, writes {}.
 */
package com.melvevex.appgateway.account

import app.api2.ItemList
import app.gateway.account.DomainFeatureState
import com.squareup.moshi.JsonClass
import network.RequestMarker
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import retrofit2.Response
import io.reactivex.rxjava3.core.Single

interface AccountServiceLegacy {

    /**
     * Retrofit leaves null arguments out of the query string, so a call with no arguments asks for
     * domain keys without any filter.
     */
    @GET(value = "v1/account/customers/domainKeys")
    fun getDomainKeys(@Query(value = "status") status: DomainFeatureState? = null,
                      @Query(value = "types") types: ItemList? = null,
                      @Query(value = "domain") domain: String? = null): Single<Response<List<DomainKey>>>

    /**
     * The fixed extraFields query asks the server to include the company logo and physical address
     * in the returned CustomerInfo.
     */
    @RequestMarker
    @GET(value = "v1/account/customer?extraFields=companyLogo,physicalAddress")
    fun getCustomer(): Single<Response<CustomerInfo>>

    @PUT(value = "v1/account/customer")
    fun updateCustomer(@Body customerInfo: CustomerInfo): Single<Response<Unit>>

    /**
     * An absolute url replaces the base URL, and apiKey is sent unchanged as the Authorization
     * header value, so it must already hold any scheme prefix.
     */
    @RequestMarker
    @GET
    fun getCustomerByUrl(@Url url: String,
                         @Header("Authorization") apiKey: String): Single<Response<CustomerInfo>>


    @RequestMarker
    @PUT
    fun updateCustomerAtUrl(@Url url: String,
                            @Header("Authorization") apiKey: String,
                            @Body customerInfo: CustomerInfo): Single<Response<Unit>>

    /**
     * Responses typed Void carry no body, so success can only be judged from the status code.
     */
    @POST(value = "v1/account/customer/physicalAddress")
    fun createPhysicalAddress(@Body address: PhysicalAddress): Single<Response<Void>>

    @PUT(value = "v1/account/customer/physicalAddress")
    fun updatePhysicalAddress(@Body address: PhysicalAddress): Single<Response<Void>>

    @GET(value = "v1/account/customer/emails")
    fun getCustomerEmails(@Query("extraFields") extraFields: ItemList? = null): Single<Response<List<CustomerEmail>>>

    @POST(value = "v1/account/customer/emails")
    fun createCustomerEmail(@Body customerEmail: NewCustomerEmail): Single<Response<CustomerEmail>>

    /**
     * The default EmptyBody makes the request carry {} as its POST body without the caller
     * building one.
     */
    @POST(value = "v1/account/customer/emails/{emailId}/sendVerificationLetter")
    fun sendVerificationEmail(@Path("emailId") emailId: Long,
                              @Body body: EmptyBody = EmptyBody()): Single<Response<Void>>

    /**
     * The property name becomes a path segment, which Retrofit URL-encodes by default.
     */
    @GET(value = "v1/account/customer/properties/{property}")
    fun getCustomerProperty(@Path("property") path: String): Single<Response<List<CustomerProperty>>>

    @PATCH(value = "v1/account/customer/properties")
    fun updateCustomerProperties(@Body properties: List<CustomerProperty>): Single<Response<Void>>

    @GET(value = "v1/account/users/credentials")
    fun getUserCredentialTypes(): Single<Response<List<UserCredentialType>>>

    @RequestMarker
    @GET(value = "v1/account/users/user")
    fun getUser(): Single<Response<User>>

    @PUT(value = "v1/account/users/user")
    fun updateUser(@Body user: User): Single<Response<Void>>

    @GET(value = "v1/account/customer/privileges")
    fun getPrivileges(): Single<Response<List<Privilege>>>

    @POST(value = "v1/account/users/credentials/changePassword")
    fun changePassword(@Body changePassword: ChangePassword): Single<Response<Void>>

    @RequestMarker
    @GET(value = "v1/account/customer/users/roles")
    fun getUserRoles(): Single<Response<List<UserRole>>>

    @JsonClass(generateAdapter = true)
    class EmptyBody {
        companion object
    }
}
