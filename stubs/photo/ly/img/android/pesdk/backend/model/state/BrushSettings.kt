/*
 * Stands in for the img.ly SDK's BrushSettings as the editor's main menu lists it. The first
 * commit's copy (src/unbuilt/.../BrushSettings.kt) holds a painting drawn by its layer,
 * app.layer.PaintingLayer, on the SDK's GL layer base and rendering engine (not here). The brush's
 * size, hardness and colour, as the first commit's copy keeps them; no painting: its layer is the
 * plain stand-in layer, which draws nothing.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.layer.base.BaseLayer

open class BrushSettings @JvmOverloads constructor(parcel: Parcel? = null) : AbsLayerSettings(parcel) {

    var brushSize: Float by Property(0.05f, "BrushSettings.SIZE")

    var brushHardness: Float by Property(0.5f, "BrushSettings.HARDNESS")

    var brushColor: Int by Property(android.graphics.Color.WHITE, "BrushSettings.COLOR")

    override fun getLayerName(): String? = "imgly_tool_brush"

    override fun isTouchable(): Boolean = true

    override fun createLayer(): BaseLayer = object : BaseLayer {}

    override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BrushSettings> {
            override fun createFromParcel(parcel: Parcel) = BrushSettings(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BrushSettings>(size)
        }
    }
}
