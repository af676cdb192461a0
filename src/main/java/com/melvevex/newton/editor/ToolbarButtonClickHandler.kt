/*
 * Callback that passes the clicked toolbar ButtonId straight to the view model's toolbar click
 * handler.
 */
package com.melvevex.newton.editor

class ToolbarButtonClickHandler(private val viewModel: EditorViewModel) : (ButtonId) -> Unit {
    override operator fun invoke(button: ButtonId) {
        viewModel.onToolbarButtonClicked(button)
    }
}
