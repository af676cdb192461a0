/*
 * Asks the view model to refresh the Vimeo connection when invoked.
 */
package com.melvevex.newton.video

internal class ChangeVideoAction(private val viewModel: VideoEditorViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.refreshVimeoConnection()
    }
}
