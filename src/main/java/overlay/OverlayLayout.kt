package overlay

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A layer laid over a screen that subclasses show and hide, with or without an animation. */
abstract class OverlayLayout(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    abstract fun show(animate: Boolean)

    abstract fun hide(animate: Boolean)
}
