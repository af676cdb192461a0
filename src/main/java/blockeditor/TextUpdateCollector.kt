/*
 * Sends each picked image's URI as a string to the toolbar, but only when the toolbar is an
 * ImageToolbarPresenter.
 */
package blockeditor

import app.editor.PickedImage
import kotlinx.coroutines.flow.FlowCollector

class TextUpdateCollector(
    private val impl: EditorToolbar
) : FlowCollector<PickedImage> {
    override suspend fun emit(value: PickedImage) {
        if(impl is ImageToolbarPresenter){
            impl.setImageUrl(value.imageUri.toString())
        }
    }
}
