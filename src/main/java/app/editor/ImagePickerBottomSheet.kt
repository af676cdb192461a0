/*
 * Shows a scrollable bottom sheet with three image sources and hands the chosen image back to the
 * previous screen. Each button registers a callback on the event listener. When that callback
 * later fires, any non-null result is stored under "pickedImage" in the previous back stack
 * entry's saved state, wrapped in a PickedImage with the cpeId. The sheet is then popped. A null
 * result still pops the sheet, so the previous screen gets no new value. If the listener is null,
 * tapping a button does nothing.
 */
package app.editor

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.lifecycle.EventListener

/**
 * cpeId is not read here; it is only copied into each PickedImage.
 */
@Composable
fun ImagePickerBottomSheet(
    navController: NavController,
    eventListener: EventListener?,
    cpeId: String,
) {
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 20.dp),
    ) {
        Icon(
            imageVector = Icons.Default.DragHandle,
            contentDescription = "Drag bar",
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
        )
        TextButton(
            onClick = {
                launchUrlPicker(eventListener, navController, cpeId)
            },
            modifier = Modifier
                .align(Alignment.Start)
                .clip(CircleShape),
            content = ComposableSingletons.primaryLabel,
        )
        // Each choice is separated from the next by a 20dp gap.
        Spacer(modifier = Modifier.height(20.dp))
        TextButton(
            onClick = {
                launchGalleryPicker(eventListener, navController, cpeId)
            },
            modifier = Modifier
                .align(Alignment.Start)
                .clip(CircleShape),
            content = ComposableSingletons.secondaryLabel,
        )
        Spacer(modifier = Modifier.height(20.dp))
        TextButton(
            onClick = {
                launchCameraPicker(eventListener, navController, cpeId)
            },
            modifier = Modifier
                .align(Alignment.Start)
                .clip(CircleShape),
            content = ComposableSingletons.tertiaryLabel,
        )
    }
}

private fun launchUrlPicker(
    eventListener: EventListener?,
    navController: NavController,
    cpeId: String,
) {
    // The callback is only registered when the button is tapped. The listener's value is cast to
    // String?, so a non-null value of any other type throws ClassCastException.
    eventListener?.onSessionResumed { url ->
        onUrlPicked(navController, cpeId, url as String?)
    }
}

private fun onUrlPicked(
    navController: NavController,
    cpeId: String,
    uri: String?,
) {
    // A URL arrives as a String and is parsed into a Uri here, while the gallery and camera paths
    // already receive a Uri.
    if (uri != null) {
        // If there is no previous entry, nothing is stored, but the pop below still runs.
        navController.previousBackStackEntry?.savedStateHandle
            ?.set("pickedImage", PickedImage(cpeId = cpeId, imageUri = Uri.parse(uri)))
    }
    // The pop runs whether or not a value arrived, so a null result simply closes the sheet.
    navController.popBackStack()
}

private fun launchGalleryPicker(
    eventListener: EventListener?,
    navController: NavController,
    cpeId: String,
) {
    // Gallery results come through onSessionStopped and are cast to Uri?.
    eventListener?.onSessionStopped { uri ->
        onGalleryImagePicked(navController, cpeId, uri as Uri?)
    }
}

private fun onGalleryImagePicked(
    navController: NavController,
    cpeId: String,
    uri: Uri?,
) {
    if (uri != null) {
        // All three paths write to the same key, so a later pick overwrites an earlier one.
        navController.previousBackStackEntry?.savedStateHandle
            ?.set("pickedImage", PickedImage(cpeId = cpeId, imageUri = uri))
    }
    navController.popBackStack()
}

private fun launchCameraPicker(
    eventListener: EventListener?,
    navController: NavController,
    cpeId: String,
) {
    // Camera results come through onSessionStarted and are cast to Uri?.
    eventListener?.onSessionStarted { uri ->
        onCameraImagePicked(navController, cpeId, uri as Uri?)
    }
}

private fun onCameraImagePicked(
    navController: NavController,
    cpeId: String,
    uri: Uri?,
) {
    if (uri != null) {
        navController.previousBackStackEntry?.savedStateHandle
            ?.set("pickedImage", PickedImage(cpeId = cpeId, imageUri = uri))
    }
    navController.popBackStack()
}
