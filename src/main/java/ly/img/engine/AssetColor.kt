package ly.img.engine

/**
 * A color is either an RGB or CMYK Representation or a SpotColor; since a spot color's
 * representation is typed Representation, spot colors never nest.
 */
sealed interface AssetColor {
    /** RGB color */
    data class RGB(
        val r: Float,
        val g: Float,
        val b: Float,
    ) : Representation

    /** CMYK color */
    data class CMYK(
        val c: Float,
        val m: Float,
        val y: Float,
        val k: Float,
    ) : Representation

    /**
     * A plain color representation, such as RGB or CMYK.
     */
    sealed interface Representation : AssetColor

    /**
     * Defines a spot color, such as PANTONE.
     * Property externalReference points to a location where this spot color can accessed from (file, project, url etc.).
     */
    data class SpotColor(
        val name: String,
        val representation: Representation,
        val externalReference: String? = null,
    ) : AssetColor
}
