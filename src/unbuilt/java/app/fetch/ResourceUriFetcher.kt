/*
 * Rewrites a name-based android.resource Uri into its numeric-id form. It returns null unless the
 * Uri has a non-blank authority and exactly two path segments.
 */
package app.fetch

import android.content.ContentResolver
import android.net.Uri
import request.FetchOptions

internal class ResourceUriFetcher : Fetcher {
    override fun fetch(
        data: Any,
        options: FetchOptions,
    ): Any? = resolveResourceUri(data as Uri, options)

    fun resolveResourceUri(
        uri: Uri,
        options: FetchOptions,
    ): Uri? {
        if (!uri.isSupportedResourceUri()) return null

        val packageName = uri.authority.orEmpty()
        val resources = options.context.packageManager.getResourcesForApplication(packageName)
        val defType = uri.pathSegments[0]
        val defName = uri.pathSegments[1]
        val resId = resources.getIdentifier(defName, defType, packageName)
        // Zero means no match, so this throws IllegalStateException rather than returning a Uri
        // with an id of 0.
        check(resId != 0) { "Invalid android.resource URI: $uri" }

        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$resId")
    }

    private fun Uri.isSupportedResourceUri(): Boolean =
        scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !authority.isNullOrBlank() &&
            pathSegments.size == 2
}
