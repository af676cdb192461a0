/*
 * An asset property holding a string value and its default.
 */
package ly.img.engine

data class AssetStringProperty(
    override val property: String,
    val value: String,
    val defaultValue: String,
) : AssetProperty
