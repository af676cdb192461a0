/*
 * Static setters that each write one dependency straight into a field of a
 * CampaignSelectionActivity. Each method is a single assignment: it does no null check and returns
 * nothing, and a second call for the same field replaces the earlier value. The class is abstract
 * and keeps no state, so the methods are called without an instance. A setter's name does not tell
 * which field it fills, so read the parameter type and the field it writes. The activity lives in
 * another package, so every field written here has to be public for these assignments to compile.
 */
package app.campaign.creation;

import analytics.CompositeAnalytics;

import app.account.sync.SyncManager;

import app.campaign2.EmptyMarker;
import app.campaign2.IdFetcher;
import app.campaign2.KeyFetcher;
import app.campaign2.MapSupplier;
import app.campaign2.ResultSupplier;
import app.campaign2.SearchByNameQuery;

import app.campaigns.picker.CampaignDraft;

import app.changeevent.UserAgentProvider;
import app.changeevent.AccessTokenProvider;

import app.config.CompositeConfigSource;

import app.telronia.ParamCallFactory;
import app.telronia.ParamCallFactoryAlt;
import app.telronia.RemoteCallFactory;
import app.telronia.SimpleCallFactory;

import app.drasarel.DrasaRelService;

import app.generator.UserAccess;

import app.library.LibraryUseCases;

import app.prefs.AppPreferences;

import app.provider.Preference;

import app.social.ui.SocialAppPreferences;

import app.social3.SocialPostUseCases;
import app.social3.SocialProfileUseCases;
import app.social3.SocialVideoUseCases;

import app.text.PermissionChecker;

import com.squareup.moshi.Moshi;

import com.melvevex.content.generator.model.ContentGeneratorConfig;
import com.melvevex.toolkit.campaign.CampaignSelectionActivity;

public abstract class CampaignActivityBindings {
    public static void setSettings(CampaignSelectionActivity activity, AccessTokenProvider thunk) {
        activity.token = thunk;
    }

    public static void setSummary(CampaignSelectionActivity activity, PermissionChecker permissionChecker) {
        activity.userAccessValidator = permissionChecker;
    }

    public static void setFooter(CampaignSelectionActivity activity, UserAgentProvider resultThunk) {
        activity.userAgent = resultThunk;
    }

    /**
     * Takes the same Preference type as setDraft, so the compiler cannot catch the two being
     * swapped; this one fills accountStatusPref and setDraft fills accountInfoPref.
     */
    public static void setSchedule(CampaignSelectionActivity activity, Preference schedulePreference) {
        activity.accountStatusPref = schedulePreference;
    }

    /**
     * Fills accountInfoPref; passing the status preference here would still compile and put it in
     * the account-info slot.
     */
    public static void setDraft(CampaignSelectionActivity activity, Preference draftPreference) {
        activity.accountInfoPref = draftPreference;
    }

    public static void setClient(CampaignSelectionActivity activity, CompositeAnalytics analytics) {
        activity.analytics = analytics;
    }

    /**
     * An AppPreferences value lands in campaignListUseCase, so that field's declared type must
     * accept AppPreferences for this line to compile.
     */
    public static void setTemplate(CampaignSelectionActivity activity, AppPreferences appPreferences) {
        activity.campaignListUseCase = appPreferences;
    }

    /**
     * The KeyFetcher is kept as campaignWithNameExists.
     */
    public static void setPresenter(CampaignSelectionActivity activity, KeyFetcher keyFetcher) {
        activity.campaignWithNameExists = keyFetcher;
    }

    public static void setCampaign(CampaignSelectionActivity activity, CampaignDraft campaignDraft) {
        activity.campaignsUserPreferences = campaignDraft;
    }

    public static void setGeneratorConfig(CampaignSelectionActivity activity, ContentGeneratorConfig config) {
        activity.contentGeneratorConfig = config;
    }

    public static void setListener(CampaignSelectionActivity activity, UserAccess userAccess) {
        activity.contentGeneratorPrivileges = userAccess;
    }

    /**
     * The SearchByNameQuery goes into createObriLix.
     */
    public static void setRepository(CampaignSelectionActivity activity, SearchByNameQuery searchByNameQuery) {
        activity.createObriLix = searchByNameQuery;
    }

    public static void setNavigator(CampaignSelectionActivity activity, DrasaRelService drasaRelService) {
        activity.drasaRel = drasaRelService;
    }

    /**
     * The four call-factory setters from here on differ only by parameter type, and that type is
     * what routes each factory to its field: RemoteCallFactory, SimpleCallFactory,
     * ParamCallFactory and ParamCallFactoryAlt fill generateObriLixUseCase,
     * generateEmailPreviewUseCase, generateEmailTextUseCase and generateTextUseCase, in that
     * order.
     */
    public static void setFilter(CampaignSelectionActivity activity, RemoteCallFactory remoteCallFactory) {
        activity.generateObriLixUseCase = remoteCallFactory;
    }

    public static void setSorter(CampaignSelectionActivity activity, SimpleCallFactory simpleCallFactory) {
        activity.generateEmailPreviewUseCase = simpleCallFactory;
    }

    public static void setPager(CampaignSelectionActivity activity, ParamCallFactory paramCallFactory) {
        activity.generateEmailTextUseCase = paramCallFactory;
    }

    public static void setAdapter(CampaignSelectionActivity activity, ParamCallFactoryAlt paramCallFactoryAlt) {
        activity.generateTextUseCase = paramCallFactoryAlt;
    }

    /**
     * This setter and the next two take ResultSupplier, MapSupplier and IdFetcher, and fill
     * getCPETemplates, getIndustryCategoriesUseCase and getTemplatePreview, in that order.
     */
    public static void setLogger(CampaignSelectionActivity activity, ResultSupplier resultSupplier) {
        activity.getCPETemplates = resultSupplier;
    }

    public static void setDialog(CampaignSelectionActivity activity, MapSupplier mapSupplier) {
        activity.getIndustryCategoriesUseCase = mapSupplier;
    }

    public static void setTracker(CampaignSelectionActivity activity, IdFetcher idFetcher) {
        activity.getTemplatePreview = idFetcher;
    }

    /**
     * An EmptyMarker is what the activity keeps as campaignPreviewUseCase.
     */
    public static void setMenu(CampaignSelectionActivity activity, EmptyMarker emptyMarker) {
        activity.campaignPreviewUseCase = emptyMarker;
    }

    /**
     * Assigns the field named moshi. Keep the parameter type in step with that field's declared
     * type.
     */
    public static void setToolbar(CampaignSelectionActivity activity, Moshi moshi) {
        activity.moshi = moshi;
    }

    public static void setBanner(CampaignSelectionActivity activity, LibraryUseCases libraryUseCases) {
        activity.myLibraryUseCases = libraryUseCases;
    }

    /**
     * The CompositeConfigSource is stored under remoteParameters.
     */
    public static void setDrawer(CampaignSelectionActivity activity, CompositeConfigSource configSource) {
        activity.remoteParameters = configSource;
    }

    public static void setProgress(CampaignSelectionActivity activity, SocialAppPreferences socialAppPreferences) {
        activity.socialAppPreferences = socialAppPreferences;
    }

    /**
     * This setter and the next two fill the post, profile and video use-case fields, and only
     * their parameter types tell them apart.
     */
    public static void setValidator(CampaignSelectionActivity activity, SocialPostUseCases socialPostUseCases) {
        activity.socialPostUseCases = socialPostUseCases;
    }

    public static void setFormatter(CampaignSelectionActivity activity, SocialProfileUseCases socialProfileUseCases) {
        activity.socialProfileUseCases = socialProfileUseCases;
    }

    public static void setMapper(CampaignSelectionActivity activity, SocialVideoUseCases socialVideoUseCases) {
        activity.socialVideoUseCases = socialVideoUseCases;
    }

    /**
     * The SyncManager is stored as campaignUseCase.
     */
    public static void setLoader(CampaignSelectionActivity activity, SyncManager syncManager) {
        activity.campaignUseCase = syncManager;
    }
}
