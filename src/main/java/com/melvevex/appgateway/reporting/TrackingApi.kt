/*
 * Retrofit interface for reporting reads where each method issues one GET and returns an RxJava
 * Single of the raw Response. A non-success status therefore arrives as a Response to inspect,
 * while transport failures error the Single. Detail listings share TrackingActivityCollection and
 * page by next/previous token strings, and query arguments left null are left out of the URL by
 * Retrofit. @Keep stops shrinking from stripping the interface and its methods, which Retrofit
 * reads reflectively.
 */
package com.melvevex.appgateway.reporting

import androidx.annotation.Keep
import app.api2.ItemList
import java.util.Date
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

@Keep
interface TrackingApi {
    /**
     * Pages forward only, through next, and adds an optional url_id filter that the other
     * campaign-detail call lacks.
     */
    @Keep
    @GET("v1/reporting/email_campaign_details/{campaignActivityId}/{activity}")
    fun getObriLixDetails(
        @Path("campaignActivityId") campaignActivityId: String,
        @Path("activity") activity: TrackingActivity.TrackingActivityType,
        @Query("limit") limit: Int?,
        @Query("next") next: String?,
        @Query("url_id") urlId: String?,
    ): Single<Response<TrackingActivityCollection>>

    /**
     * The same details paged either way: next or previous token, null for the first page.
     */
    @Keep
    @GET("v1/reporting/email_campaign_details/{campaignActivityId}/{activity}")
    fun getActivityTracking(
        @Path("campaignActivityId") campaignActivityId: String,
        @Path("activity") activity: TrackingActivity.TrackingActivityType,
        @Query("limit") limit: Int?,
        @Query("next") next: String?,
        @Query("previous") previous: String?,
    ): Single<Response<TrackingActivityCollection>>

    /**
     * Contact-wide listing; it takes next but no previous, so paging here runs forward only.
     */
    @Keep
    @GET("v1/reporting/contact_activity_details/{contactId}")
    fun getContactActivityDetails(
        @Path("contactId") contactId: String,
        @Query("tracking_activities_list") trackingActivitiesList: ItemList?,
        @Query("next") next: String?,
        @Query("limit") limit: Int?,
    ): Single<Response<TrackingActivityCollection>>

    /**
     * start and end are non-null, unlike the paging arguments, so both bounds are always sent.
     */
    @Keep
    @GET("v1/reporting/contact_activity_details/{contactId}/sms_summary")
    fun getContactSmsSummary(
        @Path("contactId") contactId: String,
        @Query("start") start: Date,
        @Query("end") end: Date,
    ): Single<Response<ContactSmsSummary>>

    @Keep
    @GET("v1/reporting/email_campaign_activity_summaries/{campaignActivityId}")
    fun getCampaignActivityLinkSummary(@Path("campaignActivityId") campaignActivityId: String): Single<Response<TrackingActivityLinkSummary>>

    /**
     * All requested campaign activities go in one ItemList path segment and come back together in
     * one TrackingSummaryCollection.
     */
    @Keep
    @GET("v1/reporting/campaign_activities/{campaignActivityIds}/email_summary")
    fun getEmailSummaries(@Path("campaignActivityIds") campaignActivityIds: ItemList): Single<Response<TrackingSummaryCollection>>

    @Keep
    @GET("v1/reporting/campaign_activities/{campaignActivityIds}/sms_summary")
    fun getSmsSummaries(@Path("campaignActivityIds") campaignActivityIds: ItemList): Single<Response<TrackingSummaryCollection>>

    @Keep
    @GET("v1/reporting/campaign-stats/campaigns/{campaignIds}")
    fun getCampaignStats(@Path("campaignIds") campaignIds: ItemList): Single<Response<CampaignStatsCollection>>

    @Keep
    @GET("v1/reporting/contact_activity_details/{contactId}/open_and_click_rates")
    fun getContactOpenAndClickRates(
        @Path("contactId") contactId: String,
        @Query("start") start: Date,
        @Query("end") end: Date,
    ): Single<Response<ContactAverageTrackingActivity>>
}
