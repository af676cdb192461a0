package blockeditor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.layout.ImageBlock
import ui.ImageBlockContent
import androidx.compose.foundation.layout.fillMaxWidth

@Composable
fun ImageEditor(component: ImageBlock) {
    // Keyed by component.id, so each image block keeps a separate presenter. fullWidth is fixed
    // to true here.
    val presenter = viewModel(ImageToolbarPresenter::class.java, key = component.id)
    ImageBlockContent(
        state = presenter.stateFlow.collectAsState().value,
        modifier = Modifier.fillMaxWidth(),
        fullWidth = true
    )
}
