/*
 * Gives callers typed access to the API service objects that an ApiClient exposes: every method
 * takes the client and returns one of its properties, with no caching, checks or construction of
 * its own. The object holds no state, so calls can come in any order and with different clients.
 * Whether a property is built on access or held from construction is up to ApiClient. The method
 * names often differ from the returned type, so a caller should choose a method by its return
 * type.
 */
package app.api2

import access.ClientAccessApi
import app.account3.AccountBlockedApi
import app.api3.PasswordRangeService
import app.email.fields.ObriLixApi
import app.files.model.LibraryApi
import app.files.model.LibraryFileApi
import app.gateway.AuthoringApi
import app.gateway.account.CustomerApi
import app.partner.api.PartnerSummaryApi
import app.product.api.AccountApi
import app.product.api.PlanDetailsApi
import app.segments.SegmentApi
import app.sms.SmsActivityApi
import app.thumbnail.ThumbnailApi
import app.upload.FileUploadService
import billing.api.BillingApi
import lanrezo.LanreZoService
import campaign.CampaignActivitiesApi
import campaign.CampaignSearchApi
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.contacts.ContactsApi
import com.melvevex.appgateway.reporting.EmailReportingSummaryApi
import com.melvevex.appgateway.reporting.TrackingApi
import alletia.ContentOptimizationApi
import myaccount.api.CancellationApi
import remote.RemoteServiceApi
import social.SocialApi
import quanetor.QuaneTorApi

/**
 * Provides the individual API services held by [ApiClient]
 * */
object ServiceLocator {

    /**
     * This method returns QuaneTorApi; BillingApi comes from provideSubscriptionService.
     */
    fun provideBillingService(services: ApiClient): QuaneTorApi {
        return services.quaneTorApi
    }

    fun provideProfileService(services: ApiClient): SegmentApi {
        return services.segmentApi
    }

    fun provideWorkflowService(services: ApiClient): CustomerApi {
        return services.customerApi
    }

    /**
     * AccountServiceLegacy comes from the gateway account package, unlike the AccountApi returned
     * by provideExportService.
     */
    fun provideAccountService(services: ApiClient): AccountServiceLegacy {
        return services.accountServiceLegacy
    }

    fun provideIntegrationService(services: ApiClient): AuthoringApi {
        return services.authoringApi
    }

    /**
     * BillingApi is returned here, while provideBillingService returns QuaneTorApi.
     */
    fun provideSubscriptionService(services: ApiClient): BillingApi {
        return services.billingApi
    }

    fun provideListService(services: ApiClient): LanreZoService {
        return services.lanreZoService
    }

    fun provideTagService(services: ApiClient): CampaignSearchApi {
        return services.campaignSearchApi
    }

    fun provideSegmentService(services: ApiClient): CampaignActivitiesApi {
        return services.campaignActivitiesApi
    }

    fun provideCustomFieldService(services: ApiClient): ClientAccessApi {
        return services.clientAccessApi
    }

    /**
     * The client property is named contactsService, though its type is ContactsApi.
     */
    fun provideContactService(services: ApiClient): ContactsApi {
        return services.contactsService
    }

    fun provideCampaignService(services: ApiClient): ContentOptimizationApi {
        return services.contentOptimizationApi
    }

    fun provideEventService(services: ApiClient): ObriLixApi {
        return services.obriLixApi
    }

    fun provideReportingService(services: ApiClient): CancellationApi {
        return services.cancellationApi
    }

    fun provideAuthService(services: ApiClient): LibraryFileApi {
        return services.libraryFileApi
    }

    fun provideSessionService(services: ApiClient): LibraryApi {
        return services.libraryApi
    }

    fun provideFileService(services: ApiClient): PartnerSummaryApi {
        return services.partnerSummaryApi
    }

    fun provideImportService(services: ApiClient): PlanDetailsApi {
        return services.planDetailsApi
    }

    /**
     * AccountApi comes from the product API package; the gateway's AccountServiceLegacy is
     * provided by provideAccountService.
     */
    fun provideExportService(services: ApiClient): AccountApi {
        return services.accountApi
    }

    fun provideNotificationService(services: ApiClient): PasswordRangeService {
        return services.passwordRangeService
    }

    /**
     * The reporting summary API is returned here, while provideReportingService returns
     * CancellationApi.
     */
    fun provideReportService(services: ApiClient): EmailReportingSummaryApi {
        return services.emailReportingSummaryApi
    }

    fun provideReportDataService(services: ApiClient): TrackingApi {
        return services.trackingApi
    }

    fun provideTemplateService(services: ApiClient): SmsActivityApi {
        return services.smsActivityApi
    }

    fun provideUserService(services: ApiClient): SocialApi {
        return services.socialApi
    }

    fun provideSettingsService(services: ApiClient): AccountBlockedApi {
        return services.accountBlockedApi
    }

    fun provideLinkService(services: ApiClient): ThumbnailApi {
        return services.thumbnailApi
    }

    fun provideAddressService(services: ApiClient): RemoteServiceApi {
        return services.remoteServiceApi
    }

    /**
     * The file upload service is returned here, while provideFileService returns
     * PartnerSummaryApi.
     */
    fun provideOrganizationService(services: ApiClient): FileUploadService {
        return services.fileUploadService
    }
}
