/*
 * Static setters that fill the dependency fields of an AccountSettingsActivity by plain
 * assignment, one field per method. Each method takes the target activity and one collaborator and
 * stores it with no null check and no return value, so whatever is passed, including null, becomes
 * the field's value. The methods share no state and may run in any order. Until its setter is
 * called, a field keeps whatever value it had before, so activity code that reads a field depends
 * on that setter having run first.
 */
package account.settings;

import app.account2.AccountSettingsUseCases;

import analytics.CompositeAnalytics;

import app.di.AccountSessionManager;

import app.provider.Preference;

import app.settings2.NotificationUseCases;

import app.di5.PlansAndFeaturesUseCases;

import app.social3.SocialProfileUseCases;

import app.config.CompositeConfigSource;

import app.drasarel.DrasaRelService;

import app.resources.CustomTabsHelper;

import app.transcend.LinkOpeningWebViewClient;

import consent.ConsentManager;

import subscription.cancel.CancelSubscriptionUseCases;

import com.melvevex.toolkit.account.settings.AccountSettingsActivity;

public abstract class AccountSettingsInjector {

    public static void injectAccountSettingsUseCases(AccountSettingsActivity accountSettingsActivity, AccountSettingsUseCases accountSettings) {
        accountSettingsActivity.accountSettingsUseCases = accountSettings;
    }

    public static void injectAnalytics(AccountSettingsActivity accountSettingsActivity, CompositeAnalytics compositeAnalytics) {
        accountSettingsActivity.analytics = compositeAnalytics;
    }

    /**
     * The AccountSessionManager goes into the field named appLoginManager; the field name and the
     * parameter type differ, so trace reads by the field name.
     */
    public static void injectAppLoginManager(AccountSettingsActivity accountSettingsActivity, AccountSessionManager accountSessionManager) {
        accountSettingsActivity.appLoginManager = accountSessionManager;
    }

    /**
     * Calling this again replaces the stored Preference, and the activity keeps no reference to
     * the previous one.
     */
    public static void injectBasicUserInfoPref(AccountSettingsActivity accountSettingsActivity, Preference preference) {
        accountSettingsActivity.basicUserInfoPref = preference;
    }

    public static void injectCancelSubscriptionUseCases(AccountSettingsActivity accountSettingsActivity, CancelSubscriptionUseCases cancelSubscriptionUseCases) {
        accountSettingsActivity.cancelSubscriptionUseCases = cancelSubscriptionUseCases;
    }

    public static void injectConsentManager(AccountSettingsActivity accountSettingsActivity, ConsentManager consentManager) {
        accountSettingsActivity.consentManager = consentManager;
    }

    /**
     * The CustomTabsHelper lands in customTabConnector, another field whose name does not match
     * its type.
     */
    public static void injectCustomTabConnector(AccountSettingsActivity accountSettingsActivity, CustomTabsHelper customTabsHelper) {
        accountSettingsActivity.customTabConnector = customTabsHelper;
    }

    public static void injectDrasaRel(AccountSettingsActivity accountSettingsActivity, DrasaRelService drasaRelService) {
        accountSettingsActivity.drasaRel = drasaRelService;
    }

    public static void injectNotificationUseCases(AccountSettingsActivity accountSettingsActivity, NotificationUseCases notificationUseCases) {
        accountSettingsActivity.notificationUseCases = notificationUseCases;
    }

    public static void injectPlansAndFeaturesUseCases(AccountSettingsActivity accountSettingsActivity, PlansAndFeaturesUseCases plansAndFeaturesUseCases) {
        accountSettingsActivity.plansAndFeaturesUseCases = plansAndFeaturesUseCases;
    }

    /**
     * The CompositeConfigSource is stored as remoteParameters;
     * HelpActivityInjector.injectRemoteParameters stores the same type into HelpActivity under the
     * same field name.
     */
    public static void injectRemoteParameters(AccountSettingsActivity accountSettingsActivity, CompositeConfigSource compositeConfigSource) {
        accountSettingsActivity.remoteParameters = compositeConfigSource;
    }

    /**
     * A LinkOpeningWebViewClient is stored in safeTranscendWebViewClient; as with every setter
     * here, a second call overwrites the first.
     */
    public static void injectSafeTranscendWebViewClient(AccountSettingsActivity accountSettingsActivity, LinkOpeningWebViewClient linkOpeningWebViewClient) {
        accountSettingsActivity.safeTranscendWebViewClient = linkOpeningWebViewClient;
    }

    public static void injectSocialProfileUseCases(AccountSettingsActivity accountSettingsActivity, SocialProfileUseCases socialProfileUseCases) {
        accountSettingsActivity.socialProfileUseCases = socialProfileUseCases;
    }
}
