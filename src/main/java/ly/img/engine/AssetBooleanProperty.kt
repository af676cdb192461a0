package ly.img.engine

/** Boolean property of an asset */
data class AssetBooleanProperty(
    override val property: String,
    val value: Boolean,
    /**
     * If the asset is activated by the user, the defaultValue is the value of the block when the editor will cancelled.
     */
    val defaultValue: Boolean,
) : AssetProperty
