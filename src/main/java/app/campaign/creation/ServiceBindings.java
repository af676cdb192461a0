/*
 * Static setters that place six dependencies into fields of SendTestEmailFragment, one plain
 * assignment each with no checks, so a repeated call overwrites the field. The fragment sits in
 * this same package, so its fields need only package access for these writes.
 */
package app.campaign.creation;

import analytics.CompositeAnalytics;

import app.account.sync.SyncManager;

import app.di.AccountPrefs;

import app.font2.FontManager;

import account2.UserAccountInfoManager;

import campaign.content.CampaignManager;

public abstract class ServiceBindings {
    public static void setSender(SendTestEmailFragment fragment, CompositeAnalytics analytics) {
        fragment.analytics = analytics;
    }

    public static void setReceiver(SendTestEmailFragment fragment, CampaignManager campaignManager) {
        fragment.campaignManager = campaignManager;
    }

    /**
     * The FontManager is kept under the name fontUtils.
     */
    public static void setHandler(SendTestEmailFragment fragment, FontManager fontUtils) {
        fragment.fontUtils = fontUtils;
    }

    public static void setResolver(SendTestEmailFragment fragment, SyncManager syncManager) {
        fragment.syncManager = syncManager;
    }

    public static void setConverter(SendTestEmailFragment fragment, UserAccountInfoManager userAccountInfoManager) {
        fragment.userAccountInfoManager = userAccountInfoManager;
    }

    /**
     * An AccountPrefs value fills userPreferences.
     */
    public static void setValidator(SendTestEmailFragment fragment, AccountPrefs userPreferences) {
        fragment.userPreferences = userPreferences;
    }
}
