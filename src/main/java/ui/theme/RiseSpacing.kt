/*
 * Holds a spacing scale of 35 Dp steps, each taken as a constructor argument with a default, and
 * exposes them under several names. The public steps are read directly or through the named
 * getters. The private steps are read only by equals, hashCode and toString. The named getters
 * read the stored steps on every access, so overriding one step at construction moves every alias
 * built on it. Equality, hashing and the text form all cover the same 35 values, so two instances
 * built with the same steps compare and hash alike.
 */
package ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing scale: each numbered step defaults to four times its number in dp, spacePx to 1 dp.
 */
class RiseSpacing(
    private val space00: Dp = 0.dp,
    private val spacePx: Dp = 1.dp,
    val space05: Dp = 2.dp,
    val space01: Dp = 4.dp,
    private val space15: Dp = 6.dp,
    val space2: Dp = 8.dp,
    val space25: Dp = 10.dp,
    val space3: Dp = 12.dp,
    private val space35: Dp = 14.dp,
    val space4: Dp = 16.dp,
    val space5: Dp = 20.dp,
    val space6: Dp = 24.dp,
    val space7: Dp = 28.dp,
    val space8: Dp = 32.dp,
    private val space9: Dp = 36.dp,
    val space10: Dp = 40.dp,
    private val space11: Dp = 44.dp,
    val space12: Dp = 48.dp,
    private val space14: Dp = 56.dp,
    private val space16: Dp = 64.dp,
    private val space20: Dp = 80.dp,
    val space24: Dp = 96.dp,
    private val space28: Dp = 112.dp,
    private val space32: Dp = 128.dp,
    private val space36: Dp = 144.dp,
    private val space40: Dp = 160.dp,
    private val space44: Dp = 176.dp,
    private val space48: Dp = 192.dp,
    private val space52: Dp = 208.dp,
    private val space56: Dp = 224.dp,
    private val space60: Dp = 240.dp,
    private val space64: Dp = 256.dp,
    private val space72: Dp = 288.dp,
    private val space80: Dp = 320.dp,
    private val space96: Dp = 384.dp
) {
    /** Padding around a list item's content, and the gap between an item's icon and its text. */
    val itemPadding: Dp get() = space4
    /**
     * Reads space3, 12 dp by default, while itemPadding reads space4, 16 dp by default.
     */
    val iconTextGap: Dp get() = space3

    /** Size names the screens read, each one step of the scale. */
    val extraSmall: Dp get() = space01
    /**
     * With the defaults the five sizes run 4, 8, 16, 24 and 32 dp. Medium reads the same step as
     * itemPadding and four, so RiseSpacing(space4 = 18.dp) moves all three to 18 dp at once.
     */
    val small: Dp get() = space2
    val medium: Dp get() = space4
    val large: Dp get() = space6
    val extraLarge: Dp get() = space8

    /** Numbered steps: each is four times its number in dp, half is 2 dp. */
    val half: Dp get() = space05
    /**
     * One, two, four and six read the same steps as extraSmall, small, medium and large. Three
     * shares space3 with iconTextGap, and five reads space5, 20 dp, which no size name uses.
     */
    val one: Dp get() = space01
    val two: Dp get() = space2
    val three: Dp get() = space3
    val four: Dp get() = space4
    val five: Dp get() = space5
    val six: Dp get() = space6

    /**
     * Compares all 35 constructor values, private ones included, and returns false at the first
     * difference. Without this override a plain class compares by identity, so two instances built
     * from identical arguments would be unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null argument fails this check too, so it returns false rather than throwing.
        if (other !is RiseSpacing) return false

        // The order of checks only decides how soon a mismatch returns, because the result depends
        // on every value.
        if (space00 != other.space00) return false
        if (spacePx != other.spacePx) return false
        if (space05 != other.space05) return false
        if (space01 != other.space01) return false
        if (space15 != other.space15) return false
        if (space2 != other.space2) return false
        if (space25 != other.space25) return false
        if (space3 != other.space3) return false
        if (space35 != other.space35) return false
        if (space4 != other.space4) return false
        if (space5 != other.space5) return false
        if (space6 != other.space6) return false
        if (space7 != other.space7) return false
        if (space8 != other.space8) return false
        if (space9 != other.space9) return false
        if (space10 != other.space10) return false
        if (space11 != other.space11) return false
        if (space12 != other.space12) return false
        if (space14 != other.space14) return false
        if (space16 != other.space16) return false
        if (space20 != other.space20) return false
        if (space24 != other.space24) return false
        if (space28 != other.space28) return false
        if (space32 != other.space32) return false
        if (space36 != other.space36) return false
        if (space40 != other.space40) return false
        if (space44 != other.space44) return false
        if (space48 != other.space48) return false
        if (space52 != other.space52) return false
        if (space56 != other.space56) return false
        if (space60 != other.space60) return false
        if (space64 != other.space64) return false
        if (space72 != other.space72) return false
        if (space80 != other.space80) return false
        if (space96 != other.space96) return false

        // Reached only when every one of the 35 values matches.
        return true
    }

    /**
     * Folds the same 35 values in the same order as equals, multiplying the running result by 31
     * before adding each value's hash. Instances that are equal under equals therefore always hash
     * alike. Int arithmetic wraps on overflow instead of failing.
     */
    override fun hashCode(): Int {
        // Seeded with space00's hash. With hashes a, b and c for the first three values, the
        // result after three steps is 31*31*a + 31*b + c.
        var result = space00.hashCode()
        result = 31 * result + spacePx.hashCode()
        result = 31 * result + space05.hashCode()
        result = 31 * result + space01.hashCode()
        result = 31 * result + space15.hashCode()
        result = 31 * result + space2.hashCode()
        result = 31 * result + space25.hashCode()
        result = 31 * result + space3.hashCode()
        result = 31 * result + space35.hashCode()
        result = 31 * result + space4.hashCode()
        result = 31 * result + space5.hashCode()
        result = 31 * result + space6.hashCode()
        result = 31 * result + space7.hashCode()
        result = 31 * result + space8.hashCode()
        result = 31 * result + space9.hashCode()
        result = 31 * result + space10.hashCode()
        result = 31 * result + space11.hashCode()
        result = 31 * result + space12.hashCode()
        result = 31 * result + space14.hashCode()
        result = 31 * result + space16.hashCode()
        result = 31 * result + space20.hashCode()
        result = 31 * result + space24.hashCode()
        result = 31 * result + space28.hashCode()
        result = 31 * result + space32.hashCode()
        result = 31 * result + space36.hashCode()
        result = 31 * result + space40.hashCode()
        result = 31 * result + space44.hashCode()
        result = 31 * result + space48.hashCode()
        result = 31 * result + space52.hashCode()
        result = 31 * result + space56.hashCode()
        result = 31 * result + space60.hashCode()
        result = 31 * result + space64.hashCode()
        result = 31 * result + space72.hashCode()
        result = 31 * result + space80.hashCode()
        // Adding or removing a constructor value needs the same change here, in equals and in
        // toString, so the three keep covering identical fields.
        result = 31 * result + space96.hashCode()
        return result
    }

    /**
     * Labels each value with an underscored name, not the property name: space05 prints as
     * space_0_5, space15 as space_1_5 and space01 as space_01. The private steps are listed as
     * well.
     */
    override fun toString(): String {
        return "RiseSpacing(" +
            "space_00=$space00, space_px=$spacePx, space_0_5=$space05, " +
            "space_01=$space01, space_1_5=$space15, space_2=$space2, space_2_5=$space25, space_3=$space3, " +
            "space_3_5=$space35, space_4=$space4, space_5=$space5, space_6=$space6, space_7=$space7, " +
            "space_8=$space8, space_9=$space9, space_10=$space10, space_11=$space11, space_12=$space12, " +
            "space_14=$space14, space_16=$space16, space_20=$space20, space_24=$space24, space_28=$space28, " +
            "space_32=$space32, space_36=$space36, space_40=$space40, space_44=$space44, space_48=$space48, " +
            "space_52=$space52, space_56=$space56, space_60=$space60, space_64=$space64, space_72=$space72, " +
            "space_80=$space80, space_96=$space96)"
    }
}
