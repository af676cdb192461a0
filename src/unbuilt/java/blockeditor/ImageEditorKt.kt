package blockeditor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.layout.ImageBlock
import ui.ImageBlockContent
import y1.h

@Composable
fun ImageEditor(component: ImageBlock) {
    // Keyed by component.id, so each image block keeps a separate presenter. fitToScreen is fixed
    // to true here.
    val presenter = viewModel(ImageToolbarPresenter::class.java, key = component.id)
    ImageBlockContent(
        imageState = presenter.stateFlow.collectAsState().value,
        modifier = Modifier.h(),
        fitToScreen = true
    )
}
