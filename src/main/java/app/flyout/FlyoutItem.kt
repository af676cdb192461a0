package app.flyout

import android.content.Context
import androidx.compose.ui.text.AnnotatedString

data class FlyoutItem(
    val id: String,
    val title: String,
    val content: AnnotatedString,
    val buttonText: String,
    val secondaryText: String,
    val nextFlyoutId: String
) {
    companion object {

        /**
         * Reads a string-array resource whose entries are, in order: id, title, content,
         * button text, secondary text and the id of the next flyout.
         */
        fun fromResources(context: Context, resId: Int): FlyoutItem {
            // Throws Resources.NotFoundException when resId names no string-array resource. Fewer
            // than six entries makes the indexing below throw ArrayIndexOutOfBoundsException, and
            // entries past the sixth are ignored.
            val items = context.resources.getStringArray(resId)
            val id = items[0]
            val title = items[1]
            val content = AnnotatedString(items[2])
            val buttonText = items[3]
            val secondaryText = items[4]
            val nextFlyoutId = items[5]
            return FlyoutItem(id, title, content, buttonText, secondaryText, nextFlyoutId)
        }
    }
}
