package gateway

import com.melvevex.appgateway.notifications.HashedSubscription
import com.melvevex.appgateway.notifications.Subscription
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The gateway's push subscriptions of one account: a device token subscribed to event types, and
 * removed by the token's hash.
 */
interface NotificationsClient {

    @POST("v1/notifications/subscriptions")
    fun createSubscription(@Body subscription: Subscription): Single<Response<HashedSubscription>>

    @DELETE("v1/notifications/subscriptions/{targetIdHash}")
    fun deleteSubscription(@Path("targetIdHash") targetIdHash: String): Single<Response<Void>>

    companion object {
        /**
         * A client of [host] whose requests carry the token [tokenProvider] gives at the time of
         * each request; [configure] may add to the HTTP client.
         */
        fun create(
            host: String,
            tokenProvider: () -> String?,
            version: String,
            loggingLevel: HttpLoggingInterceptor.Level,
            configure: OkHttpClient.Builder.() -> Unit
        ): NotificationsClient {
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val request = chain.request().newBuilder().header("User-Agent", version)
                    tokenProvider()?.let { request.header("Authorization", "Bearer $it") }
                    chain.proceed(request.build())
                }
                .addInterceptor(HttpLoggingInterceptor().apply { level = loggingLevel })
                .apply(configure)
                .build()
            return Retrofit.Builder()
                .baseUrl(host)
                .client(client)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
                .build()
                .create(NotificationsClient::class.java)
        }
    }
}
