/*
 * Sealed root type for color values; CMYKColor is one implementation.
 */
package ly.img.engine

sealed interface Color {
    /**
     * Empty companion lets extension members be declared on Color itself.
     */
    companion object
}
