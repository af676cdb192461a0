/*
 * An asset property holding an integer value, its default, its bounds and a step.
 */
package ly.img.engine

data class AssetIntProperty(
    override val property: String,
    val value: Int,
    val defaultValue: Int,
    val min: Int,
    val max: Int,
    val step: Int,
) : AssetProperty
