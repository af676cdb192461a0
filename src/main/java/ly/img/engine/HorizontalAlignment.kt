/*
 * Horizontal alignment choices: left, center, right or Auto.
 */
package ly.img.engine

enum class HorizontalAlignment {
    Left,
    Center,
    Right,
    Auto,
}
