package ly.img.engine

/**
 * Represents the measurement units that can be used for designs.
 */
enum class DesignUnit {
    /**
     * The design uses pixels
     */
    PIXEL,

    /**
     * The design uses millimeters
     */
    MILLIMETER,

    /**
     * The design uses inches
     */
    INCH,
}
