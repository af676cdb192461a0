/*
 * Holds four per-corner Dp radii with value equality, so instances with equal corners compare and
 * hash alike. hasNonZeroRadius lets the border drawing code tell square borders from rounded ones.
 */
package ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Per-corner radii of a rounded border.
 */
internal class CornerRadiiDp(val topLeft: Dp, val topRight: Dp, val bottomRight: Dp, val bottomLeft: Dp) {
    /**
     * Only a strictly positive corner counts, so negative radii act as zero; all four at 0.dp
     * gives false.
     */
    fun hasNonZeroRadius(): Boolean =
        topLeft > 0.dp || topRight > 0.dp || bottomRight > 0.dp || bottomLeft > 0.dp

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CornerRadiiDp) return false
        if (topLeft != other.topLeft) return false
        if (topRight != other.topRight) return false
        if (bottomRight != other.bottomRight) return false
        if (bottomLeft != other.bottomLeft) return false
        return true
    }

    /**
     * Folds the corners in the same order equals checks them, multiplying by 31 at each step, so
     * equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = topLeft.hashCode()
        result = 31 * result + topRight.hashCode()
        result = 31 * result + bottomRight.hashCode()
        result = 31 * result + bottomLeft.hashCode()
        return result
    }

    override fun toString(): String =
        "CornerRadiiDp(topLeft=$topLeft, topRight=$topRight, " +
                "bottomRight=$bottomRight, bottomLeft=$bottomLeft)"
}
