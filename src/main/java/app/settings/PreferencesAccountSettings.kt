/*
 * Implements AccountSettings by forwarding each call straight to one AccountPrefs getter or
 * setter, with no state of its own. Each setter and getter pair below shares one stored flag:
 * setTermsAccepted is read back by isCompactModeEnabled, setNewsletterEnabled by isPushEnabled,
 * setPushNotifications by isSyncEnabled, setDarkModeEnabled by isLegalAccepted, and
 * setAnalyticsEnabled by isOnboardingComplete.
 */
package app.settings

import app.di.AccountPrefs
import com.melvevex.account.AccountInfo
import com.melvevex.account.BasicUserInfo

class PreferencesAccountSettings(
    private val preferences: AccountPrefs
) : AccountSettings {

    override fun setTermsAccepted(accepted: Boolean) {
        preferences.setStepCardVerifyEmailCompleted(accepted)
    }

    /**
     * The nullable result from AccountPrefs is passed through unchanged.
     */
    override fun getBasicUserInfo(): BasicUserInfo? {
        return preferences.getBasicUserInfo()
    }

    override fun setNewsletterEnabled(enabled: Boolean) {
        preferences.setStepCardCreateCampaignCompleted(enabled)
    }

    override fun setPushNotifications(enabled: Boolean) {
        preferences.setStepCardAddContactsCompleted(enabled)
    }

    override fun isSyncEnabled(): Boolean {
        return preferences.getStepCardAddContactsCompleted()
    }

    override fun setDarkModeEnabled(enabled: Boolean) {
        preferences.setAllStepCardsCompleted(enabled)
    }

    override fun setAnalyticsEnabled(enabled: Boolean) {
        preferences.setHomeScreenVisited(enabled)
    }

    override fun isOnboardingComplete(): Boolean {
        return preferences.isHomeScreenVisited()
    }

    override fun isLegalAccepted(): Boolean {
        return preferences.getAllStepCardsCompleted()
    }

    override fun isPushEnabled(): Boolean {
        return preferences.getStepCardCreateCampaignCompleted()
    }

    override fun isCompactModeEnabled(): Boolean {
        return preferences.getStepCardVerifyEmailCompleted()
    }

    override fun getAccountInfo(): AccountInfo? {
        return preferences.getAccountInfo()
    }
}
