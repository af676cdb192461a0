package resources2

import com.melvevex.toolkit.R

/**
 * The email editor's modes as its host is told them: the host ends with the given message (string resource id).
 */
object CpeMode {
    /** The editor was started without its options, so no campaign is open in it. */
    val Unpublished = R.string.editor_not_opened
}
