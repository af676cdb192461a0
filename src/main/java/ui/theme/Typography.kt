/*
 * Holds the app's named text styles and fills in a font family for each one. There are 26 stored
 * styles: seven headings from h1 to h7, two sets of seven "Legacy" headings and five body sizes.
 * The secondary constructor supplies default sizes, weights and line heights. It passes each style
 * through withFontFamily and then hands the results to the primary constructor. Alias getters such
 * as body, title and labelLarge expose some of the stored styles under the names that screens
 * read.
 */
package ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The primary constructor stores the 26 styles exactly as given and fills in no font family. The
 * data-class copy(), equals and componentN functions are built from these 26 properties only, so
 * the alias getters are not part of them. A style passed to copy() without a family keeps a null
 * family.
 */
data class Typography (
    val h1: TextStyle,
    val h2: TextStyle,
    val h3: TextStyle,
    val h4: TextStyle,
    val h5: TextStyle,
    val h6: TextStyle,
    val h7: TextStyle,
    val heading3xlLegacy: TextStyle,
    val heading2xlLegacy: TextStyle,
    val headingXlLegacy: TextStyle,
    val headingLgLegacy: TextStyle,
    val headingMdLegacy: TextStyle,
    val headingSmLegacy: TextStyle,
    val headingXsLegacy: TextStyle,
    val heading3xlExtendedLegacy: TextStyle,
    val heading2xlExtendedLegacy: TextStyle,
    val headingXlExtendedLegacy: TextStyle,
    val headingLgExtendedLegacy: TextStyle,
    val headingMdExtendedLegacy: TextStyle,
    val headingSmExtendedLegacy: TextStyle,
    val headingXsExtendedLegacy: TextStyle,

    val large: TextStyle,
    val medium: TextStyle,
    val regular: TextStyle,
    val small: TextStyle,
    val tiny: TextStyle
) {
    /** Style names the screens read: body text, its small form, a title and a caption. */
    val body: TextStyle get() = regular
    /**
     * These getters have no backing field, so each read returns the current stored property. After
     * copy(small = x), for example, bodySmall returns x.
     */
    val bodySmall: TextStyle get() = small
    /**
     * By default this is 18sp SemiBold with a 26sp line height.
     */
    val title: TextStyle get() = h6
    /**
     * By default this is 12sp Normal with an 18sp line height, the smallest of the defaults.
     */
    val caption: TextStyle get() = tiny
    /** Names the reporting cards read. */
    val labelLarge: TextStyle get() = medium
    /**
     * labelMedium and bodySmall both read small, so they cannot differ, and replacing small
     * changes both.
     */
    val labelMedium: TextStyle get() = small
    /**
     * By default this is 20sp Normal with a 30sp line height. That is the same size as h5, but h5
     * is SemiBold with a 28sp line height.
     */
    val bodyLarge: TextStyle get() = large
    /**
     * By default this is 32sp Bold with a 40sp line height.
     */
    val headlineMedium: TextStyle get() = h3

    /**
     * The defaults follow three line-height patterns. h1 to h7 use about 1.4 times the size, for
     * example 16sp with 24sp. The plain Legacy styles use a line height equal to the size, for
     * example 20sp with 20sp. The ExtendedLegacy styles use 1.25 times the size, for example 18sp
     * with 22.5sp. A call such as Typography() needs no arguments only because every parameter
     * here has a default, while the primary constructor has none. Replacing one style replaces the
     * whole default for it, including size and weight, not just the fields the caller sets. Each
     * argument then passes through withFontFamily before delegation. The defaults come from
     * TextStyle.Default, which sets no family, so they all take defaultFontFamily. For example,
     * Typography(defaultFontFamily = f, h1 = TextStyle(fontFamily = g)) keeps g for h1 and gives f
     * to the other 25 styles. If no family is passed, the styles without one get
     * FontFamily.Default rather than staying null.
     */
    constructor(
        defaultFontFamily: FontFamily = FontFamily.Default,

        h1: TextStyle = TextStyle.Default.copy(
            fontSize = 40.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 56.sp
        ),
        h2: TextStyle = TextStyle.Default.copy(
            fontSize = 36.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 44.sp
        ),
        h3: TextStyle = TextStyle.Default.copy(
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 40.sp
        ),
        h4: TextStyle = TextStyle.Default.copy(
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            lineHeight = 30.sp
        ),
        h5: TextStyle = TextStyle.Default.copy(
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            lineHeight = 28.sp
        ),
        h6: TextStyle = TextStyle.Default.copy(
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            lineHeight = 26.sp
        ),
        h7: TextStyle = TextStyle.Default.copy(
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            lineHeight = 24.sp
        ),

        heading3xlLegacy: TextStyle = TextStyle.Default.copy(
            fontSize = 40.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 40.sp
        ),
        heading2xlLegacy: TextStyle = TextStyle.Default.copy(
            fontSize = 36.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 36.sp
        ),
        headingXlLegacy: TextStyle = TextStyle.Default.copy(
            fontSize = 32.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 32.sp
        ),
        headingLgLegacy: TextStyle = TextStyle.Default.copy(
            fontSize = 24.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 24.sp
        ),
        headingMdLegacy: TextStyle = TextStyle.Default.copy(
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 20.sp
        ),
        headingSmLegacy: TextStyle = TextStyle.Default.copy(
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 18.sp
        ),
        headingXsLegacy: TextStyle = TextStyle.Default.copy(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 16.sp
        ),

        heading3xlExtendedLegacy: TextStyle = TextStyle.Default.copy(
            fontSize = 40.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 50.sp
        ),
        heading2xlExtendedLegacy: TextStyle = TextStyle.Default.copy(
            fontSize = 36.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 45.sp
        ),
        headingXlExtendedLegacy: TextStyle = TextStyle.Default.copy(
            fontSize = 32.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 40.sp
        ),
        headingLgExtendedLegacy: TextStyle = TextStyle.Default.copy(
            fontSize = 24.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 30.sp
        ),
        headingMdExtendedLegacy: TextStyle = TextStyle.Default.copy(
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 25.sp
        ),
        headingSmExtendedLegacy: TextStyle = TextStyle.Default.copy(
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 22.5.sp
        ),
        headingXsExtendedLegacy: TextStyle = TextStyle.Default.copy(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 20.sp
        ),

        large: TextStyle = TextStyle.Default.copy(
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 30.sp
        ),
        medium: TextStyle = TextStyle.Default.copy(
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 26.sp
        ),
        regular: TextStyle = TextStyle.Default.copy(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 24.sp
        ),
        small: TextStyle = TextStyle.Default.copy(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 20.sp
        ),
        tiny: TextStyle = TextStyle.Default.copy(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 18.sp
        ),
    ) : this(
        h1 = h1.withFontFamily(defaultFontFamily),
        h2 = h2.withFontFamily(defaultFontFamily),
        h3 = h3.withFontFamily(defaultFontFamily),
        h4 = h4.withFontFamily(defaultFontFamily),
        h5 = h5.withFontFamily(defaultFontFamily),
        h6 = h6.withFontFamily(defaultFontFamily),
        h7 = h7.withFontFamily(defaultFontFamily),
        heading3xlLegacy = heading3xlLegacy.withFontFamily(defaultFontFamily),
        heading2xlLegacy = heading2xlLegacy.withFontFamily(defaultFontFamily),
        headingXlLegacy = headingXlLegacy.withFontFamily(defaultFontFamily),
        headingLgLegacy = headingLgLegacy.withFontFamily(defaultFontFamily),
        headingMdLegacy = headingMdLegacy.withFontFamily(defaultFontFamily),
        headingSmLegacy = headingSmLegacy.withFontFamily(defaultFontFamily),
        headingXsLegacy = headingXsLegacy.withFontFamily(defaultFontFamily),
        heading3xlExtendedLegacy = heading3xlExtendedLegacy.withFontFamily(defaultFontFamily),
        heading2xlExtendedLegacy = heading2xlExtendedLegacy.withFontFamily(defaultFontFamily),
        headingXlExtendedLegacy = headingXlExtendedLegacy.withFontFamily(defaultFontFamily),
        headingLgExtendedLegacy = headingLgExtendedLegacy.withFontFamily(defaultFontFamily),
        headingMdExtendedLegacy = headingMdExtendedLegacy.withFontFamily(defaultFontFamily),
        headingSmExtendedLegacy = headingSmExtendedLegacy.withFontFamily(defaultFontFamily),
        headingXsExtendedLegacy = headingXsExtendedLegacy.withFontFamily(defaultFontFamily),
        large = large.withFontFamily(defaultFontFamily),
        medium = medium.withFontFamily(defaultFontFamily),
        regular = regular.withFontFamily(defaultFontFamily),
        small = small.withFontFamily(defaultFontFamily),
        tiny = tiny.withFontFamily(defaultFontFamily)
    )
}

/** A style that already has a family keeps it; one without takes the default family. */
private fun TextStyle.withFontFamily(default: FontFamily): TextStyle =
    if (fontFamily != null) this else copy(fontFamily = default)
