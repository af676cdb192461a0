/*
 * Zero-argument callback that, when invoked, asks the view model to show its error message.
 */
package com.melvevex.newton.editor

class AddBlockClickAction(private val viewModel: EditorViewModel) : () -> Unit {
    override operator fun invoke() {
        viewModel.showErrorMessage()
    }
}
