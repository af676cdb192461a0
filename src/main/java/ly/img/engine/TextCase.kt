package ly.img.engine

/**
 * Text casing transforms.
 */
enum class TextCase {
    /** Plain text casing as-is. */
    NORMAL,
    /** UPPER CASE: ALL CAPITAL LETTERS. */
    UPPER_CASE,
    /** lower case: all lowercase letters. */
    LOWER_CASE,
    /** Title case: Each Word's First Letter Capitalized. */
    TITLE_CASE,
}
