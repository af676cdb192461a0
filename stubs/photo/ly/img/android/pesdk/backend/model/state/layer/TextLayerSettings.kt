/*
 * Stands in for the img.ly SDK's TextLayerSettings (not in the first commit, not served): the
 * settings of a text layer, as far as the text panels use them: the text with its font, and its
 * foreground and background colours. Its layer is the plain layer base (the SDK's text layer, the first commit's
 * app/layer/TextRenderer, waits with the rendering engine).
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.model.config.ActionCallback

open class TextLayerSettings @JvmOverloads constructor(parcel: Parcel? = null) : SpriteLayerSettings(parcel) {

    /** The text and the font it is drawn in. */
    var textConfig = ActionCallback("", Paint.Align.CENTER, null, 0, 0)
        private set

    /** A text layer of [textConfig]. */
    constructor(textConfig: ActionCallback) : this() {
        this.textConfig = textConfig
    }

    /** The colours the text is drawn in. */
    val colorConfig = TextColors()

    /** The text's colour (foreground) and the colour of the box behind it (background). */
    class TextColors {
        private var foreground = Color.WHITE
        private var background = Color.TRANSPARENT

        val foregroundColor: Int
            get() = foreground

        val backgroundColor: Int
            get() = background

        fun setForegroundColor(color: Int) {
            foreground = color
        }

        fun setBackgroundColor(color: Int) {
            background = color
        }
    }

    /** Tells the layer that the text's look changed. */
    fun updateLayer() = dispatchEvent("TextLayerSettings.CONFIG")

    /** Tells the layer that the text or its font changed. */
    fun notifyTextChanged() = dispatchEvent("TextLayerSettings.CONFIG")

    override fun toEventKey(event: String): String = "TextLayerSettings.$event"

    override fun createLayer(): BaseLayer = object : BaseLayer {}

    override fun getLayerName(): String = "imgly_tool_text_options"

    override fun isTouchable(): Boolean = false

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextLayerSettings> {
            override fun createFromParcel(source: Parcel) = TextLayerSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<TextLayerSettings>(size)
        }
    }
}
