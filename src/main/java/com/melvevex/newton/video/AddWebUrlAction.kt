package com.melvevex.newton.video

/**
 * Forwards to selectWebType on the view model as a no-argument callback.
 */
internal class AddWebUrlAction(private val viewModel: VideoEditorViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.selectWebType()
    }
}
