/*
 * Static setters that write HelpActivity's five dependency fields by plain assignment, one per
 * method and with no checks, so a later call for the same field overwrites the earlier value.
 */
package app.help;

import analytics.CompositeAnalytics;

import app.config.CompositeConfigSource;

import app.lifecycle.HelpViewModelFactory;

import app.prefs.AppPreferences;

import app.resources.CustomTabsHelper;

import com.melvevex.toolkit.help.HelpActivity;

public abstract class HelpActivityInjector {

    public static void injectAnalytics(HelpActivity helpActivity, CompositeAnalytics analytics) {
        helpActivity.analytics = analytics;
    }

    /**
     * The field navigationController receives an AppPreferences object; the type passed here, not
     * the field name, shows what the activity actually holds.
     */
    public static void injectNavigationController(HelpActivity helpActivity, AppPreferences appPreferences) {
        helpActivity.navigationController = appPreferences;
    }

    public static void injectCustomTabConnector(HelpActivity helpActivity, CustomTabsHelper customTabsHelper) {
        helpActivity.customTabConnector = customTabsHelper;
    }

    public static void injectRemoteParameters(HelpActivity helpActivity, CompositeConfigSource compositeConfigSource) {
        helpActivity.remoteParameters = compositeConfigSource;
    }

    public static void injectViewModelFactory(HelpActivity helpActivity, HelpViewModelFactory helpViewModelFactory) {
        helpActivity.viewModelFactory = helpViewModelFactory;
    }
}
