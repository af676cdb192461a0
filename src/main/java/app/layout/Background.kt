/*
 * Holds an optional color and image for a block and turns them into the nested map form stored
 * under a block's background value.
 */
package app.layout

import app.link.Color2

data class Background(
    val color: Color2?,
    val image: Image?,
) {

    fun toMap(): Map<String, Any?>? {
        // Returns null when there is neither a color nor an image source, and the default color is
        // left out of the map.
        if (color != null || image?.src != null) {
            return mutableMapOf<String, Any?>().apply {
                if (color != null && color != Color2.defaultColor) {
                    this["color"] = color.toHex()
                }
                val map = image?.toMap()
                if (map != null) {
                    this["image"] = map
                }
            }
        }
        return null
    }

    data class Image(val src: String?) {
        fun toMap(): Map<String, Any?>? {
            return if (src != null) {
                mapOf("src" to src)
            } else {
                null
            }
        }
    }
}
