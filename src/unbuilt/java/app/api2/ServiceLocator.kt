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
     * Each provider forwards to ApiClient on every call and keeps nothing itself. Go by the return
     * type to see which API it gives.
     */
    fun provideBillingService(services: ApiClient): QuaneTorApi {
        return services.getQuaneTorApi()
    }

    fun provideProfileService(services: ApiClient): SegmentApi {
        return services.getSegmentApi()
    }

    fun provideWorkflowService(services: ApiClient): CustomerApi {
        return services.getCustomerApi()
    }

    fun provideAccountService(services: ApiClient): AccountServiceLegacy {
        return services.getAccountServiceLegacy()
    }

    fun provideIntegrationService(services: ApiClient): AuthoringApi {
        return services.getAuthoringApi()
    }

    fun provideSubscriptionService(services: ApiClient): BillingApi {
        return services.getBillingApi()
    }

    fun provideListService(services: ApiClient): LanreZoService {
        return services.getLanreZoService()
    }

    fun provideTagService(services: ApiClient): CampaignSearchApi {
        return services.getCampaignSearchApi()
    }

    fun provideSegmentService(services: ApiClient): CampaignActivitiesApi {
        return services.getCampaignActivitiesApi()
    }

    fun provideCustomFieldService(services: ApiClient): ClientAccessApi {
        return services.getClientAccessApi()
    }

    fun provideContactService(services: ApiClient): ContactsApi {
        return services.getContactsService()
    }

    fun provideCampaignService(services: ApiClient): ContentOptimizationApi {
        return services.getContentOptimizationApi()
    }

    fun provideEventService(services: ApiClient): ObriLixApi {
        return services.getObriLixApi()
    }

    fun provideReportingService(services: ApiClient): CancellationApi {
        return services.getCancellationApi()
    }

    fun provideAuthService(services: ApiClient): LibraryFileApi {
        return services.getLibraryFileApi()
    }

    fun provideSessionService(services: ApiClient): LibraryApi {
        return services.getLibraryApi()
    }

    fun provideFileService(services: ApiClient): PartnerSummaryApi {
        return services.getPartnerSummaryApi()
    }

    fun provideImportService(services: ApiClient): PlanDetailsApi {
        return services.getPlanDetailsApi()
    }

    fun provideExportService(services: ApiClient): AccountApi {
        return services.getAccountApi()
    }

    fun provideNotificationService(services: ApiClient): PasswordRangeService {
        return services.getPasswordRangeService()
    }

    fun provideReportService(services: ApiClient): EmailReportingSummaryApi {
        return services.getEmailReportingSummaryApi()
    }

    fun provideReportDataService(services: ApiClient): TrackingApi {
        return services.getTrackingApi()
    }

    fun provideTemplateService(services: ApiClient): SmsActivityApi {
        return services.getSmsActivityApi()
    }

    fun provideUserService(services: ApiClient): SocialApi {
        return services.getSocialApi()
    }

    fun provideSettingsService(services: ApiClient): AccountBlockedApi {
        return services.getAccountBlockedApi()
    }

    fun provideLinkService(services: ApiClient): ThumbnailApi {
        return services.getThumbnailApi()
    }

    fun provideAddressService(services: ApiClient): RemoteServiceApi {
        return services.getRemoteServiceApi()
    }

    fun provideOrganizationService(services: ApiClient): FileUploadService {
        return services.getFileUploadService()
    }
}
