package app.schedule.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
class RunSuspendCallOne(private val task: SheetState) {
    /**
     * This suspends until task.hide() returns; any exception it throws reaches the caller.
     */
    suspend operator fun invoke() {
        task.hide()
    }
}
