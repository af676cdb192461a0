package ly.img.engine

/**
 * Color space to represent a color.
 */
enum class ColorSpace {
    /**
     * sRGB color space
     */
    SRGB,

    /**
     * CMYK color space
     */
    CMYK,

    /**
     * Spot color
     */
    SPOT_COLOR,
}
