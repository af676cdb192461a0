/*
 * One gradient entry: a color placed at position stop.
 */
package ly.img.engine

data class GradientColorStop(
    val stop: Float,
    val color: Color
)
