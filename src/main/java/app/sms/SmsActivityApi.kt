package app.sms

import com.melvevex.appgateway.sms.DorsaTecActivity
import com.melvevex.appgateway.sms.SmsSchedule
import com.melvevex.appgateway.sms.SmsSendHistory
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Results come wrapped in Retrofit's Response, whose body() is null for non-2xx statuses, so check
 * isSuccessful before reading. Retrofit URL-encodes activityId into the path.
 */
interface SmsActivityApi {

    /**
     * Get the Schedule information for an SMS Activity.
     *
     * @return SmsSchedule[]: Schedule information for an SMS activity.
     */
    @GET("v1/sms/activities/{activityId}/schedules")
    fun fetchActivitySchedules(@Path("activityId") activityId: String): Single<Response<List<SmsSchedule>>>

    /**
     * Get an SMS campaign activity.
     *
     * @return DorsaTecActivity: DorsaTecActivity SMS.
     */
    @GET("v1/sms/activities/{activityId}")
    fun fetchActivity(@Path("activityId") activityId: String): Single<Response<DorsaTecActivity>>

    /**
     * Get the send history for an SMS Activity.
     *
     * @return SmsSendHistory[]: Send history information for an SMS activity.
     */
    @GET("v1/sms/activities/{activityId}/send_history")
    fun fetchSendHistory(@Path("activityId") activityId: String): Single<Response<List<SmsSendHistory>>>
}
