/*
 * Stands in for the img.ly SDK's LoadState (not in the first commit, not served): what the editor
 * knows about the source it was started with, as far as the editor activity asks: whether it is
 * an image or a video, and whether it can't be read. The SDK's decoders are not here: the kind is
 * taken from the source's type as the system reports it.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.webkit.MimeTypeMap
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import sdk.AppContextHolder

open class LoadState : ImglyState() {

    enum class SourceType {
        UNKNOWN,
        IMAGE,
        VIDEO,
        BROKEN
    }

    /** The kind of the source of [LoadSettings]. */
    val sourceType: SourceType
        get() {
            val source: Uri = (getState(LoadSettings::class.java) as LoadSettings).source ?: return SourceType.UNKNOWN
            val type = mimeTypeOf(source) ?: return SourceType.IMAGE
            return if (type.startsWith("video/")) SourceType.VIDEO else SourceType.IMAGE
        }

    /**
     * The editor is shown (or its source set): the SDK reads the source's size and kind here (its
     * event table calls this); the kind is read from the source when asked, so nothing waits.
     */
    fun onEditorShown(showState: EditorShowState) {
    }

    /** True when the source is missing. */
    val isSourceBroken: Boolean
        get() = sourceType == SourceType.UNKNOWN

    private fun mimeTypeOf(uri: Uri): String? =
        if (uri.scheme == "content") {
            AppContextHolder.getAppContext().contentResolver.getType(uri)
        } else {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
        }
}
