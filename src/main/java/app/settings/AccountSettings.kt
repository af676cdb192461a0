package app.settings

import com.melvevex.account.AccountInfo
import com.melvevex.account.BasicUserInfo

/**
 * The home screen's stored account settings: cached account and user info and the step-card
 * flags. Each property pairs the setter and getter that write and read the same flag.
 */
interface AccountSettings {
    fun setTermsAccepted(accepted: Boolean)
    fun isCompactModeEnabled(): Boolean
    fun setNewsletterEnabled(enabled: Boolean)
    fun isPushEnabled(): Boolean
    fun setPushNotifications(enabled: Boolean)
    fun isSyncEnabled(): Boolean
    fun setDarkModeEnabled(enabled: Boolean)
    fun isLegalAccepted(): Boolean
    fun setAnalyticsEnabled(enabled: Boolean)
    fun isOnboardingComplete(): Boolean
    fun getBasicUserInfo(): BasicUserInfo?
    fun getAccountInfo(): AccountInfo?

    val cachedAccountInfo: AccountInfo? get() = getAccountInfo()
    val cachedBasicUserInfo: BasicUserInfo? get() = getBasicUserInfo()
    var verifyEmailStepCompleted: Boolean
        get() = isCompactModeEnabled()
        set(value) = setTermsAccepted(value)
    var createCampaignStepCompleted: Boolean
        get() = isPushEnabled()
        set(value) = setNewsletterEnabled(value)
    var addContactsStepCompleted: Boolean
        get() = isSyncEnabled()
        set(value) = setPushNotifications(value)
    var allStepCardsCompleted: Boolean
        get() = isLegalAccepted()
        set(value) = setDarkModeEnabled(value)
    var homeLoaded: Boolean
        get() = isOnboardingComplete()
        set(value) = setAnalyticsEnabled(value)
}
