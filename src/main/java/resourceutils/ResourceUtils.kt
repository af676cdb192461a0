package resourceutils

import android.content.res.Resources
import android.icu.text.MessageFormat
import androidx.annotation.StringRes

object ResourceUtils {
    /** The string [id] with its named arguments (`{count}`) filled in from [args]. */
    fun getString(resources: Resources, @StringRes id: Int, vararg args: Pair<String, Any>): String =
        MessageFormat(resources.getString(id)).format(mapOf(*args))
}
