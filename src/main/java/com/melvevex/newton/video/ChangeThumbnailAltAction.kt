/*
 * Asks the view model to show the thumbnail picker when invoked.
 */
package com.melvevex.newton.video

internal class ChangeThumbnailAltAction(private val viewModel: VideoEditorViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.showThumbnailPicker()
    }
}
