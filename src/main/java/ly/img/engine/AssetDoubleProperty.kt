/*
 * Double-precision asset property holding its current value, default, min, max and step, with no
 * range check.
 */
package ly.img.engine

data class AssetDoubleProperty(
    override val property: String,
    val value: Double,
    val defaultValue: Double,
    val min: Double,
    val max: Double,
    val step: Double,
) : AssetProperty
