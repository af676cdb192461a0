package app.campaign.analytics

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * Calls [SheetState.expand] on the target when [persistAll] is true, otherwise [SheetState.hide].
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class ConditionalPersistJob(
    private val persistAll: Boolean,
    private val target: SheetState,
) {
    suspend operator fun invoke() {
        when (persistAll) {
            true -> target.expand()
            false -> target.hide()
        }
    }
}
