/*
 * Builds one configured HTTP stack and hands out Retrofit service proxies over it. The constructor
 * first makes an OkHttp client with the certificate pinner, caller interceptors, an auth
 * interceptor and optional logging. It then extends the caller's Moshi with project adapters and
 * joins both in a Retrofit instance whose Rx calls run on the IO scheduler. Each service interface
 * is created from that Retrofit on first access and exposed as a read-only property. Password
 * range lookups and file uploads instead get their own bare clients and Retrofit instances. The
 * companion object derives gateway base URLs and holds the shared pins.
 */
package app.api2

import app.api3.PasswordRangeService
import app.email.fields.ObriLixApi
import app.files.model.FileSource
import app.files.model.FileSourceAdapter
import app.files.model.LibraryApi
import app.files.model.LibraryFileApi
import app.gateway.AuthoringApi
import app.gateway.account.CustomerApi
import app.product.api.AccountApi
import app.product.api.PlanDetailsApi
import app.segments.SegmentApi
import app.sms.SmsActivityApi
import app.thumbnail.ThumbnailApi
import app.upload.FileUploadService
import app.partner.api.PartnerSummaryApi
import app.contacts2.CustomFieldType
import app.contacts2.CustomFieldTypeAdapter
import access.ClientAccessApi
import app.account3.AccountBlockedApi
import remote.RemoteServiceApi
import billing.api.BillingApi
import beldeto.api.IndustryAveragesApi
import lanrezo.LanreZoService
import campaign.CampaignActivitiesApi
import campaign.CampaignSearchApi
import alletia.ContentOptimizationApi
import dynamiccontent.DynamicContentApi
import dynamiccontent.DynamicService
import forms.FormsApi
import myaccount.api.CancellationApi
import app.analytics.RecommenderListAdapter
import settings.SettingsApi
import social.Network
import social.NetworkAdapter
import social.SocialApi
import quanetor.QuaneTorApi
import com.melvevex.appgateway.LinksAdapter
import com.melvevex.appgateway.LocalDateAdapter
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.campaigns.CampaignActivityJsonAdapter
import com.melvevex.appgateway.campaigns.CampaignJsonAdapter
import com.melvevex.appgateway.contacts.ContactsApi
import com.melvevex.appgateway.contacts.PhoneType
import com.melvevex.appgateway.contacts.StreetAddressType
import com.melvevex.appgateway.emails.ObriLix
import com.melvevex.appgateway.reporting.EmailReportingSummaryApi
import com.melvevex.appgateway.reporting.TrackingApi
import com.melvevex.appgateway.segments.SegmentStatus
import com.melvevex.appgateway.segments.SegmentType
import com.melvevex.appgateway.social.messages.Message
import com.melvevex.appgateway.social.metrics.Demographics
import com.melvevex.appgateway.social.metrics.Metric
import com.melvevex.appgateway.social.posts.ProfilePostActivityJsonAdapter
import com.melvevex.appgateway.social.posts.SocialPostStatus
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The token is taken as a function rather than a fixed string and is passed on unchanged to
 * AuthInterceptor. The log callback reaches the logging interceptor through LoggerAdapter, which
 * is only built when loggingLevel is not NONE.
 */
class ApiClient(baseUrl: String,
                token: () -> String?,
                userAgent: String,
                loggingLevel: HttpLoggingInterceptor.Level,
                interceptors: List<Interceptor>? = null,
                authenticator: Authenticator? = null,
                callAdapterFactories: List<CallAdapter.Factory>? = null,
                moshi: Moshi,
                log: (Throwable) -> Unit) {

    /**
     * Properties initialize in declaration order, so okHttpClient and moshi must stay above
     * retrofit, which reads both; moving retrofit higher would hand Retrofit.Builder values that
     * are not yet set.
     */
    private val okHttpClient = createOkHttpClient(userAgent, token, interceptors, authenticator, log, loggingLevel)
    private val moshi = moshi.newBuilder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add(LocalDateAdapter())
        .add(LinksAdapter())
        .add(UnitJsonAdapter())
        .add(CampaignJsonAdapter())
        .add(CampaignActivityJsonAdapter())
        .add(ProfilePostActivityJsonAdapter())
        .add(ObriLix.Status.ADAPTER)
        .add(CustomFieldType::class.java, CustomFieldTypeAdapter)
        .add(Network::class.java, NetworkAdapter)
        .add(FileSource::class.java, FileSourceAdapter)
        .add(Metric.Type.ADAPTER)
        .add(Metric.Period.ADAPTER)
        .add(SegmentType.ADAPTER)
        .add(SegmentStatus.ADAPTER)
        .add(Demographics.DemographicType.ADAPTER)
        .add(SocialPostStatus.ADAPTER)
        .add(Message.Status.adapter)
        .add(Message.Type.adapter)
        .add(PhoneType.ADAPTER)
        .add(StreetAddressType.ADAPTER)
        .add(RecommenderListAdapter.FACTORY)
        .add(SerializeNullsMapAdapter.FACTORY)
        // Last: Moshi asks factories in the order added, so the reflective one must not shadow the adapters above
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Converter factories are tried in the order added. The lenient Moshi factory claims request
     * and response bodies of any type, so the two factories after it only matter for conversions
     * Moshi's factory does not supply, such as turning parameters into strings.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .apply {
            // Retrofit asks call adapter factories in the order added, so caller factories get
            // first pick of each return type and the RxJava 3 factory handles the rest.
            callAdapterFactories?.forEach { addCallAdapterFactory(it) }
        }
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(MoshiConverterFactory.create(this@ApiClient.moshi).asLenient())
        .addConverterFactory(DateConverterFactory())
        .addConverterFactory(EnumJsonAdapterFactory())
        .build()

    /**
     * Each proxy is made by retrofit.create only when first needed. Kotlin's default lazy is
     * synchronized, so concurrent first reads still create a single proxy.
     */
    private val authoringApiLazy = lazy { retrofit.create(AuthoringApi::class.java) }
    private val accountServiceLegacyLazy = lazy { retrofit.create(AccountServiceLegacy::class.java) }
    private val customerApiLazy = lazy { retrofit.create(CustomerApi::class.java) }
    private val planDetailsApiLazy = lazy { retrofit.create(PlanDetailsApi::class.java) }
    private val accountApiLazy = lazy { retrofit.create(AccountApi::class.java) }
    private val contactsServiceLazy = lazy { retrofit.create(ContactsApi::class.java) }
    private val segmentApiLazy = lazy { retrofit.create(SegmentApi::class.java) }
    private val libraryApiLazy = lazy { retrofit.create(LibraryApi::class.java) }
    private val libraryFileApiLazy = lazy { retrofit.create(LibraryFileApi::class.java) }
    private val trackingApiLazy = lazy { retrofit.create(TrackingApi::class.java) }
    private val emailReportingSummaryApiLazy = lazy { retrofit.create(EmailReportingSummaryApi::class.java) }
    private val campaignSearchApiLazy = lazy { retrofit.create(CampaignSearchApi::class.java) }
    private val campaignActivitiesApiLazy = lazy { retrofit.create(CampaignActivitiesApi::class.java) }
    private val obriLixApiLazy = lazy { retrofit.create(ObriLixApi::class.java) }
    private val smsActivityApiLazy = lazy { retrofit.create(SmsActivityApi::class.java) }
    private val socialApiLazy = lazy { retrofit.create(SocialApi::class.java) }
    private val quaneTorApiLazy = lazy { retrofit.create(QuaneTorApi::class.java) }
    private val formsApi = lazy { retrofit.create(FormsApi::class.java) }
    private val dynamicContentApiLazy = lazy { retrofit.create(DynamicContentApi::class.java) }
    private val cancellationApiLazy = lazy { retrofit.create(CancellationApi::class.java) }
    private val partnerSummaryApiLazy = lazy { retrofit.create(PartnerSummaryApi::class.java) }
    private val lanreZoServiceLazy = lazy { retrofit.create(LanreZoService::class.java) }
    private val industryAveragesApiLazy = lazy { retrofit.create(IndustryAveragesApi::class.java) }
    private val contentOptimizationApiLazy = lazy { retrofit.create(ContentOptimizationApi::class.java) }
    private val thumbnailApiLazy = lazy { retrofit.create(ThumbnailApi::class.java) }
    private val dynamicService = lazy { retrofit.create(DynamicService::class.java) }
    private val settingsApiLazy = lazy { retrofit.create(SettingsApi::class.java) }
    private val billingApiLazy = lazy { retrofit.create(BillingApi::class.java) }
    private val clientAccessApiLazy = lazy { retrofit.create(ClientAccessApi::class.java) }
    private val accountBlockedApiLazy = lazy { retrofit.create(AccountBlockedApi::class.java) }
    private val remoteServiceApiLazy = lazy { retrofit.create(RemoteServiceApi::class.java) }
    /**
     * Uses a separate client with the same timeouts but without the pinner, AuthInterceptor,
     * caller interceptors or logging. Its scalars converter means bodies come back as strings or
     * primitives rather than Moshi-parsed objects. The base URL comes from
     * PASSWORD_RANGE_URL_PROPERTY when that is set and not blank, otherwise from the fixed
     * default.
     */
    private val passwordRangeServiceLazy = lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        Retrofit.Builder()
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .baseUrl(System.getProperty(PASSWORD_RANGE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: "https://api.pwnedpasswords.com/")
            .build()
            .create(PasswordRangeService::class.java)
    }
    /**
     * Like the password range service this has its own bare client. No RxJava adapter is added, so
     * its methods are limited to the return types Retrofit supports by itself. Its base URL is
     * fixed and ignores both system properties.
     */
    private val fileUploadServiceLazy = lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        Retrofit.Builder()
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .baseUrl("https://video-uploads.example/")
            .build()
            .create(FileUploadService::class.java)
    }

    /**
     * Each public property delegates to the matching Lazy, so the first read runs retrofit.create
     * and later reads return that same proxy.
     */
    val customerApi by customerApiLazy
    val accountServiceLegacy by accountServiceLegacyLazy
    val authoringApi by authoringApiLazy
    val billingApi by billingApiLazy
    val industryAveragesApi by industryAveragesApiLazy
    val lanreZoService by lanreZoServiceLazy
    val campaignSearchApi by campaignSearchApiLazy
    val campaignActivitiesApi by campaignActivitiesApiLazy
    val clientAccessApi by clientAccessApiLazy
    val contactsService by contactsServiceLazy
    val contentOptimizationApi by contentOptimizationApiLazy
    val obriLixApi by obriLixApiLazy
    val settingsApi by settingsApiLazy
    val libraryFileApi by libraryFileApiLazy
    val libraryApi by libraryApiLazy
    val partnerSummaryApi by partnerSummaryApiLazy
    val planDetailsApi by planDetailsApiLazy
    val accountApi by accountApiLazy
    val passwordRangeService by passwordRangeServiceLazy
    val emailReportingSummaryApi by emailReportingSummaryApiLazy
    val trackingApi by trackingApiLazy
    val segmentApi by segmentApiLazy
    val smsActivityApi by smsActivityApiLazy
    val socialApi by socialApiLazy
    val cancellationApi by cancellationApiLazy
    val thumbnailApi by thumbnailApiLazy
    val dynamicContentApi by dynamicContentApiLazy
    val fileUploadService by fileUploadServiceLazy
    val quaneTorApi by quaneTorApiLazy
    val accountBlockedApi by accountBlockedApiLazy
    val remoteServiceApi by remoteServiceApiLazy

    /**
     * In buildMobileUrl a non-blank GATEWAY_URL_PROPERTY wins over any domain. Otherwise a null or
     * blank domain, or "public" in any case with surrounding spaces (e.g. " Public "), gives the
     * public mobile URL. Any other domain is inserted as given after "app." in the host, so "s1"
     * yields a host starting with app.s1. baseUrlFor and resolveBaseUrl only call buildMobileUrl,
     * so they return identical results.
     */
    companion object {
        /**
         * A system property that, when set, points every gateway URL at that address instead (the
         * gateway replacement in stubs/ sets it to one on 127.0.0.1).
         */
        const val GATEWAY_URL_PROPERTY = "app.gateway.url"

        /** Points the breached-password range service at another address (its replacement in stubs/). */
        const val PASSWORD_RANGE_URL_PROPERTY = "app.passwordrange.url"

        // Builds the mobile app url for the given domain
        fun buildMobileUrl(domain: String?): String =
            System.getProperty(GATEWAY_URL_PROPERTY)?.takeIf { it.isNotBlank() }
                ?: if (domain.isNullOrBlank() || domain.trim().lowercase() == "public") {
                "https://app.mailer.example/mobile/"
            } else {
                "https://app.$domain.mailer.example/mobile/"
            }

        /** The gateway URL of an account's environment (public, l1, s1, d1). */
        fun baseUrlFor(environment: String?): String = buildMobileUrl(environment)

        /** The gateway URL of a sign-in domain. */
        fun resolveBaseUrl(domain: String?): String = buildMobileUrl(domain)

        /**
         * All three pins belong to one host, and OkHttp accepts a connection to it when any pin
         * matches a certificate in the chain. Hosts not listed, including the per-domain mobile
         * hosts, are not checked against pins. The pinner is built once and shared by every
         * ApiClient.
         */
        private val certificatePinnerLazy = lazy {
            CertificatePinner.Builder()
                .add("api.mailer.example", "sha256/kjKtb1AMBbDBFTtg4e0K/Keb2747iztT67Iee+xoAPQ=")
                .add("api.mailer.example", "sha256/IQBnNBEiFuhj+8x6X8XLgh01V9Ic5/V3IRQLNFFc7v4=")
                .add("api.mailer.example", "sha256/K87oWBWM9UZfyddvDfoxL+8lpNyoUB2ptGtn0fv6G2Q=")
                .build()
        }
        val certificatePinner by certificatePinnerLazy
    }

    /**
     * The main client has a 5 s connect timeout and a 30 s read timeout. The optional
     * authenticator is the one OkHttp calls when a response demands authentication.
     */
    private fun createOkHttpClient(
        userAgent: String,
        token: () -> String?,
        interceptors: List<Interceptor>?,
        authenticator: Authenticator?,
        log: (Throwable) -> Unit,
        loggingLevel: HttpLoggingInterceptor.Level
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)

        // add pins
        builder.certificatePinner(certificatePinner)

        authenticator?.let {
            builder.authenticator(it)
        }

        // Application interceptors run in the order added: caller interceptors first, then
        // AuthInterceptor, then logging. The logged request is therefore the one after all earlier
        // interceptors have changed it.
        interceptors?.forEach {
            builder.addInterceptor(it)
        }

        builder.addInterceptor(AuthInterceptor(token, userAgent))

        // Level NONE skips the interceptor entirely rather than adding one that logs nothing.
        if (loggingLevel != HttpLoggingInterceptor.Level.NONE) {
            builder.addInterceptor(
                HttpLoggingInterceptor(LoggerAdapter(log)).apply {
                    level = loggingLevel
                }
            )
        }
        return builder.build()
    }

}
