/*
 * Stands in for the img.ly SDK's layer base (the GL layer a layer settings model creates; the first
 * commit names it BaseLayer and, under R8 names, layer.base.j_2), which belongs to the SDK's
 * rendering engine and is not here. Only the members the layer settings and the layer list call;
 * the stand-in layer draws nothing and answers no touch.
 */
package ly.img.android.pesdk.backend.layer.base

import android.graphics.Rect
import ly.img.android.pesdk.utils.TransformedMotionEvent

interface BaseLayer {
    /** Whether the layer draws on the editor's UI overlay. */
    fun willDrawUi(): Boolean = false

    /** The layer leaves the editor's UI; true when it was attached. */
    fun onDetachedFromUI(): Boolean = false

    /** The place of the preview on the screen. */
    fun setDisplayRect(rect: Rect) {}

    /** The size of the image the layer lies on. */
    fun setSize(width: Int, height: Int) {}

    /** Whether a tap at [event] hits the layer. */
    fun doRespondOnClick(event: TransformedMotionEvent): Boolean = false

    fun onMotionEvent(event: TransformedMotionEvent) {}

    /** The layer's settings are deselected. */
    fun onDeactivated() {}

    /** The layer's settings are selected. */
    fun onActivated() {}

    /** The layer joins the editor's UI; true when it was not attached. */
    fun onAttachedToUI(): Boolean = false

    /** Whether the layer lies on the cropped image rather than the whole stage. */
    fun isRelativeToCrop(): Boolean = false
}
