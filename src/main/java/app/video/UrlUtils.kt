package app.video

import android.net.Uri
import android.webkit.URLUtil

/** True when the string is a valid URL with at least one path segment. */
internal fun String.isUrlWithPath(): Boolean =
    URLUtil.isValidUrl(this) && Uri.parse(this).pathSegments?.size ?: 0 > 0
