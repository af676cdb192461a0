/*
 * Font slant; the integer Font constructor picks entries by ordinal, so their order matters.
 */
package ly.img.engine

enum class FontStyle {
    NORMAL,
    ITALIC,
}
