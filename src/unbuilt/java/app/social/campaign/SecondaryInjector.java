/*
 * Static setters that fill the dependency fields of a CombinationFragment, one field per method,
 * each given the fragment and a single value. Each method assigns its argument straight to the
 * field. A null is stored unchanged, a repeated call overwrites the earlier value, and the calls
 * can run in any order. The target fields must be reachable from this package. Several field names
 * do not describe their types, so read the assignment rather than the name.
 */
package app.social.campaign;

import analytics.CompositeAnalytics;

import app.prefs.AppPreferences;

import json.JsonParser;

import app.lifecycle.Block;
import app.lifecycle.BoxKt;

import app.campaign2.RetainDataFragment;

import campaign.content.CampaignService;

import app.library.upload.UploadRepository;

import app.social3.SocialPostUseCases;
import app.social3.SocialProfileUseCases;

import app.library.LibraryUseCases;

import app.config.CompositeConfigSource;

import app.di.AccountPrefs;

import account2.AccountRepository;

// This generated injector file is for the CombinationFragment
public abstract class SecondaryInjector {
    public static void injectAnalytics(CombinationFragment fragment, CompositeAnalytics analytics) {
        fragment.analytics = analytics;
    }

    /**
     * draftStore is typed AppPreferences, while the field named appPreferences holds a
     * CompositeConfigSource.
     */
    public static void injectDraftStore(CombinationFragment fragment, AppPreferences draftStore) {
        fragment.draftStore = draftStore;
    }

    public static void injectCampaignManager(CombinationFragment fragment, CampaignService campaignManager) {
        fragment.campaignManager = campaignManager;
    }

    public static void injectBlock(CombinationFragment fragment, Block block) {
        fragment.block = block;
    }

    public static void injectUploadRepository(CombinationFragment fragment, UploadRepository uploadRepository) {
        fragment.uploadRepository = uploadRepository;
    }

    /**
     * moshi is typed JsonParser here, unlike ScheduleFragment, whose moshi field takes
     * com.squareup.moshi.Moshi.
     */
    public static void injectMoshi(CombinationFragment fragment, JsonParser moshi) {
        fragment.moshi = moshi;
    }

    public static void injectMyLibraryUseCases(CombinationFragment fragment, LibraryUseCases myLibraryUseCases) {
        fragment.myLibraryUseCases = myLibraryUseCases;
    }

    /**
     * permissionManager is typed BoxKt, from the same lifecycle package as the Block set by
     * injectBlock.
     */
    public static void injectPermissionManager(CombinationFragment fragment, BoxKt permissionManager) {
        fragment.permissionManager = permissionManager;
    }

    public static void injectAppPreferences(CombinationFragment fragment, CompositeConfigSource appPreferences) {
        fragment.appPreferences = appPreferences;
    }

    /**
     * renameCampaignUseCase holds a RetainDataFragment.
     */
    public static void injectRenameCampaignUseCase(CombinationFragment fragment, RetainDataFragment renameCampaignUseCase) {
        fragment.renameCampaignUseCase = renameCampaignUseCase;
    }

    public static void injectSocialPostUseCases(CombinationFragment fragment, SocialPostUseCases socialPostUseCases) {
        fragment.socialPostUseCases = socialPostUseCases;
    }

    public static void injectSocialProfileUseCases(CombinationFragment fragment, SocialProfileUseCases socialProfileUseCases) {
        fragment.socialProfileUseCases = socialProfileUseCases;
    }

    public static void injectUserAccountInfoManager(CombinationFragment fragment, AccountRepository userAccountInfoManager) {
        fragment.userAccountInfoManager = userAccountInfoManager;
    }

    public static void injectUserPreferences(CombinationFragment fragment, AccountPrefs userPreferences) {
        fragment.userPreferences = userPreferences;
    }
}
