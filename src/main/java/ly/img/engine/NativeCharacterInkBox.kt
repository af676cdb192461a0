/*
 * Native-side ink box of one character, copied field by field into the public CharacterInkBox.
 */
package ly.img.engine


internal data class NativeCharacterInkBox(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val baselineY: Float,
) {
    fun toCharacterInkBox(): CharacterInkBox {
        return CharacterInkBox(x, y, width, height, baselineY)
    }
}
