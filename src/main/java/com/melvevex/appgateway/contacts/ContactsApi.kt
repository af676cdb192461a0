/*
 * Declares a Retrofit service for a contacts backend that covers contacts, contact lists, bulk
 * activities, statistics, custom fields and SMS engagement history. Every call returns an RxJava
 * Single of a Retrofit Response, so the caller gets the HTTP status and error body as data to
 * inspect. Paged reads come in pairs: a first-page call that takes filters, and a cursor variant
 * that takes only the cursor. Bulk operations such as adding list memberships, importing contacts
 * and deleting a list return an Activity, and getActivity fetches an activity by id.
 */
package com.melvevex.appgateway.contacts

import app.api2.ItemList
import app.contacts2.BasicFilter
import app.contacts2.ContactSortField
import app.contacts2.ContactStatus
import app.contacts2.ListStatusFilter
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Response
import io.reactivex.rxjava3.core.Single
import java.time.LocalDate
import java.util.Date

interface ContactsApi {

  /**
   * Empty, but lets extension functions or properties be declared on ContactsApi.Companion.
   */
  companion object

  @POST("v1/contacts/contacts")
  fun createContact(@Body contact: EditContact): Single<Response<Contact>>

  @PUT("v1/contacts-v4/contacts/{id}")
  fun updateContact(
    @Path("id") id: String,
    @Body contact: EditContact
  ): Single<Response<Contact>>

  /**
   * Retrofit leaves null arguments out of the query string, while limit, status and include_count
   * are always sent. Because status defaults to ACTIVE, other statuses must be asked for
   * explicitly. The lists value is inserted without encoding, so its string form must already be
   * URL-safe.
   */
  @GET("v1/contacts-v4/contacts")
  fun getContacts(
    @Query("include") include: ItemList? = null,
    @Query("limit") limit: Int = 50,
    @Query("updated_after") updatedAfter: Date? = null,
    @Query("status") status: ContactStatus = ContactStatus.ACTIVE,
    @Query("email") email: String? = null,
    @Query("search") search: String? = null,
    @Query("include_count") includeCount: Boolean = false,
    @Query("sort") sortOrder: ContactSortField? = null,
    @Query(value = "lists", encoded = true) contactListIds: ItemList? = null
  ): Single<Response<ContactCollection>>

  /**
   * The cursor is inserted without URL encoding, so it must be passed in the exact form it should
   * take in the URL, and no other filters go with it.
   */
  @GET("v1/contacts-v4/contacts")
  fun getContactsByCursor(
    @Query(value = "cursor", encoded = true) cursor: String
  ): Single<Response<ContactCollection>>

  /**
   * The criteria travel in the JSON body, while paging and sort options stay in the query string,
   * with limit defaulting to 50 as in getContacts.
   */
  @POST("v1/contacts-v4/contacts/filter")
  fun filterContacts(
    @Body filter: ContactFilterCriteria,
    @Query("limit") limit: Int = 50,
    @Query("include") include: ItemList? = null,
    @Query("include_count") includeCount: Boolean = false,
    @Query("sort") sortOrder: ContactSortField? = null,
  ): Single<Response<ContactCollection>>

  /**
   * Here include is required, unlike getContacts where it is optional.
   */
  @GET("v1/contacts-v4/contacts/{id}")
  fun getContact(
    @Path("id") id: String,
    @Query("include") include: ItemList
  ): Single<Response<Contact>>

  @DELETE("v1/contacts-v4/contacts/{id}")
  fun deleteContact(
    @Path("id") id: String
  ): Single<Response<Void>>

  // Contact Lists
  @POST("v1/contacts-v4/lists")
  fun createContactList(@Body list: ContactList): Single<Response<ContactList>>

  @GET("v1/contacts-v4/lists")
  fun getContactListsByCursor(
    @Query(value = "cursor", encoded = true) cursor: String
  ): Single<Response<ContactListCollection>>

  @GET("v1/contacts-v4/lists/{id}")
  fun getContactList(
    @Path("id") id: String,
    @Query("include_count") includeCount: Boolean = false,
    @Query("include_membership_count") includeMembershipCount: BasicFilter? = null
  ): Single<Response<ContactList>>

  /**
   * limit and status are left out when null, but hidden and include_count are always sent and
   * default to false.
   */
  @GET("v1/contacts-v4/lists")
  fun getContactLists(
    @Query("limit") limit: Int? = null,
    @Query("hidden") includeHidden: Boolean = false,
    @Query("status") status: ListStatusFilter? = null,
    @Query("include_count") includeCount: Boolean = false,
    @Query("include_membership_count") includeMembershipCount: BasicFilter? = null,
    @Query("list_ids") listIds: ItemList? = null
  ): Single<Response<ContactListCollection>>

  @PUT("v1/contacts-v4/lists/{id}")
  fun updateContactList(
    @Path("id") id: String,
    @Body list: ContactList
  ): Single<Response<ContactList>>

  /**
   * Both flags are required and have no default, so each caller must choose whether to delete
   * associated contacts and whether to allow asynchronous processing.
   */
  @DELETE("v1/contacts-v4/lists/{id}")
  fun deleteContactList(
    @Path("id") id: String,
    @Query("delete_associated") deleteContacts: Boolean,
    @Query("allow_async_processing") allowAsyncProcessing: Boolean
  ): Single<Response<Activity>>

  /**
   * The response is loosely typed: each list element is decoded generically because its type is
   * Any.
   */
  @POST("v1/contacts-v4/in_use_lists")
  fun getInUseLists(
    @Body inUseLists: InUseLists
  ): Single<Response<Map<String, List<Any>>>>


  // Activities
  @POST("v1/contacts-v4/activities/add_list_memberships")
  fun addContactsToLists(
    @Body payload: ListAddRemoveContacts
  ): Single<Response<Activity>>

  @GET("v1/contacts-v4/activities/{id}")
  fun getActivity(@Path("id") id: String): Single<Response<Activity>>

  @POST("v1/contacts-v4/activities/json_import")
  fun importContacts(
    @Body contacts:ImportContactsCollection
  ): Single<Response<Activity>>

  // Stats

  @GET("v1/contacts-v4/contacts/historical_stats?include=added_by_source,deleted,unsubscribed")
  fun getHistoricalStats(
    @Query("start_date") startDate: LocalDate,
    @Query("end_date") endDate: LocalDate
  ): Single<Response<HistoricalStats>>

  /**
   * The include value is fixed in the URL, and no further parameters are added.
   */
  @GET("v1/contacts-v4/contacts/counts?include=new_subscriber")
  fun getContactsCount(): Single<Response<ContactsCount>>

  // Custom Fields
  @GET("v1/contacts-v4/custom_fields?limit=500")
  fun getCustomFields(): Single<Response<CustomFieldCollection>>

  /**
   * Returns a plain list rather than a collection type.
   */
  @GET("v1/contacts-v4/sms_engagement_history/{contactId}")
  fun getSmsEngagementHistory(
    @Path("contactId") contactId:String
  ): Single<Response<List<ContactSmsEngagement>>>

}
