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
 * stored as is. Parameter names do not match their types or targets; go by the body. For example,
 * injectTracker sets basicUserInfoPref and injectAnalytics sets safeTranscendWebViewClient.
 * Because these are plain field writes, they must run before the activity reads the fields.
 * Calling a method twice keeps only the last value.
 */
public abstract class AccountDetailsInjector {
    public static void injectDetailsPresenter(AccountDetailsActivity instance, AccountSettingsUseCases detailsPresenter) {
        instance.accountSettingsUseCases = detailsPresenter;
    }

    public static void injectDetailsView(AccountDetailsActivity instance, CompositeAnalytics detailsView) {
        instance.analytics = detailsView;
    }

    public static void injectNavigator(AccountDetailsActivity instance, AccountSessionManager navigator) {
        instance.appLoginManager = navigator;
    }

    public static void injectTracker(AccountDetailsActivity instance, Preference tracker) {
        instance.basicUserInfoPref = tracker;
    }

    public static void injectSettings(AccountDetailsActivity instance, CancelSubscriptionUseCases settings) {
        instance.cancelSubscriptionUseCases = settings;
    }

    public static void injectRepository(AccountDetailsActivity instance, ConsentManager repository) {
        instance.consentManager = repository;
    }

    public static void injectLogger(AccountDetailsActivity instance, CustomTabsHelper logger) {
        instance.customTabConnector = logger;
    }

    public static void injectSession(AccountDetailsActivity instance, DrasaRelService session) {
        instance.drasaRel = session;
    }

    public static void injectHelper(AccountDetailsActivity instance, NotificationUseCases helper) {
        instance.notificationUseCases = helper;
    }

    public static void injectValidator(AccountDetailsActivity instance, PlansAndFeaturesUseCases validator) {
        instance.plansAndFeaturesUseCases = validator;
    }

    public static void injectFormatter(AccountDetailsActivity instance, CompositeConfigSource formatter) {
        instance.remoteParameters = formatter;
    }

    public static void injectAnalytics(AccountDetailsActivity instance, LinkOpeningWebViewClient analytics) {
        instance.safeTranscendWebViewClient = analytics;
    }

    public static void injectConfig(AccountDetailsActivity instance, SocialProfileUseCases config) {
        instance.socialProfileUseCases = config;
    }
}
