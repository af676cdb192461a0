package app.layout.size

import android.content.Context
import kotlin.math.max

/**
 * [SizeResolver] implementation that always returns the device display size.
 *
 * @param context The context whose display metrics are used.
 */
class DisplaySizeResolver(private val context: Context) : SizeResolver {

    /**
     * @see android.util.DisplayMetrics
     */
    override suspend fun size(): Size2 {
        val displayMetrics = context.resources.displayMetrics
        // Uses the longer side for both dimensions, so the result is square and does not change
        // with rotation. For example, 1080x2400 gives 2400x2400.
        val size = px(max(displayMetrics.widthPixels, displayMetrics.heightPixels))
        return Size2(size, size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DisplaySizeResolver && context == other.context
    }

    override fun hashCode() = context.hashCode()
}
