/*
 * Groups the optional payload fields of an asset; each defaults to null, so callers set only the
 * ones they need.
 */
package ly.img.engine

data class AssetPayload(
    val color: AssetColor? = null,
    val sourceSet: List<Source>? = null,
    val typeface: Typeface? = null,
    val transformPreset: AssetTransformPreset? = null,
    val properties: List<AssetProperty>? = null,
    val stylePreset: String? = null,
)
