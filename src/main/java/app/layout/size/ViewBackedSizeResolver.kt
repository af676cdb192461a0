package app.layout.size

import android.view.View

/**
 * [SizeResolver] implementation that resolves the size of [view].
 *
 * @param view The view to resolve the size for.
 * @param subtractPadding If true, this will subtract the view's padding from its dimensions.
 */
class ViewBackedSizeResolver(override val view: View, private val subtractPadding: Boolean) :
    ViewSizeResolver {

    override fun shouldSubtractPadding(): Boolean = subtractPadding

    /**
     * Equal only when both wrap the same view and agree on whether padding is subtracted.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ViewBackedSizeResolver &&
                view == other.view && shouldSubtractPadding() == other.shouldSubtractPadding()
    }

    /**
     * Combines both fields that equals checks.
     */
    override fun hashCode() = view.hashCode() * 31 + shouldSubtractPadding().hashCode()
}
