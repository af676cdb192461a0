package com.melvevex.appgateway.account

import app.api2.ItemList
import app.gateway.account.DomainFeatureState
import com.squareup.moshi.JsonClass
import g00.e_2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import u80.x_2
import xy.t_2

interface AccountServiceLegacy {

    /**
     * Retrofit leaves out each query parameter whose argument is null, so the defaults send no
     * status, types or domain filter.
     */
    @GET(value = "v1/account/customers/domainKeys")
    fun getDomainKeys(@Query(value = "status") status: DomainFeatureState? = null,
                      @Query(value = "types") types: ItemList? = null,
                      @Query(value = "domain") domain: String? = null): t_2<x_2<List<DomainKey>>>

    /**
     * The path carries a fixed query that asks for the companyLogo and physicalAddress fields on
     * every call.
     */
    @e_2
    @GET(value = "v1/account/customer?extraFields=companyLogo,physicalAddress")
    fun getCustomer(): t_2<x_2<CustomerInfo>>

    @PUT(value = "v1/account/customer")
    fun updateCustomer(@Body customerInfo: CustomerInfo): t_2<x_2<Unit>>

    @e_2
    @GET
    fun getCustomerByUrl(@Url url: String,
                         @Header("Authorization") apiKey: String): t_2<x_2<CustomerInfo>>


    @e_2
    @PUT
    fun updateCustomerAtUrl(@Url url: String,
                            @Header("Authorization") apiKey: String,
                            @Body customerInfo: CustomerInfo): t_2<x_2<Unit>>

    @POST(value = "v1/account/customer/physicalAddress")
    fun createPhysicalAddress(@Body address: PhysicalAddress): t_2<x_2<Void>>

    @PUT(value = "v1/account/customer/physicalAddress")
    fun updatePhysicalAddress(@Body address: PhysicalAddress): t_2<x_2<Void>>

    @GET(value = "v1/account/customer/emails")
    fun getCustomerEmails(@Query("extraFields") extraFields: ItemList? = null): t_2<x_2<List<CustomerEmail>>>

    @POST(value = "v1/account/customer/emails")
    fun createCustomerEmail(@Body customerEmail: NewCustomerEmail): t_2<x_2<CustomerEmail>>

    /**
     * The default body is written as an empty JSON object, so the request always carries {} unless
     * another body is passed.
     */
    @POST(value = "v1/account/customer/emails/{emailId}/sendVerificationLetter")
    fun sendVerificationEmail(@Path("emailId") emailId: Long,
                              @Body body: EmptyBody = EmptyBody()): t_2<x_2<Void>>

    @GET(value = "v1/account/customer/properties/{property}")
    fun getCustomerProperty(@Path("property") path: String): t_2<x_2<List<CustomerProperty>>>

    /**
     * The whole list is sent as a single JSON array body.
     */
    @PATCH(value = "v1/account/customer/properties")
    fun updateCustomerProperties(@Body properties: List<CustomerProperty>): t_2<x_2<Void>>

    @GET(value = "v1/account/users/credentials")
    fun getUserCredentialTypes(): t_2<x_2<List<UserCredentialType>>>

    @e_2
    @GET(value = "v1/account/users/user")
    fun getUser(): t_2<x_2<User>>

    @PUT(value = "v1/account/users/user")
    fun updateUser(@Body user: User): t_2<x_2<Void>>

    @GET(value = "v1/account/customer/privileges")
    fun getPrivileges(): t_2<x_2<List<Privilege>>>

    @POST(value = "v1/account/users/credentials/changePassword")
    fun changePassword(@Body changePassword: ChangePassword): t_2<x_2<Void>>

    @e_2
    @GET(value = "v1/account/customer/users/roles")
    fun getUserRoles(): t_2<x_2<List<UserRole>>>

    /**
     * It has no properties, so its adapter writes {} and accepts any object by skipping every
     * name.
     */
    @JsonClass(generateAdapter = true)
    class EmptyBody {
        companion object
    }
}
