package com.melvevex.newton.video

/**
 * Forwards to addWebURl on the view model as a no-argument callback.
 */
class AddWebUrlAction(private val viewModel: VideoEditorViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.addWebURl()
    }
}
