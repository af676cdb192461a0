/*
 * Hides the given bottom sheet when invoked, suspending until the hide finishes.
 */
package app.campaign.analytics

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal class SuspendingPersistJob(private val target: SheetState) {
    suspend operator fun invoke() {
        target.hide()
    }
}
