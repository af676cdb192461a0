/*
 * Marker interface whose Representation variants are FixedSize with a DesignUnit,
 * FixedAspectRatio, ContentAspectRatio and FreeAspectRatio.
 */
package ly.img.engine

interface AssetTransformPreset {
    interface Representation : AssetTransformPreset

    data class FixedSize(
        val width: Float,
        val height: Float,
        val designUnit: DesignUnit,
    ) : Representation

    data class FixedAspectRatio(
        val width: Float,
        val height: Float,
    ) : Representation

    /**
     * These two plain classes have no fields and no equals, so separate instances are never equal;
     * match them with is.
     */
    class ContentAspectRatio : Representation

    class FreeAspectRatio : Representation
}
