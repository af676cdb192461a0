package app.social4

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

/**
 * The flag is fixed at construction, so an instance always runs the same branch.
 */
@OptIn(ExperimentalMaterialApi::class)
class AccountConnectionEffect(
    private val connected: Boolean,
    private val controller: ModalBottomSheetState,
) {
    // Runs one of the state's two suspending transitions depending on the flag.
    suspend fun invoke() {
        if (connected) controller.show() else controller.hide()
    }
}
