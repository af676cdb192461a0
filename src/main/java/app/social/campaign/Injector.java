/*
 * Static setters that fill the dependency fields of a ScheduleFragment, one method per field, each
 * taking the fragment and one value. Every method assigns its argument straight to the field, with
 * no null check. A null argument is stored as is, a second call replaces the earlier value, and
 * the calls have no required order. Because the assignments are direct, the target fields must
 * stay reachable from this package. Method names, field names and value types do not always agree,
 * so check the assignment inside each method rather than relying on its name.
 */
package app.social.campaign;

import analytics.CompositeAnalytics;

import com.squareup.moshi.Moshi;

import app.campaign2.GetCampaignActivityUseCase;
import app.campaign2.GetResendToNonOpenersUseCase;
import app.campaign2.SaveAndScheduleCampaignUseCase;
import app.campaign2.SaveCampaignDetailsUseCase;
import app.account2.GetAccountEmailAddresses;
import app.campaign2.CreateResendToNonOpenersUseCase;
import app.account2.SendVerificationEmail;
import app.campaign2.GetEmailSendAllowanceUseCase;
import app.campaign2.DeleteResendToNonOpenersUseCase;

import campaign.content.CampaignManager;

import com.melvevex.content.generator.model.ContentGeneratorConfig;
import com.melvevex.dmarc.EmailAuthInfoConfig;

import app.config.CompositeConfigSource;

import refresh.GetSegmentsUseCase;

import app.social.ui.SocialAppPreferences;

import campaigns.dashboard.CampaignUIRegistry;
import campaigns.dashboard.CampaignUseCases;

import app.contacts3.GetContactListsUseCase;
import app.contacts3.CreateContactListUseCase;
import app.contacts3.UpdateContactListUseCase;
import app.contacts3.GetContactListUseCase;

import app.generator.UserAccess;

import app.service.GetObriLixPreviewUseCase;
import app.service.AddOrUpdatePhysicalAddressUseCase;

import app.drasarel.DrasaRelService;

import app.email.SubmitEmailRecFeedbackUseCase;
import app.email.MessageFactory;

import app.changeevent.UserAgentProvider;
import app.changeevent.AccessTokenProvider;

import app.telronia.ParamCallFactoryAlt;
import app.telronia.ParamCallFactory;
import app.telronia.RemoteCallFactory;
import app.telronia.SimpleCallFactory;

import app.prefs.AppPreferences;

import app.text.PermissionChecker;

import app.provider.Preference;

import app.campaign.CampaignPrivileges;

import app.campaigns.picker.CampaignDraft;

// This generated injector file is for the ScheduleFragment
public abstract class Injector {
    public static void injectGetContactListsUseCase(ScheduleFragment fragment, GetContactListsUseCase getContactListsUseCase) {
        fragment.getContactListsUseCase = getContactListsUseCase;
    }

    /**
     * Match values to setters by declared type, not by field name; here contactSelector holds a
     * GetObriLixPreviewUseCase.
     */
    public static void injectContactSelector(ScheduleFragment fragment, GetObriLixPreviewUseCase contactSelector) {
        fragment.contactSelector = contactSelector;
    }

    /**
     * One of three resend-to-non-openers setters: get is set here, create through
     * injectSessionFetcher, and delete through injectDeleteResendToNonOpenersUseCase.
     */
    public static void injectGetResendToNonOpenersUseCase(ScheduleFragment fragment, GetResendToNonOpenersUseCase getResendToNonOpenersUseCase) {
        fragment.getResendToNonOpenersUseCase = getResendToNonOpenersUseCase;
    }

    public static void injectGetSegmentsUseCase(ScheduleFragment fragment, GetSegmentsUseCase getSegmentsUseCase) {
        fragment.getSegmentsUseCase = getSegmentsUseCase;
    }

    public static void injectMessageFactory(ScheduleFragment fragment, MessageFactory messageFactory) {
        fragment.messageFactory = messageFactory;
    }

    /**
     * The fragment passes this Moshi on to its schedule view model.
     */
    public static void injectMoshi(ScheduleFragment fragment, Moshi moshi) {
        fragment.moshi = moshi;
    }

    /**
     * notificationHelper is typed AppPreferences; the name does not describe the type it holds.
     */
    public static void injectNotificationHelper(ScheduleFragment fragment, AppPreferences notificationHelper) {
        fragment.notificationHelper = notificationHelper;
    }

    /**
     * remoteParameters holds a CompositeConfigSource, the same type that SecondaryInjector places
     * in a field named appPreferences.
     */
    public static void injectRemoteParameters(ScheduleFragment fragment, CompositeConfigSource remoteParameters) {
        fragment.remoteParameters = remoteParameters;
    }

    public static void injectSaveAndScheduleCampaignUseCase(ScheduleFragment fragment, SaveAndScheduleCampaignUseCase saveAndScheduleCampaignUseCase) {
        fragment.saveAndScheduleCampaignUseCase = saveAndScheduleCampaignUseCase;
    }

    /**
     * saveCampaignDetailsUseCase and saveAndScheduleCampaignUseCase above are distinct fields with
     * distinct types.
     */
    public static void injectSaveCampaignDetailsUseCase(ScheduleFragment fragment, SaveCampaignDetailsUseCase saveCampaignDetailsUseCase) {
        fragment.saveCampaignDetailsUseCase = saveCampaignDetailsUseCase;
    }

    /**
     * The field and method names both end in UseCase, while the value is typed
     * SendVerificationEmail.
     */
    public static void injectSendVerificationEmailUseCase(ScheduleFragment fragment, SendVerificationEmail sendVerificationEmailUseCase) {
        fragment.sendVerificationEmailUseCase = sendVerificationEmailUseCase;
    }

    /**
     * jsonAdapter holds SocialAppPreferences; the Moshi instance is a separate field filled by
     * injectMoshi.
     */
    public static void injectJsonAdapter(ScheduleFragment fragment, SocialAppPreferences jsonAdapter) {
        fragment.jsonAdapter = jsonAdapter;
    }

    public static void injectSubmitEmailRecFeedbackUseCase(ScheduleFragment fragment, SubmitEmailRecFeedbackUseCase submitEmailRecFeedbackUseCase) {
        fragment.submitEmailRecFeedbackUseCase = submitEmailRecFeedbackUseCase;
    }

    public static void injectUpdateContactListUseCase(ScheduleFragment fragment, UpdateContactListUseCase updateContactListUseCase) {
        fragment.updateContactListUseCase = updateContactListUseCase;
    }

    /**
     * userAccessValidator is typed PermissionChecker; the UserAccess value goes to previewUseCase
     * instead.
     */
    public static void injectUserAccessValidator(ScheduleFragment fragment, PermissionChecker userAccessValidator) {
        fragment.userAccessValidator = userAccessValidator;
    }

    /**
     * First of four setters taking a Preference, along with injectAccountEmailsPref,
     * injectAccountInfoPref and injectAuthEmailGroupPref. The compiler cannot tell these apart. A
     * Preference passed to the wrong one fills the wrong field without any error, so each caller
     * must pick the setter matching the instance it holds.
     */
    public static void injectUserAccountStatusPref(ScheduleFragment fragment, Preference userAccountStatusPref) {
        fragment.userAccountStatusPref = userAccountStatusPref;
    }

    /**
     * featureFlags is typed UserAgentProvider; the field name does not describe the type.
     */
    public static void injectFeatureFlags(ScheduleFragment fragment, UserAgentProvider featureFlags) {
        fragment.featureFlags = featureFlags;
    }

    /**
     * accountRepository2 takes a AccessTokenProvider, while accountRepository below takes a CampaignManager.
     * They are distinct fields and not interchangeable.
     */
    public static void injectAccountRepository2(ScheduleFragment fragment, AccessTokenProvider accountRepository2) {
        fragment.accountRepository2 = accountRepository2;
    }

    /**
     * Only the choice of setter decides which Preference field receives this value.
     */
    public static void injectAccountEmailsPref(ScheduleFragment fragment, Preference accountEmailsPref) {
        fragment.accountEmailsPref = accountEmailsPref;
    }

    public static void injectAccountInfoPref(ScheduleFragment fragment, Preference accountInfoPref) {
        fragment.accountInfoPref = accountInfoPref;
    }

    public static void injectAddOrUpdatePhysicalAddressUseCase(ScheduleFragment fragment, AddOrUpdatePhysicalAddressUseCase addOrUpdatePhysicalAddressUseCase) {
        fragment.addOrUpdatePhysicalAddressUseCase = addOrUpdatePhysicalAddressUseCase;
    }

    /**
     * Same CompositeAnalytics type as SecondaryInjector.injectAnalytics, which writes a field of
     * the same name in CombinationFragment.
     */
    public static void injectAnalytics(ScheduleFragment fragment, CompositeAnalytics analytics) {
        fragment.analytics = analytics;
    }

    /**
     * Last of the four Preference setters; it sits apart from the other three, after
     * injectAnalytics.
     */
    public static void injectAuthEmailGroupPref(ScheduleFragment fragment, Preference authEmailGroupPref) {
        fragment.authEmailGroupPref = authEmailGroupPref;
    }

    public static void injectAccountRepository(ScheduleFragment fragment, CampaignManager accountRepository) {
        fragment.accountRepository = accountRepository;
    }

    public static void injectCampaignPrivileges(ScheduleFragment fragment, CampaignPrivileges campaignPrivileges) {
        fragment.campaignPrivileges = campaignPrivileges;
    }

    public static void injectCampaignUIRegistry(ScheduleFragment fragment, CampaignUIRegistry campaignUIRegistry) {
        fragment.campaignUIRegistry = campaignUIRegistry;
    }

    /**
     * campaignsUserPreferences holds a CampaignDraft, not a preferences type.
     */
    public static void injectCampaignsUserPreferences(ScheduleFragment fragment, CampaignDraft campaignsUserPreferences) {
        fragment.campaignsUserPreferences = campaignsUserPreferences;
    }

    /**
     * Singular method and field name for a CampaignUseCases value.
     */
    public static void injectCampaignUseCase(ScheduleFragment fragment, CampaignUseCases campaignUseCase) {
        fragment.campaignUseCase = campaignUseCase;
    }

    /**
     * The field name says check, while the type is GetEmailSendAllowanceUseCase.
     */
    public static void injectCheckEmailSendAllowanceUseCase(ScheduleFragment fragment, GetEmailSendAllowanceUseCase checkEmailSendAllowanceUseCase) {
        fragment.checkEmailSendAllowanceUseCase = checkEmailSendAllowanceUseCase;
    }

    public static void injectContentGeneratorConfig(ScheduleFragment fragment, ContentGeneratorConfig contentGeneratorConfig) {
        fragment.contentGeneratorConfig = contentGeneratorConfig;
    }

    /**
     * previewUseCase receives a UserAccess, not a preview type.
     */
    public static void injectPreviewUseCase(ScheduleFragment fragment, UserAccess previewUseCase) {
        fragment.previewUseCase = previewUseCase;
    }

    public static void injectCreateContactListUseCase(ScheduleFragment fragment, CreateContactListUseCase createContactListUseCase) {
        fragment.createContactListUseCase = createContactListUseCase;
    }

    /**
     * Method name and field differ: injectSessionFetcher writes createResendToNonOpenersUseCase,
     * completing the get and delete resend setters.
     */
    public static void injectSessionFetcher(ScheduleFragment fragment, CreateResendToNonOpenersUseCase sessionFetcher) {
        fragment.createResendToNonOpenersUseCase = sessionFetcher;
    }

    public static void injectDeleteResendToNonOpenersUseCase(ScheduleFragment fragment, DeleteResendToNonOpenersUseCase deleteResendToNonOpenersUseCase) {
        fragment.deleteResendToNonOpenersUseCase = deleteResendToNonOpenersUseCase;
    }

    public static void injectEmailAuthInfoConfig(ScheduleFragment fragment, EmailAuthInfoConfig emailAuthInfoConfig) {
        fragment.emailAuthInfoConfig = emailAuthInfoConfig;
    }

    public static void injectDrasaRel(ScheduleFragment fragment, DrasaRelService drasaRel) {
        fragment.drasaRel = drasaRel;
    }

    /**
     * The four call-factory setters write fields named after other roles. RemoteCallFactory goes
     * into campaignDraftStore, SimpleCallFactory into campaignSaver, ParamCallFactory into
     * campaignLoader, and ParamCallFactoryAlt into campaignStateHolder. A search for one of these
     * field names therefore finds a method with a different name.
     */
    public static void injectRemoteCallFactory(ScheduleFragment fragment, RemoteCallFactory remoteCallFactory) {
        fragment.campaignDraftStore = remoteCallFactory;
    }

    public static void injectSimpleCallFactory(ScheduleFragment fragment, SimpleCallFactory simpleCallFactory) {
        fragment.campaignSaver = simpleCallFactory;
    }

    public static void injectParamCallFactory(ScheduleFragment fragment, ParamCallFactory paramCallFactory) {
        fragment.campaignLoader = paramCallFactory;
    }

    public static void injectParamCallFactoryAlt(ScheduleFragment fragment, ParamCallFactoryAlt paramCallFactoryAlt) {
        fragment.campaignStateHolder = paramCallFactoryAlt;
    }

    /**
     * The method name ends in UseCase, while the type is GetAccountEmailAddresses.
     */
    public static void injectGetAccountEmailAddressesUseCase(ScheduleFragment fragment, GetAccountEmailAddresses getAccountEmailAddressesUseCase) {
        fragment.getAccountEmailAddressesUseCase = getAccountEmailAddressesUseCase;
    }

    /**
     * injectResourceFetcher writes getCampaignActivityUseCase; the method is not named after its
     * field.
     */
    public static void injectResourceFetcher(ScheduleFragment fragment, GetCampaignActivityUseCase resourceFetcher) {
        fragment.getCampaignActivityUseCase = resourceFetcher;
    }

    /**
     * This is a different field from getContactListsUseCase at the top: that one takes a
     * GetContactListsUseCase, this one a GetContactListUseCase. Both must be set.
     */
    public static void injectGetContactListUseCase(ScheduleFragment fragment, GetContactListUseCase getContactListUseCase) {
        fragment.getContactListUseCase = getContactListUseCase;
    }
}
