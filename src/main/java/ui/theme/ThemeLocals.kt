package ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.material.Typography as MaterialTypographySet

/** The spacing scale RiseTheme.spacing reads; ThemedContent provides it. */
val LocalSpacing: ProvidableCompositionLocal<RiseSpacing> = staticCompositionLocalOf { RiseSpacing() }

/** The text styles RiseTheme.typography reads; ThemedContent provides them. */
val LocalTypography: ProvidableCompositionLocal<Typography> = staticCompositionLocalOf { Typography() }

/** Brand colours for the Material base theme, taken from the palette's main, main-dark and error colours. */
val BrandPrimary: Color = ColorPalette.getColor18()
val BrandPrimaryVariant: Color = ColorPalette.getColor21()
val BrandError: Color = ColorPalette.getColor32()

/** Material text styles in the default family, under the brand theme. */
val MaterialTypography: MaterialTypographySet = MaterialTypographySet()
