/*
 * Stands in for the img.ly SDK's list of licensed editor features (not in the first commit):
 * the features the code asks the licence about.
 */
package config

enum class ConfigFeature {
    ADJUSTMENTS,
    BRUSH,
    COMPOSITION,
    FILTER,
    OVERLAY,
    STICKER,
    TEXT_DESIGN,
    TRANSFORM,
    TRIM
}
