/*
 * Applies a saved settings choice: records and stores privacy consent when both flags are known,
 * forwards the social toggle to the view model, then hides the overlay.
 */
package account.settings

import analytics.CompositeAnalytics
import analytics.trackPrivacyConsentChanged
import androidx.compose.runtime.MutableState
import consent.ConsentManager

suspend fun saveSettingsCoroutine(analyticsEnabled:Boolean? , functionalEnabled: Boolean?,
                                  analytics: CompositeAnalytics, consentManager: ConsentManager,
                                  viewModel: SocialSettingsViewModel, socialEnabled: Boolean,
                                  overlayState: MutableState<Boolean>) {
    // If either flag is null, neither tracking nor the consent update runs, yet the social toggle
    // and overlay still proceed.
    if (analyticsEnabled != null && functionalEnabled != null) {
        analytics.trackPrivacyConsentChanged(
            analyticsConsent = analyticsEnabled,
            functionalConsent = functionalEnabled
        )
        consentManager.updateConsents(analyticsEnabled, functionalEnabled)
    }
    viewModel.onSocialSettingsToggled(socialEnabled)
    // Runs last, once the preceding calls have returned.
    overlayState.value = false
}
