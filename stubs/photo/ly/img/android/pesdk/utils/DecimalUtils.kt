/*
 * Stands in for the img.ly SDK's DecimalUtils (not in the first commit, not served): comparisons of
 * BigDecimal values, as the frame config compares aspect ratios.
 */
package ly.img.android.pesdk.utils

import java.math.BigDecimal

class DecimalUtils private constructor(private val value: BigDecimal) {

    fun isLessThan(other: BigDecimal): Boolean = value < other

    companion object {
        @JvmStatic
        fun of(value: BigDecimal): DecimalUtils = DecimalUtils(value)
    }
}
