package account.plans

import analytics.CompositeAnalytics
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.viewModelScope
import app.account.AccountStatus
import app.account.Level
import app.account.PlanInfo
import app.di5.PlansAndFeaturesUseCases
import app.util2.AppLog
import com.melvevex.toolkit.R
import com.melvevex.toolkit.account.plans.PlansAndFeaturesSegment
import com.melvevex.toolkit.account.plans.models.LocalizedText
import com.melvevex.toolkit.account.plans.models.PlansFeaturesTable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import mvi.MviViewModel
import java.util.Currency
import java.util.Locale

/**
 * ViewModel for the Plans and Features screen using MVI pattern.
 * Handles segment selection, data loading, and user actions.
 *
 * **Country Code Strategy:**
 * - Uses the cached billing country code when it is present and not blank
 * - Otherwise fetches it from the server via the billing country code use case
 * - Falls back to locale-based country code if the server call yields nothing
 *
 * **Role-Based Button Hiding:**
 * - Only users with [Level.LevelOne] see action buttons (Upgrade, Contact Us, Learn More)
 * - The user roles use case returns a list of levels; presence of [Level.LevelOne] grants access
 * - Users without LevelOne role see read-only plan details (no action buttons)
 *
 */
class PlansAndFeaturesViewModel(
    private val analytics: CompositeAnalytics,
    private val plansAndFeaturesUseCases: PlansAndFeaturesUseCases,
    initialState: UiState = UiState(),
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : MviViewModel<PlansAndFeaturesViewModel.UiState>(MutableStateFlow(initialState)) {

    /**
     * Resolved once on first use; a later in-app language change is not seen by this instance.
     */
    private val locale: Lazy<Locale> = lazy {
        getAppLocale()
    }

    fun getLocale(): Locale = locale.value

    /**
     * Determines the app's current locale, considering in-app language preferences.
     *
     * @return The app's current locale if in-app language is set; otherwise, the device default locale
     */
    private fun getAppLocale(): Locale {
        val appLocaleList = AppCompatDelegate.getApplicationLocales()
        return if (appLocaleList.isEmpty) {
            Locale.getDefault()
        } else {
            // The first entry is the preferred app language; a null entry falls back to the device
            // default.
            appLocaleList.get(0) ?: Locale.getDefault()
        }
    }

    /**
     * Handle action text tap events and execute the appropriate action.
     */
    fun onCallToAction(callToAction: UpgradeAction): Job = viewModelScope.launch(coroutineDispatcher) {
        analytics.trackEvent("U:PlansCTATapped")

        // Before any load the state has no country code, so the locale's country is used.
        val countryCode = currentState.getCountryCode()?.lowercase() ?: getLocale().country.lowercase()
        when (callToAction) {
            UpgradeAction.UpgradeNow, UpgradeAction.LearnMore -> {
                val upgradeNowUrl = (plansAndFeaturesUseCases.planAndFeatureCTA
                    .fetch(countryCode) as Result<String>).getOrNull() ?: "https://company.example"
                sendEffect(UiEvent.OpenWebUrl(upgradeNowUrl))
            }

            UpgradeAction.ContactUs -> {
                val supportPhoneNumber =
                    (plansAndFeaturesUseCases.getSupportPhoneNumber.produce(countryCode) as Result<String?>).getOrNull()
                // A missing number still sends "tel:" with nothing after it.
                sendEffect(UiEvent.CallSupport("tel:${supportPhoneNumber ?: ""}"))
            }
        }
    }

    /**
     * Handle close sheet action.
     */
    fun onCloseSheet(): Job = viewModelScope.launch(coroutineDispatcher) {
        sendEffect(UiEvent.CloseSheet)
    }

    /**
     * Load data for the current segment, then track the screen view.
     */
    fun trackPlansAndFeaturesScreen(): Job = viewModelScope.launch(coroutineDispatcher) {
        // Loading first means the tracked version comes from the loaded table; it is 0 if loading
        // failed.
        loadSegmentData(currentState.segment)
        val currentTable = currentState.dataTable
        val documentVersion = currentTable?.version ?: 0
        val properties = mapOf("document_version" to documentVersion)
        analytics.trackEventWithProperties("S:Plans And Features", properties)
    }

    /**
     * Localize price by replacing a bare currency symbol with the locale-appropriate one.
     *
     * Strategy:
     * 1. Get the resolved price text for the current locale and country code
     * 2. If that text is only the $ symbol, determine the currency from the country code
     * 3. Return the locale-appropriate currency symbol instead
     * 4. Fallback to original price text if localization fails
     */
    fun getLocalizedPrice(localizedText: LocalizedText): String {
        val originalPrice = localizedText.resolve(getLocale(), currentState.getCountryCode())
        var localizedPrice = originalPrice

        // Only apply localization if price text is just the $ symbol
        if (localizedPrice.trim() == "$") {
            // A blank or missing country leaves the bare "$" as is.
            val countryCode = currentState.getCountryCode()?.ifBlank { null }
            if (countryCode != null) {
                // Example: region "gb" with language "en" gives GBP and "£". Any failure building
                // the locale or finding the currency falls back to the original text.
                try {
                    // Use country code to determine currency symbol for proper localization
                    val locale = Locale
                        .Builder()
                        .setRegion(countryCode.lowercase())
                        .setLanguage(getLocale().language.ifBlank { null } ?: "en")
                        .build()
                    val currency = Currency.getInstance(locale)
                    val currencySymbol = currency.getSymbol(locale)
                    localizedPrice = currencySymbol
                } catch (e: Throwable) {
                    // Fallback to original price
                    localizedPrice = originalPrice
                }
            }
        }

        return localizedPrice
    }

    /**
     * Handle platform selection changes.
     * Only loads data if the segment has actually changed to avoid redundant loading.
     */
    fun onPlatformSelected(segment: PlansAndFeaturesSegment) = viewModelScope.launch(coroutineDispatcher) {
        if (currentState.segment != segment) {
            // Example: segment App is reported as "app".
            val devicePlatform = segment.name.lowercase()
            val properties = mapOf("platform" to devicePlatform)
            analytics.setUserProperties("U:PlansPlatformTapped", properties)
            loadSegmentData(segment)
        }
    }

    /**
     * Get the text for an action in the app's language.
     * @param action The action to get text for (UpgradeNow, ContactUs, LearnMore)
     * @return The action text, or empty string if not found
     */
    fun getActionText(action: UpgradeAction): String = (plansAndFeaturesUseCases.planAndFeatureCTA
        .fetchWith(action, getLocale().language) as Result<String>).getOrNull() ?: ""

    /**
     * Load data for the selected segment.
     * Fetches billing and Play Store country codes, plan details, user roles and the plans table.
     */
    suspend fun loadSegmentData(segment: PlansAndFeaturesSegment) {
        // The segment is stored before loading starts, so a repeat tap on the same segment during
        // a load is ignored by onPlatformSelected.
        setState(currentState.copy(segment = segment, isBusy = true))

        try {
            // Fetch billing country code
            val ctctBillingCountryCode = currentState.ctctBillingCountryCode?.takeIf {
                // A blank cached value counts as missing. The chain is cached billing code, then
                // server value lowercased, then the locale's country.
                it.isNotBlank()
            } ?: (plansAndFeaturesUseCases.getBillingCountryCode.produce() as Result<String?>).getOrNull()?.lowercase()
            ?: getLocale().country.lowercase()

            // Fetch Play Store country code
            val playStorePlayStoreCountryCode = currentState.playStoreCountryCode?.takeIf {
                // Unlike the billing code, this has no locale fallback and may stay null, in which
                // case getCountryCode uses the billing code.
                it.isNotBlank()
            } ?: (plansAndFeaturesUseCases.getPlayStoreCountryCode.resolve() as Result<String>).getOrNull()?.lowercase()

            // Fetch Plan details if not already loaded
            if (currentState.planDetails == null) {
                // Plan details are kept in state, so switching segments does not refetch them.
                plansAndFeaturesUseCases.getPlanDetails.callSuspend().onSuccess { planDetails ->
                    setState(currentState.copy(planDetails = planDetails))
                }.onFailure { exception ->
                    AppLog.error("Failed to load plan details", exception)
                    sendEffect(
                        UiEvent.DataError(
                            R.string.plans_and_feature_data_error_message,
                            R.string.plans_and_feature_data_error_title,
                        ),
                    )
                    // This return exits loadSegmentData, not only the lambda, so the roles and
                    // table are not fetched; the finally block still clears isBusy.
                    return
                }
            }

            // Fetch user roles if not already loaded
            if (currentState.userRoles.isNullOrEmpty()) {
                // Roles are refetched when the cached list is null or empty, not only when null.
                plansAndFeaturesUseCases.getUserRoles.callSuspend().onSuccess { userRoles ->
                    setState(currentState.copy(userRoles = userRoles))
                }.onFailure { exception ->
                    AppLog.logErrorWithException(exception, "Failed to load user role")
                    sendEffect(
                        UiEvent.DataError(
                            R.string.plans_and_feature_data_error_message,
                            R.string.plans_and_feature_data_error_title,
                        ),
                    )
                    // Exits loadSegmentData without loading the table; isBusy is still cleared by
                    // the finally block.
                    return
                }
            }

            // Load data using the load plans and features use case
            (plansAndFeaturesUseCases.loadPlansAndFeaturesData
                .lookupPlan(segment, ctctBillingCountryCode) as Result<PlansFeaturesTable>)
                .onSuccess { dataTable ->
                    // Update state with loaded data
                    setState(
                        currentState.copy(
                            dataTable = dataTable,
                            ctctBillingCountryCode = ctctBillingCountryCode,
                            playStoreCountryCode = playStorePlayStoreCountryCode,
                            isBusy = false,
                        ),
                    )
                }.onFailure { exception ->
                    AppLog.logErrorWithException(exception, "Failed to load plans and features data")
                    sendEffect(
                        UiEvent.DataError(
                            R.string.plans_and_feature_data_error_message,
                            R.string.plans_and_feature_data_error_title,
                        ),
                    )
                }
        } catch (exception: Exception) {
            AppLog.logErrorWithException(exception, "Error loading plans and features data")
            sendEffect(
                UiEvent.DataError(
                    R.string.plans_and_feature_data_error_message,
                    R.string.plans_and_feature_data_error_title,
                ),
            )
        } finally {
            // Runs on every exit path, including the early returns and caught exceptions, so the
            // busy flag never stays set.
            setState(currentState.copy(isBusy = false))
        }
    }

    /**
     * UI State for the Plans and Features screen.
     */
    data class UiState(
        val segment: PlansAndFeaturesSegment = PlansAndFeaturesSegment.App,
        val dataTable: PlansFeaturesTable? = null,
        val ctctBillingCountryCode: String? = null,
        val playStoreCountryCode: String? = null,
        val planDetails: PlanInfo? = null,
        val userRoles: List<Level>? = null,
        val isBusy: Boolean = false,
    ) {
        /**
         * Returns the country code to display.
         */
        fun getCountryCode(): String? = playStoreCountryCode ?: ctctBillingCountryCode

        /**
         * Checks if the user has the required role to see action buttons.
         */
        fun hasRequiredRole(): Boolean = userRoles?.contains(Level.LevelOne) == true

        /**
         * Returns the primary action based on user role, account status, plan type, and country.
         */
        fun getPrimaryAction(): UpgradeAction? {
            val plans = planDetails ?: return null
            // Early return if the plan type is unknown
            val planType = plans.resolvePlanType() ?: return null

            // Role check
            if (!hasRequiredRole()) {
                return null
            }

            // Country code check
            if (dataTable == null || getCountryCode() == null) {
                return null
            }
            // Case-insensitive, so "US" and "us" both pass. Any other known country gets ContactUs
            // whatever the plan state.
            if (getCountryCode()?.lowercase() != "us") {
                return UpgradeAction.ContactUs
            }

            // Checks run in a fixed order: plan present, plan type known, role, table and country
            // loaded, country, then account status.
            return when {
                // Always show "Upgrade now" for cancelled accounts
                planType == AccountStatus.Cancelled -> UpgradeAction.UpgradeNow
                else -> {
                    // With no current plan type no action is shown, except for cancelled accounts
                    // handled above.
                    val currentPlanType = plans.currentPlanType ?: return null
                    when {
                        // Substring match ignoring case, e.g. "Gold Plus" gives LearnMore.
                        currentPlanType.contains("GOLD", ignoreCase = true) -> UpgradeAction.LearnMore
                        else -> UpgradeAction.UpgradeNow
                    }
                }
            }
        }
    }

    /**
     * One-off events for actions that don't belong in state.
     */
    sealed class UiEvent {
        data class DataError(val messageId: Int, val titleId: Int) : UiEvent()
        data object CloseSheet : UiEvent()
        data class CallSupport(val phoneNumber: String) : UiEvent()
        data class OpenWebUrl(val url: String) : UiEvent()
    }

    companion object
}
