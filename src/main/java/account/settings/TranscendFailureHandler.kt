package account.settings

import app.util2.AppLog
import com.melvevex.toolkit.R
import account.settings.SocialSettingsViewModel.UiEvent

/**
 * Operation that handles Transcend request failures.
 *
 * Logs the error and displays the generic error message when the request doesn't succeed.
 */
internal class TranscendFailureHandler(
    private val succeeded: Boolean,
    private val viewModel: SocialSettingsViewModel,
) {
    suspend operator fun invoke() {
        // On success nothing is logged and no event is sent.
        if (!succeeded) {
            AppLog.error("Transcend request failed")
            viewModel.sendEvent(UiEvent.ShowError(R.string.error_generic))
        }
    }
}
