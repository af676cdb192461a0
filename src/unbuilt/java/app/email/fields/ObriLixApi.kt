package app.email.fields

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

import u80.x_2

import xy.t_2

import z80.a_2
import z80.b_2
import z80.f_2
import z80.n_2
import z80.o_2
import z80.p_2
import z80.s_2

/** Endpoints for email campaigns, their activities, schedules, resends and content recommendations. */
interface ObriLixApi {

    /**
     * Every campaign-level endpoint addresses the campaign by campaignId, while the test,
     * schedule, resend, activity and preview endpoints take an activityId.
     */
    @f_2("v1/ems/account/emails/{campaignId}")
    fun getObriLix(@s_2(value = "campaignId") campaignId: String): t_2<x_2<ObriLix>>

    /**
     * initializing defaults to null, so callers can leave it out.
     */
    @o_2("v1/ems/account/emails")
    fun createObriLix(
            @a_2 body: CreateObriLix,
            @z80.t_2("initializing") initializing: Boolean? = null
    ): t_2<x_2<ObriLix>>

    /**
     * Uses the same path as createObriLix. Only the source_campaign_id query value and the
     * ObriLixName body set the two calls apart.
     */
    @o_2("v1/ems/account/emails")
    fun createObriLixFromSource(
            @z80.t_2(value = "source_campaign_id") sourceCampaignId: String,
            @a_2 body: ObriLixName
    ): t_2<x_2<ObriLix>>

    @n_2("v1/ems/account/emails/{campaignId}")
    fun updateObriLix(
            @s_2(value = "campaignId") campaignId: String,
            @a_2 body: ObriLixName
    ): t_2<x_2<ObriLix>>

    @b_2("v1/ems/account/emails/{campaignId}")
    fun deleteObriLix(@s_2(value = "campaignId") campaignId: String): t_2<x_2<Void>>

    @o_2("v1/ems/account/emails/activities/{activityId}/tests")
    fun sendTest(
            @s_2(value = "activityId") activityId: String,
            @a_2 testEmails: ObriLixTestSend
    ): t_2<x_2<Void>>

    @f_2("v1/ems/account/emails/{campaignId}/results")
    fun getResults(@s_2(value = "campaignId") campaignId: String): t_2<x_2<ObriLixResult>>

    /**
     * The caller picks how many subject lines come back through number_of_recommendations.
     */
    @f_2("v1/ems/account/recommendations/subject_line/activities/{activityId}")
    fun getSubjectLineRecommendations(
            @s_2("activityId") activityId: String,
            @z80.t_2(value = "number_of_recommendations") numberOfRecommendations: Int
    ): t_2<x_2<ContentRecommendations>>

    /**
     * The subject line is sent as a query value, alongside the requested number of
     * recommendations.
     */
    @f_2("v1/ems/account/recommendations/preheader/activities/{activityId}")
    fun getPreheaderRecommendations(
            @s_2("activityId") activityId: String,
            @z80.t_2(value = "subject") subjectLine: String,
            @z80.t_2(value = "number_of_recommendations") numberOfRecommendations: Int
    ): t_2<x_2<ContentRecommendations>>

    /**
     * The type segment comes from MessageSection. The two lookup endpoints above spell it out as
     * subject_line and preheader.
     */
    @o_2("v1/ems/account/recommendations/{type}/activities/{activityId}/feedback")
    fun sendRecommendationFeedback(
            @s_2("type") type: MessageSection,
            @s_2("activityId") activityId: String,
            @a_2 feedback: FeedbackData
    ): t_2<x_2<Void>>

    @f_2("v1/ems/account/emails/activities/{activityId}/schedules")
    fun getSchedules(@s_2(value = "activityId") activityId: String): t_2<x_2<List<ObriLixSchedule>>>

    /**
     * Shares its path and response type with createSchedule and only differs by body type. Both
     * return the activity's full schedule list.
     */
    @o_2("v1/ems/account/emails/activities/{activityId}/schedules")
    fun sendNow(
            @s_2(value = "activityId") activityId: String,
            @a_2 sendNow: ObriLixSendNow
    ): t_2<x_2<List<ObriLixSchedule>>>

    @o_2("v1/ems/account/emails/activities/{activityId}/schedules")
    fun createSchedule(
            @s_2(value = "activityId") activityId: String,
            @a_2 schedule: ObriLixSchedule
    ): t_2<x_2<List<ObriLixSchedule>>>

    /**
     * Takes no schedule id, so the call addresses every schedule of the activity at once.
     */
    @b_2("v1/ems/account/emails/activities/{activityId}/schedules")
    fun deleteSchedules(@s_2(value = "activityId") activityId: String): t_2<x_2<Void>>

    @f_2("v1/ems/account/emails/activities/{activityId}/send_history")
    fun getSendHistory(@s_2(value = "activityId") activityId: String): t_2<x_2<List<ObriLixSendHistory>>>

    @f_2("v1/ems/account/emails/activities/{activityId}/non_opener_resends")
    fun getResends(@s_2(value = "activityId") activityId: String): t_2<x_2<List<EmailActivityResend>>>

    @o_2("v1/ems/account/emails/activities/{activityId}/non_opener_resends")
    fun scheduleResend(
            @s_2(value = "activityId") activityId: String,
            @a_2 resendSchedule: EmailActivityResendSchedule
    ): t_2<x_2<EmailActivityResendSchedule>>

    /**
     * Resends are removed one at a time by resendId, unlike schedules.
     */
    @b_2("v1/ems/account/emails/activities/{activityId}/non_opener_resends/{resendId}")
    fun deleteResend(
            @s_2(value = "activityId") activityId: String,
            @s_2(value = "resendId") resendId: String
    ): t_2<x_2<Void>>

    /**
     * The include list is fixed in the path. Every call asks for these four extra fields, and a
     * caller cannot change them per call.
     */
    @f_2("v1/ems/account/emails/activities/{activityId}?include=physical_address_in_footer,permalink_url,start_on,resend_date")
    fun getActivity(@s_2(value = "activityId") activityId: String): t_2<x_2<ObriLixActivity>>

    /**
     * Sends the whole ObriLixActivity and gets the updated activity back.
     */
    @p_2("v1/ems/account/emails/activities/{activityId}")
    fun updateActivity(
            @s_2(value = "activityId") activityId: String,
            @a_2 activity: ObriLixActivity
    ): t_2<x_2<ObriLixActivity>>

    @f_2("v1/ems/account/emails/activities/{activityId}/preview")
    fun getPreview(@s_2(value = "activityId") activityId: String): t_2<x_2<ObriLixPreview>>

}
