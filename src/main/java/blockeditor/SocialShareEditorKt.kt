/*
 * Shows the Social Share block in the editor by obtaining a SocialShareEditorModel keyed by the
 * block's id and rendering its collected state with SocialShareContent, with showAll set to true.
 */
package blockeditor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import app.layout.SocialShareComponent
import ui.SocialShareComponentState
import ui.SocialShareContent

/**
 * SocialShareEditorKt.kt
 *
 * Entry point for the Social Share block editor.
 */

@Composable
fun SocialShareEditor(component: SocialShareComponent) {
    val viewModel = viewModel<SocialShareEditorModel>(key = component.id)

    SocialShareContent(
        selectShareState(viewModel.stateFlow.collectAsState()),
        showAll = true,
    )
}
/**
 * Casts the collected value to SocialShareComponentState; a state of any other type would throw
 * ClassCastException.
 */
private fun selectShareState(state: State<Any>): SocialShareComponentState
    = state.value as SocialShareComponentState
