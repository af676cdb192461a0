/*
 * Shows the Social Follow block in the editor by obtaining a SocialFollowEditor keyed by the
 * block's id, so each block has its own instance, and rendering its collected state with
 * SocialFollowContent.
 */
package blockeditor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import app.layout.SocialFollowBlock
import ui.SocialFollowComponentState
import ui.SocialFollowContent

/**
 * SocialFollowEditorKt.kt
 *
 * Entry point for the Social Follow block editor.
 */

@Composable
fun SocialFollowEditor(component: SocialFollowBlock) {
    val viewModel = viewModel<SocialFollowEditor>(key = component.id)

    SocialFollowContent(
        selectFollowState(viewModel.stateFlow.collectAsState()),
        enabled = true,
    )
}
/**
 * The collected value is typed Any here and cast back to the follow state.
 */
private fun selectFollowState(state: State<Any>): SocialFollowComponentState
    = state.value as SocialFollowComponentState
