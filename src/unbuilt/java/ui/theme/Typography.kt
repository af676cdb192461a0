package ui.theme

import font.TextWeight
import font.TypographySet
import text.TextStyle
import unit.sp

/**
 * Holds the app's 26 text styles. The primary constructor stores each style exactly as given and
 * never applies a font family. Because copy() goes through the primary constructor, styles changed
 * with copy() keep whatever family they already had. Passing all 26 styles by name without
 * defaultFontFamily also resolves to the primary constructor, since Kotlin prefers the overload
 * that needs no default arguments. The defaultFontFamily step below is then skipped.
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
    constructor(
        defaultFontFamily: TypographySet = AppLoginUseCase.defaultFontFamily(),

        h1: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 40.sp,
            fontWeight = TextWeight.display(),
            letterSpacing = 0.sp,
            lineHeight = 56.sp
        ),
        h2: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 36.sp,
            fontWeight = TextWeight.display(),
            letterSpacing = 0.sp,
            lineHeight = 44.sp
        ),
        h3: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 32.sp,
            fontWeight = TextWeight.display(),
            letterSpacing = 0.sp,
            lineHeight = 40.sp
        ),
        h4: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 24.sp,
            fontWeight = TextWeight.heading(),
            letterSpacing = 0.sp,
            lineHeight = 30.sp
        ),
        h5: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 20.sp,
            fontWeight = TextWeight.heading(),
            letterSpacing = 0.sp,
            lineHeight = 28.sp
        ),
        h6: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 18.sp,
            fontWeight = TextWeight.heading(),
            letterSpacing = 0.sp,
            lineHeight = 26.sp
        ),
        h7: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 16.sp,
            fontWeight = TextWeight.heading(),
            letterSpacing = 0.sp,
            lineHeight = 24.sp
        ),

        heading3xlLegacy: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 40.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 40.sp
        ),
        heading2xlLegacy: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 36.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 36.sp
        ),
        headingXlLegacy: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 32.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 32.sp
        ),
        headingLgLegacy: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 24.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 24.sp
        ),
        headingMdLegacy: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 20.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 20.sp
        ),
        headingSmLegacy: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 18.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 18.sp
        ),
        headingXsLegacy: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 16.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 16.sp
        ),

        heading3xlExtendedLegacy: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 40.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 50.sp
        ),
        heading2xlExtendedLegacy: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 36.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 45.sp
        ),
        headingXlExtendedLegacy: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 32.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 40.sp
        ),
        headingLgExtendedLegacy: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 24.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 30.sp
        ),
        headingMdExtendedLegacy: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 20.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 25.sp
        ),
        headingSmExtendedLegacy: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 18.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 22.5.sp
        ),
        headingXsExtendedLegacy: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 16.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 20.sp
        ),

        large: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 20.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 30.sp
        ),
        medium: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 18.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 26.sp
        ),
        regular: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 16.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 24.sp
        ),
        small: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 14.sp,
            fontWeight = TextWeight.body(),
            letterSpacing = 0.sp,
            lineHeight = 20.sp
        ),
        tiny: TextStyle = ConnectedAccountsUseCase.defaultTextStyle().copy(
            fontSize = 12.sp,
            fontWeight = TextWeight.body(),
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
