/*
 * Resolves a view's size, waiting for layout when needed. Each side comes from the layout params
 * first and the measured size second, less padding when asked; if either side cannot be resolved
 * yet, the call suspends and tries again before every draw. The pre-draw listener resumes the
 * coroutine once and then removes itself, and cancellation also removes it.
 */
package app.layout.size

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Resolve the size of [view].
 */
interface ViewSizeResolver : SizeResolver {

    val view: View

    /**
     * If true, this will subtract the view's padding from its dimensions.
     */
    fun shouldSubtractPadding(): Boolean

    /**
     * This will suspend until the size of the view can be determined.
     */
    override suspend fun size(): Size2 {
        return size ?: suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
                // Resuming a continuation twice throws, so this flag stops a later pass from
                // resuming again.
                private var resumed = false
                override fun onPreDraw(): Boolean {
                    val size = this@ViewSizeResolver.size
                    if (size != null) {
                        viewTreeObserver.removeListener(this)
                        if (!resumed) {
                            resumed = true
                            continuation.resume(size)
                        }
                    }
                    // Returning true lets every draw go ahead; the listener only watches.
                    return true
                }
            }
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            continuation.invokeOnCancellation {
                viewTreeObserver.removeListener(preDrawListener)
            }
        }
    }

    private fun getHeight(): Dimension? {
        val layoutParams = view.layoutParams
        // Missing layout params give -1, which is never positive, so the measured height is used
        // instead.
        val paramSize = layoutParams?.height ?: -1
        val maxSize = view.height
        val padding = if (shouldSubtractPadding()) view.paddingTop + view.paddingBottom else 0
        return resolveDimension(paramSize, maxSize, padding)
    }

    private val size: Size2?
        get() {
            val width = getWidth() ?: return null
            val height = getHeight() ?: return null
            return Size2(width, height)
        }

    private fun getWidth(): Dimension? {
        val layoutParams = view.layoutParams
        val paramSize = layoutParams?.width ?: -1
        val maxSize = view.width
        val padding = if (shouldSubtractPadding()) view.paddingLeft + view.paddingRight else 0
        return resolveDimension(paramSize, maxSize, padding)
    }

    // A dead observer can no longer be used, so fall back to the view's current one.
    private fun ViewTreeObserver.removeListener(listener: ViewTreeObserver.OnPreDrawListener) {
        if (isAlive) {
            removeOnPreDrawListener(listener)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }

    /**
     * Order matters: wrap-content gives Undefined even for a measured view. A positive param such
     * as 300 with 20 padding gives 280 pixels; failing that, the measured size less padding is
     * used. Null comes back when both are zero or less, as for match-parent before layout.
     */
    private fun resolveDimension(size: Int, viewSize: Int, padding: Int): Dimension? {
        return when {
            size == WRAP_CONTENT -> Dimension.Undefined
            size - padding > 0 -> px(size - padding)
            viewSize - padding > 0 -> px(viewSize - padding)
            else -> null
        }
    }
}
