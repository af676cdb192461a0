/*
 * Fills the dependency fields of a HomeFragment from another class, one static method per field.
 * Each method takes the fragment and one object and stores that object, reading no field and
 * calling nothing on the argument, so the methods share no state beyond the fragment and can be
 * called in any order. The fifty setters write fifty distinct fields, so no setter overwrites
 * another's field. The writes are direct field access from a sibling class, so every target field
 * must stay visible within app.home; making one private breaks this file at compile time.
 */
package app.home;

import access.UserAccessValidator;

import app.di.AccountSessionManager;
import account.UserPreferences;

import analytics.CompositeAnalytics;

import app.campaign2.ActivityQuery;
import app.campaign2.CheckEmailSendAllowanceUseCase;
import campaign.CreateResendUseCase;
import app.campaign2.DeferredRequest;
import app.campaign2.PairSearch;
import app.campaign2.RawFetcher;
import app.contacts3.ReportSource;
import app.campaign2.ResourceFetcher;
import campaign.UpdateProfilesUseCase;

import campaignprefs.CampaignPreferences;

import com.melvevex.content.generator.model.ContentGeneratorConfig;
import com.melvevex.dmarc.EmailAuthInfoConfig;

import app.config.CompositeConfigSource;

import app.contacts3.ContactFilter;
import contacts.ContactListUseCase;
import contacts.GetContactListUseCase;
import contacts.UpdateContactListUseCase;

import campaign.content.CampaignService;

import app.telronia.ParamCallFactory;
import app.telronia.ParamCallFactoryAlt;
import app.telronia.RemoteCallFactory;
import app.telronia.SimpleCallFactory;

import campaigns.dashboard.CampaignUIRegistry;

import app.email.MessageFactory;
import app.email.TemplateFactory;

import app.drasarel.DrasaRelService;

import generator.FeatureAllowance;

import json.JsonConverter;

import app.library.LibraryUseCases;

import navigation.NavigationController;

import prefs.PreferenceCache;

import app.campaign.CampaignPrivileges;

import refresh.Builder;

import app.service.ServiceFactory;
import app.service.UrlFactory;

import session.EmailAccess;
import session.UserAgent;

import app.social3.SocialPostUseCases;
import app.social3.SocialProfileUseCases;
import app.social3.SocialVideoUseCases;

import app.social.ui.SocialAppPreferences;

/**
 * Static setters, one per HomeFragment field. Each assigns its argument directly, with no null
 * check, and a repeat call replaces the earlier value. A setter's name and the field it writes
 * often differ, so go by the field being assigned. A null fragment throws NullPointerException.
 */
public abstract class HomeStateSettersKt {
    /**
     * setCampaignList writes campaignActivityUseCase, and the parameter name listUseCase matches
     * neither the method nor the field.
     */
    public static void setCampaignList(HomeFragment fragment, ResourceFetcher listUseCase) {
        fragment.campaignActivityUseCase = listUseCase;
    }

    /**
     * The field contactListUseCase takes GetContactListUseCase, while the ContactListUseCase type
     * goes to createContactListUseCase through setCampaignDetails.
     */
    public static void setCampaignFilter(HomeFragment fragment, GetContactListUseCase contactListUseCase) {
        fragment.contactListUseCase = contactListUseCase;
    }

    public static void setCampaignSort(HomeFragment fragment, ContactFilter contactListsUseCase) {
        // contactListsUseCase differs from contactListUseCase by one letter, but it takes a
        // ContactFilter rather than a GetContactListUseCase, so passing one where the other is
        // expected fails to compile.
        fragment.contactListsUseCase = contactListsUseCase;
    }

    public static void setUserSession(HomeFragment fragment, UrlFactory obriLixPreviewUseCase) {
        // obriLixPreviewUseCase is typed UrlFactory, while generateObriLixUseCase, set by
        // setErrorState, is a RemoteCallFactory, so each needs its own call.
        fragment.obriLixPreviewUseCase = obriLixPreviewUseCase;
    }

    /**
     * Resend-to-non-openers wiring is split across three setters: this one, setPreviewState
     * (create) and setEditorState (delete).
     */
    public static void setDraftState(HomeFragment fragment, UpdateProfilesUseCase resendToNonOpenersUseCase) {
        // The field is typed UpdateProfilesUseCase, and nothing here ties it to the create or
        // delete field, so setting it alone leaves those two unchanged.
        fragment.resendToNonOpenersUseCase = resendToNonOpenersUseCase;
    }

    public static void setAnalyticsTracker(HomeFragment fragment, Builder segmentsUseCase) {
        // segmentsUseCase takes a Builder from the refresh package; the analytics field is written
        // by setCampaignRepository, not here.
        fragment.segmentsUseCase = segmentsUseCase;
    }

    public static void setNavigationController(HomeFragment fragment, MessageFactory subjectPreheaderRecsUseCase) {
        // setNavigationController writes subjectPreheaderRecsUseCase, a MessageFactory; the
        // NavigationController type goes to overlayUserPreferences through setPreferenceStore.
        fragment.subjectPreheaderRecsUseCase = subjectPreheaderRecsUseCase;
    }

    public static void setResourceProvider(HomeFragment fragment, JsonConverter moshi) {
        fragment.moshi = moshi;
    }

    public static void setAccountSettings(HomeFragment fragment, LibraryUseCases myLibraryUseCases) {
        fragment.myLibraryUseCases = myLibraryUseCases;
    }

    public static void setPreferenceStore(HomeFragment fragment, NavigationController overlayUserPreferences) {
        // overlayUserPreferences is a NavigationController, unlike userPreferences
        // (UserPreferences, via setCampaignCache) and campaignsUserPreferences
        // (CampaignPreferences, via setMediaState).
        fragment.overlayUserPreferences = overlayUserPreferences;
    }

    public static void setEventBus(HomeFragment fragment, CompositeConfigSource remoteParameters) {
        // remoteParameters holds a CompositeConfigSource; setEventBus writes no other field.
        fragment.remoteParameters = remoteParameters;
    }

    public static void setListingState(HomeFragment fragment, ReportSource saveAndScheduleCampaignUseCase) {
        // saveAndScheduleCampaignUseCase takes a ReportSource, while saveCampaignDetailsUseCase
        // below takes an ActivityQuery, so a mix-up between the two fails to compile.
        fragment.saveAndScheduleCampaignUseCase = saveAndScheduleCampaignUseCase;
    }

    public static void setStatusFilter(HomeFragment fragment, ActivityQuery saveCampaignDetailsUseCase) {
        fragment.saveCampaignDetailsUseCase = saveCampaignDetailsUseCase;
    }

    public static void setHomeState(HomeFragment fragment, RawFetcher sendVerificationEmailUseCase) {
        // sendVerificationEmailUseCase is typed RawFetcher; setHomeState writes only this field.
        fragment.sendVerificationEmailUseCase = sendVerificationEmailUseCase;
    }

    public static void setDispatcher(HomeFragment fragment, SocialAppPreferences socialAppPreferences) {
        // setDispatcher writes socialAppPreferences, a SocialAppPreferences, which is separate
        // from the three social use-case fields that follow.
        fragment.socialAppPreferences = socialAppPreferences;
    }

    /**
     * Social use cases are spread over setRefreshState, setSyncState and setSelectionState, each
     * with its own type.
     */
    public static void setRefreshState(HomeFragment fragment, SocialPostUseCases socialPostUseCases) {
        fragment.socialPostUseCases = socialPostUseCases;
    }

    public static void setSyncState(HomeFragment fragment, SocialProfileUseCases socialProfileUseCases) {
        fragment.socialProfileUseCases = socialProfileUseCases;
    }

    public static void setSelectionState(HomeFragment fragment, SocialVideoUseCases socialVideoUseCases) {
        fragment.socialVideoUseCases = socialVideoUseCases;
    }

    public static void setScrollState(HomeFragment fragment, TemplateFactory submitEmailRecFeedbackUseCase) {
        // submitEmailRecFeedbackUseCase takes a TemplateFactory, while subjectPreheaderRecsUseCase
        // takes a MessageFactory; both types come from app.email and are not interchangeable.
        fragment.submitEmailRecFeedbackUseCase = submitEmailRecFeedbackUseCase;
    }

    public static void setSearchState(HomeFragment fragment, UpdateContactListUseCase updateContactListUseCase) {
        // updateContactListUseCase is one of four contact-list fields, beside contactListUseCase,
        // contactListsUseCase and createContactListUseCase, each set by a different setter with a
        // different type.
        fragment.updateContactListUseCase = updateContactListUseCase;
    }

    public static void setFilterState(HomeFragment fragment, UseCases useCases) {
        // UseCases has no import, so the name resolves to a type in app.home itself.
        fragment.useCases = useCases;
    }

    public static void setBannerState(HomeFragment fragment, UserAccessValidator userAccessValidator) {
        fragment.userAccessValidator = userAccessValidator;
    }

    public static void setFailedState(HomeFragment fragment, UserAgent userAgent) {
        fragment.userAgent = userAgent;
    }

    public static void setCampaignCache(HomeFragment fragment, UserPreferences userPreferences) {
        fragment.userPreferences = userPreferences;
    }

    public static void setAccountInfo(HomeFragment fragment, EmailAccess accessToken) {
        // accessToken is typed EmailAccess, from the same session package as the UserAgent that
        // setFailedState stores.
        fragment.accessToken = accessToken;
    }

    /**
     * Five setters take PreferenceCache: accountEmailsPref, accountInfoPref, accountStatusPref,
     * authEmailGroupPref and basicUserInfoPref. A swapped call still compiles, so check the target
     * field.
     */
    public static void setOutboxQueue(HomeFragment fragment, PreferenceCache accountEmailsPref) {
        fragment.accountEmailsPref = accountEmailsPref;
    }

    /**
     * Writes accountInfoPref; it has the same parameter type as the other four PreferenceCache
     * setters.
     */
    public static void setSentQueue(HomeFragment fragment, PreferenceCache accountInfoPref) {
        fragment.accountInfoPref = accountInfoPref;
    }

    /**
     * Writes accountStatusPref; it has the same parameter type as the other four PreferenceCache
     * setters.
     */
    public static void setDraftQueue(HomeFragment fragment, PreferenceCache accountStatusPref) {
        fragment.accountStatusPref = accountStatusPref;
    }

    public static void setContactSource(HomeFragment fragment, ServiceFactory addOrUpdatePhysicalAddressUseCase) {
        // setContactSource writes addOrUpdatePhysicalAddressUseCase, typed ServiceFactory; the
        // UrlFactory from the same package goes to obriLixPreviewUseCase instead.
        fragment.addOrUpdatePhysicalAddressUseCase = addOrUpdatePhysicalAddressUseCase;
    }

    public static void setCampaignRepository(HomeFragment fragment, CompositeAnalytics analytics) {
        // The analytics field takes a CompositeAnalytics, and this setter, not
        // setAnalyticsTracker, is the one that writes it.
        fragment.analytics = analytics;
    }

    public static void setTemplateStore(HomeFragment fragment, AccountSessionManager appLoginManager) {
        fragment.appLoginManager = appLoginManager;
    }

    /**
     * Writes authEmailGroupPref; it has the same parameter type as the other four PreferenceCache
     * setters.
     */
    public static void setFailedQueue(HomeFragment fragment, PreferenceCache authEmailGroupPref) {
        fragment.authEmailGroupPref = authEmailGroupPref;
    }

    /**
     * Writes basicUserInfoPref; it has the same parameter type as the other four PreferenceCache
     * setters.
     */
    public static void setPendingQueue(HomeFragment fragment, PreferenceCache basicUserInfoPref) {
        fragment.basicUserInfoPref = basicUserInfoPref;
    }

    public static void setCampaignMetrics(HomeFragment fragment, CampaignService campaignManager) {
        fragment.campaignManager = campaignManager;
    }

    public static void setScheduleState(HomeFragment fragment, CampaignPrivileges campaignPrivileges) {
        fragment.campaignPrivileges = campaignPrivileges;
    }

    public static void setUserProfile(HomeFragment fragment, CampaignUIRegistry campaignUIRegistry) {
        fragment.campaignUIRegistry = campaignUIRegistry;
    }

    public static void setMediaState(HomeFragment fragment, CampaignPreferences campaignsUserPreferences) {
        fragment.campaignsUserPreferences = campaignsUserPreferences;
    }

    public static void setGeneratorState(HomeFragment fragment, CheckEmailSendAllowanceUseCase checkEmailSendAllowanceUseCase) {
        fragment.checkEmailSendAllowanceUseCase = checkEmailSendAllowanceUseCase;
    }

    public static void setGeneratorConfig(HomeFragment fragment, ContentGeneratorConfig contentGeneratorConfig) {
        fragment.contentGeneratorConfig = contentGeneratorConfig;
    }

    public static void setTrackingState(HomeFragment fragment, FeatureAllowance contentGeneratorPrivileges_) {
        // The field contentGeneratorPrivileges takes a FeatureAllowance, which is separate from
        // contentGeneratorConfig, set just above.
        fragment.contentGeneratorPrivileges = contentGeneratorPrivileges_;
    }

    public static void setCampaignDetails(HomeFragment fragment, ContactListUseCase contactListUseCase_) {
        // createContactListUseCase takes a ContactListUseCase; setCampaignDetails writes only this
        // field.
        fragment.createContactListUseCase = contactListUseCase_;
    }

    public static void setPreviewState(HomeFragment fragment, CreateResendUseCase createResendToNonOpenersUseCase_) {
        fragment.createResendToNonOpenersUseCase = createResendToNonOpenersUseCase_;
    }

    public static void setEditorState(HomeFragment fragment, PairSearch deleteResendToNonOpenersUseCase_) {
        fragment.deleteResendToNonOpenersUseCase = deleteResendToNonOpenersUseCase_;
    }

    public static void setEmailAuthConfig(HomeFragment fragment, EmailAuthInfoConfig emailAuthInfoConfig_) {
        fragment.emailAuthInfoConfig = emailAuthInfoConfig_;
    }

    public static void setLoadingState(HomeFragment fragment, DrasaRelService drasaRel_) {
        // drasaRel holds a DrasaRelService and is written only by setLoadingState in this class.
        fragment.drasaRel = drasaRel_;
    }

    /**
     * Content generation is wired through four setters: setErrorState, setEmptyState,
     * setRetryState and setNetworkState.
     */
    public static void setErrorState(HomeFragment fragment, RemoteCallFactory generateObriLixUseCase_) {
        fragment.generateObriLixUseCase = generateObriLixUseCase_;
    }

    public static void setEmptyState(HomeFragment fragment, SimpleCallFactory generateEmailPreviewUseCase_) {
        // generateEmailPreviewUseCase takes a SimpleCallFactory, distinct from the
        // RemoteCallFactory stored in generateObriLixUseCase.
        fragment.generateEmailPreviewUseCase = generateEmailPreviewUseCase_;
    }

    public static void setRetryState(HomeFragment fragment, ParamCallFactory generateEmailTextUseCase_) {
        fragment.generateEmailTextUseCase = generateEmailTextUseCase_;
    }

    /**
     * ParamCallFactory and ParamCallFactoryAlt are distinct types, so generateEmailTextUseCase and
     * generateTextUseCase cannot be swapped without a compile error.
     */
    public static void setNetworkState(HomeFragment fragment, ParamCallFactoryAlt generateTextUseCase_) {
        fragment.generateTextUseCase = generateTextUseCase_;
    }

    public static void setResendState(HomeFragment fragment, DeferredRequest deferredRequest_) {
        // deferredRequest holds a DeferredRequest; setResendState does not touch the three
        // resend-to-non-openers fields.
        fragment.deferredRequest = deferredRequest_;
    }
}
