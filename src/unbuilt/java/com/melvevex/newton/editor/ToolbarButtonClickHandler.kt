package com.melvevex.newton.editor

/**
 * Passes each toolbar button click unchanged to the view model.
 */
class ToolbarButtonClickHandler(private val viewModel: EditorViewModel) : (ToolbarButton) -> Unit {
    override operator fun invoke(button: ToolbarButton) {
        viewModel.toolbarButtonClick(button)
    }
}
