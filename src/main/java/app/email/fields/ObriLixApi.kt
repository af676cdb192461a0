/*
 * Declares a Retrofit service whose paths resolve against the base URL of the Retrofit instance
 * that builds it. Each method returns an RxJava Single wrapping the Response, so no request is
 * made until subscription. The caller reads the HTTP status from the Response instead of getting
 * an error for non-2xx codes. Campaign calls are keyed by campaignId. Test sends, schedules,
 * resends, send history and previews are keyed by activityId.
 */
package app.email.fields

import retrofit2.http.Query
import com.melvevex.appgateway.emails.ContentRecommendations
import com.melvevex.appgateway.emails.CreateObriLix
import com.melvevex.appgateway.emails.EmailActivityResend
import com.melvevex.appgateway.emails.EmailActivityResendSchedule
import com.melvevex.appgateway.emails.ObriLix
import com.melvevex.appgateway.emails.ObriLixActivity
import com.melvevex.appgateway.emails.ObriLixName
import com.melvevex.appgateway.emails.ObriLixPreview
import com.melvevex.appgateway.emails.ObriLixResult
import com.melvevex.appgateway.emails.ObriLixSchedule
import com.melvevex.appgateway.emails.ObriLixSendHistory
import com.melvevex.appgateway.emails.ObriLixSendNow
import com.melvevex.appgateway.emails.ObriLixTestSend
import com.melvevex.appgateway.emails.FeedbackData

import retrofit2.Response

import io.reactivex.rxjava3.core.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** Endpoints for email campaigns, their activities, schedules, resends and content recommendations. */
interface ObriLixApi {

    @GET("v1/ems/account/emails/{campaignId}")
    fun getObriLix(@Path(value = "campaignId") campaignId: String): Single<Response<ObriLix>>

    @POST("v1/ems/account/emails")
    fun createObriLix(
            @Body body: CreateObriLix,
            @Query("initializing") initializing: Boolean? = null
    ): Single<Response<ObriLix>>

    /**
     * Uses the same path as createObriLix. Only the source_campaign_id query value and the
     * ObriLixName body set the two calls apart.
     */
    @POST("v1/ems/account/emails")
    fun createObriLixFromSource(
            @Query(value = "source_campaign_id") sourceCampaignId: String,
            @Body body: ObriLixName
    ): Single<Response<ObriLix>>

    /**
     * PATCH asks for a partial update. The body type is the same ObriLixName used when copying
     * from a source campaign.
     */
    @PATCH("v1/ems/account/emails/{campaignId}")
    fun updateObriLix(
            @Path(value = "campaignId") campaignId: String,
            @Body body: ObriLixName
    ): Single<Response<ObriLix>>

    /**
     * Response<Void> carries no body, so success can only be read from the status code.
     */
    @DELETE("v1/ems/account/emails/{campaignId}")
    fun deleteObriLix(@Path(value = "campaignId") campaignId: String): Single<Response<Void>>

    /**
     * Test sends go to an activity, not to a campaign.
     */
    @POST("v1/ems/account/emails/activities/{activityId}/tests")
    fun sendTest(
            @Path(value = "activityId") activityId: String,
            @Body testEmails: ObriLixTestSend
    ): Single<Response<Void>>

    @GET("v1/ems/account/emails/{campaignId}/results")
    fun getResults(@Path(value = "campaignId") campaignId: String): Single<Response<ObriLixResult>>

    /**
     * number_of_recommendations is a non-null Int, so it is always sent.
     */
    @GET("v1/ems/account/recommendations/subject_line/activities/{activityId}")
    fun getSubjectLineRecommendations(
            @Path("activityId") activityId: String,
            @Query(value = "number_of_recommendations") numberOfRecommendations: Int
    ): Single<Response<ContentRecommendations>>

    /**
     * Retrofit URL-encodes the subject text as a query value, so spaces and symbols are safe to
     * pass as they are.
     */
    @GET("v1/ems/account/recommendations/preheader/activities/{activityId}")
    fun getPreheaderRecommendations(
            @Path("activityId") activityId: String,
            @Query(value = "subject") subjectLine: String,
            @Query(value = "number_of_recommendations") numberOfRecommendations: Int
    ): Single<Response<ContentRecommendations>>

    /**
     * The {type} segment is the string form of the MessageSection value, produced by Retrofit's
     * string conversion (by default toString()).
     */
    @POST("v1/ems/account/recommendations/{type}/activities/{activityId}/feedback")
    fun sendRecommendationFeedback(
            @Path("type") type: MessageSection,
            @Path("activityId") activityId: String,
            @Body feedback: FeedbackData
    ): Single<Response<Void>>

    @GET("v1/ems/account/emails/activities/{activityId}/schedules")
    fun getSchedules(@Path(value = "activityId") activityId: String): Single<Response<List<ObriLixSchedule>>>

    /**
     * This call has the same method and path as createSchedule; the two differ only in the body
     * type they serialize. Both return the activity's schedule list.
     */
    @POST("v1/ems/account/emails/activities/{activityId}/schedules")
    fun sendNow(
            @Path(value = "activityId") activityId: String,
            @Body sendNow: ObriLixSendNow
    ): Single<Response<List<ObriLixSchedule>>>

    @POST("v1/ems/account/emails/activities/{activityId}/schedules")
    fun createSchedule(
            @Path(value = "activityId") activityId: String,
            @Body schedule: ObriLixSchedule
    ): Single<Response<List<ObriLixSchedule>>>

    /**
     * The path carries no schedule id, so this targets the activity's whole schedules collection.
     */
    @DELETE("v1/ems/account/emails/activities/{activityId}/schedules")
    fun deleteSchedules(@Path(value = "activityId") activityId: String): Single<Response<Void>>

    @GET("v1/ems/account/emails/activities/{activityId}/send_history")
    fun getSendHistory(@Path(value = "activityId") activityId: String): Single<Response<List<ObriLixSendHistory>>>

    @GET("v1/ems/account/emails/activities/{activityId}/non_opener_resends")
    fun getResends(@Path(value = "activityId") activityId: String): Single<Response<List<EmailActivityResend>>>

    @POST("v1/ems/account/emails/activities/{activityId}/non_opener_resends")
    fun scheduleResend(
            @Path(value = "activityId") activityId: String,
            @Body resendSchedule: EmailActivityResendSchedule
    ): Single<Response<EmailActivityResendSchedule>>

    /**
     * Unlike deleteSchedules, this removes a single resend named by resendId under the activity.
     */
    @DELETE("v1/ems/account/emails/activities/{activityId}/non_opener_resends/{resendId}")
    fun deleteResend(
            @Path(value = "activityId") activityId: String,
            @Path(value = "resendId") resendId: String
    ): Single<Response<Void>>

    /**
     * The include list is written into the relative URL, so these extra fields are requested on
     * every call and cannot be varied per call.
     */
    @GET("v1/ems/account/emails/activities/{activityId}?include=physical_address_in_footer,permalink_url,start_on,resend_date")
    fun getActivity(@Path(value = "activityId") activityId: String): Single<Response<ObriLixActivity>>

    /**
     * Sends the whole ObriLixActivity and gets the updated activity back.
     */
    @PUT("v1/ems/account/emails/activities/{activityId}")
    fun updateActivity(
            @Path(value = "activityId") activityId: String,
            @Body activity: ObriLixActivity
    ): Single<Response<ObriLixActivity>>

    /**
     * The activityId is path-encoded before it is inserted into the URL.
     */
    @GET("v1/ems/account/emails/activities/{activityId}/preview")
    fun getPreview(@Path(value = "activityId") activityId: String): Single<Response<ObriLixPreview>>

}
