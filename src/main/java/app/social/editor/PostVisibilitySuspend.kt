package app.social.editor

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

/**
 * Exactly one of show() or hide() runs per call, chosen by isPublic.
 */
@OptIn(ExperimentalMaterialApi::class)
suspend fun PostVisibilitySuspend(isPublic: Boolean, controller: ModalBottomSheetState) {
    if (isPublic) {
        controller.show()
    } else {
        controller.hide()
    }
}
