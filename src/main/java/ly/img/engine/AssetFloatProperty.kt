/*
 * Mirrors AssetDoubleProperty in Float precision: current value, default, min, max and step, with
 * no range check.
 */
package ly.img.engine

data class AssetFloatProperty(
    override val property: String,
    val value: Float,
    val defaultValue: Float,
    val min: Float,
    val max: Float,
    val step: Float,
) : AssetProperty
