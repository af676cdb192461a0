/*
 * Emits an image picker request, with its second argument set to true, through the emitter on each
 * call.
 */
package app.social.editor

import app.media.ImagePickerContract
import e.x_2

class EmitFlaggedStateAction(
    private val emitter: x_2,
) {
    suspend operator fun invoke() {
        emitter.a(ImagePickerContract.PickerRequest(h00.x_2.o(), true))
    }
}
