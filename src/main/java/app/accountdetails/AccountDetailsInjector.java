/*
 * Static setters fill the dependency fields of AccountDetailsActivity, one setter per dependency,
 * thirteen in all. The class is abstract and keeps no state, so it only groups these methods. A
 * caller passes the activity and a value, and the value lands in the matching field.
 * AccountDetailsActivity is in another package, so every field written here must be public for
 * these assignments to compile. Renaming a field or narrowing its visibility breaks the matching
 * setter.
 */
package app.accountdetails;

import analytics.CompositeAnalytics;

import app.account2.AccountSettingsUseCases;

import app.config.CompositeConfigSource;

import app.di.AccountSessionManager;

import app.di5.PlansAndFeaturesUseCases;

import app.drasarel.DrasaRelService;

import app.provider.Preference;

import app.resources.CustomTabsHelper;

import app.settings2.NotificationUseCases;

import app.social3.SocialProfileUseCases;

import app.transcend.LinkOpeningWebViewClient;

import com.melvevex.toolkit.account.details.AccountDetailsActivity;

import consent.ConsentManager;

import subscription.cancel.CancelSubscriptionUseCases;

/**
 * Each method writes exactly one activity field and does no null check, so a null argument is
 * stored as is. Because these are plain field writes, they must run before the activity reads the
 * fields.
 * Calling a method twice keeps only the last value.
 */
public abstract class AccountDetailsInjector {
    public static void injectAccountSettingsUseCases(AccountDetailsActivity instance, AccountSettingsUseCases accountSettingsUseCases) {
        instance.accountSettingsUseCases = accountSettingsUseCases;
    }

    public static void injectAnalytics(AccountDetailsActivity instance, CompositeAnalytics analytics) {
        instance.analytics = analytics;
    }

    /**
     * The type and the names differ here: an AccountSessionManager is stored in the field named
     * appLoginManager. Search by the field name when tracing where it is read.
     */
    public static void injectAppLoginManager(AccountDetailsActivity instance, AccountSessionManager appLoginManager) {
        instance.appLoginManager = appLoginManager;
    }

    public static void injectBasicUserInfoPref(AccountDetailsActivity instance, Preference basicUserInfoPref) {
        instance.basicUserInfoPref = basicUserInfoPref;
    }

    public static void injectCancelSubscriptionUseCases(AccountDetailsActivity instance, CancelSubscriptionUseCases cancelSubscriptionUseCases) {
        instance.cancelSubscriptionUseCases = cancelSubscriptionUseCases;
    }

    public static void injectConsentManager(AccountDetailsActivity instance, ConsentManager consentManager) {
        instance.consentManager = consentManager;
    }

    /**
     * A CustomTabsHelper is stored in the field named customTabConnector. The field holds the same
     * reference that was passed in, not a copy, so later changes to that object are visible
     * through the activity.
     */
    public static void injectCustomTabConnector(AccountDetailsActivity instance, CustomTabsHelper customTabConnector) {
        instance.customTabConnector = customTabConnector;
    }

    public static void injectDrasaRel(AccountDetailsActivity instance, DrasaRelService drasaRel) {
        instance.drasaRel = drasaRel;
    }

    public static void injectNotificationUseCases(AccountDetailsActivity instance, NotificationUseCases notificationUseCases) {
        instance.notificationUseCases = notificationUseCases;
    }

    public static void injectPlansAndFeaturesUseCases(AccountDetailsActivity instance, PlansAndFeaturesUseCases plansAndFeaturesUseCases) {
        instance.plansAndFeaturesUseCases = plansAndFeaturesUseCases;
    }

    /**
     * The CompositeConfigSource instance is kept in the field named remoteParameters, so read the
     * type and the field name together when following its use.
     */
    public static void injectRemoteParameters(AccountDetailsActivity instance, CompositeConfigSource remoteParameters) {
        instance.remoteParameters = remoteParameters;
    }

    public static void injectSafeTranscendWebViewClient(AccountDetailsActivity instance, LinkOpeningWebViewClient safeTranscendWebViewClient) {
        instance.safeTranscendWebViewClient = safeTranscendWebViewClient;
    }

    public static void injectSocialProfileUseCases(AccountDetailsActivity instance, SocialProfileUseCases socialProfileUseCases) {
        instance.socialProfileUseCases = socialProfileUseCases;
    }
}
