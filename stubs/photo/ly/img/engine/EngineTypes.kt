/*
 * Stand-in for the img.ly engine's value types (ly.img:engine, not served) that its native
 * renderer reports by ordinal or value: block errors, block events, font weights, a character's
 * ink box and a text decoration.
 */
package ly.img.engine

enum class BlockErrorType { AUDIO_DECODING, IMAGE_DECODING, FILE_FETCH, UNKNOWN, VIDEO_DECODING }

enum class DesignBlockEventType { CREATED, UPDATED, DESTROYED }

enum class FontWeight(val value: Int) {
    THIN(100), EXTRA_LIGHT(200), LIGHT(300), NORMAL(400), MEDIUM(500), SEMI_BOLD(600), BOLD(700),
    EXTRA_BOLD(800), HEAVY(900)
}

data class CharacterInkBox(val x: Float, val y: Float, val width: Float, val height: Float, val baselineY: Float)

data class TextDecorationConfig(
    val lines: Set<TextDecorationLine>,
    val style: TextDecorationStyle,
    val underlineColor: Color?,
    val underlineThickness: Float,
    val underlineOffset: Float,
    val skipInk: Boolean,
)
