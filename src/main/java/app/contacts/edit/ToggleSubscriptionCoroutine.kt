package app.contacts.edit

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun toggleSubscriptionCoroutine(isSubscribed: Boolean, injector: ModalBottomSheetState) {
    // true calls show() and false calls hide(); exactly one of them runs per call.
    when (isSubscribed) {
        true -> injector.show()
        false -> injector.hide()
    }
}
