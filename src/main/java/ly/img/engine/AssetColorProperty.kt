package ly.img.engine

/**
 * Color property of an asset, using Color rather than AssetColor.
 */
data class AssetColorProperty(
    override val property: String,
    val value: Color,
    /**
     * If the asset is activated by the user, the defaultValue is the value of the block when the editor will cancelled.
     */
    val defaultValue: Color,
) : AssetProperty
