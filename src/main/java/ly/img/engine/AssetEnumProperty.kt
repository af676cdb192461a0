/*
 * String asset property with a default and an options list; nothing checks that value appears in
 * options.
 */
package ly.img.engine

data class AssetEnumProperty(
    override val property: String,
    val value: String,
    val defaultValue: String,
    val options: List<String>,
) : AssetProperty
