/*
 * Flips an image block between left and right float based on its name; other names leave it
 * unchanged.
 */
package app.layout

object ImageFloatUtils {
    @JvmStatic
    fun swapImageFloat(imageBlock: ImageBlock) {
        val name = imageBlock.name

        if (name == "imageFloatLeft") {
            imageBlock.imageFloat = "imageFloatRight"
        } else if (name == "imageFloatRight") {
            imageBlock.imageFloat = "imageFloatLeft"
        }
    }
}
