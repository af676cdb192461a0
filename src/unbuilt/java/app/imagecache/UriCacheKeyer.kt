package app.imagecache

import android.content.ContentResolver
import android.net.Uri
import ec.l_2
import zb.n_2

/**
 * A [CacheKeyer] which handles [Uri]s by appending a value derived from the resources configuration
 * to memory cache keys if the [Uri] uses the [ContentResolver.SCHEME_ANDROID_RESOURCE] scheme.
 */
class UriCacheKeyer : CacheKeyer<Uri> {

    override fun cacheKey(data: Uri, options: n_2): String {
        // Resource URIs can resolve to different resources under a different configuration, so the
        // suffix keeps cached entries for one configuration from being reused under another. Other
        // schemes key on the URI string alone.
        return data.toString() + if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) "-" + l_2.l(options.g().resources.configuration) else ""
    }
}
