/*
 * Renders a video block by collecting a presenter's state and drawing it at full width through the
 * image block content.
 */
package blockeditor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.layout.ImageBlock
import ui.ImageBlockContent

@Composable
fun VideoEditor(component: ImageBlock) {
  // Keying by component.id gives each block its own presenter, so two video blocks never share
  // state.
  val viewModel = viewModel<VideoEditorPresenter>(key = component.id)

  val state by viewModel.stateFlow.collectAsState()

  // Video blocks reuse the image component; the state holds the video's thumbnail.
  ImageBlockContent(state = state, modifier = Modifier.fillMaxWidth())
}
