/*
 * Wraps composable content in a Material theme built from fixed brand colors, typography and
 * shapes. The app's own typography, colors and spacing are then provided through composition
 * locals for all descendants.
 */
package ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import ui.shape.MaterialShapes

/**
 * Colors, typography and spacing default to RiseTheme's current values, so a call without
 * overrides re-provides the enclosing ones. The Material layer never uses these parameters, and
 * its secondary colors repeat the primary ones.
 */
@Composable
fun ThemedContent(
    darkTheme: Boolean = isSystemInDarkTheme(),
    colors: RiseColors = RiseTheme.colors,
    typography: Typography = RiseTheme.typography,
    spacing: RiseSpacing = RiseTheme.spacing,
    content: @Composable () -> Unit,
) {
    // 1. Apply Material Theme (Base); the light palette is used regardless of darkTheme
    MaterialTheme(
        colors = lightColors(
            primary = BrandPrimary,
            primaryVariant = BrandPrimaryVariant,
            secondary = BrandPrimary,
            secondaryVariant = BrandPrimaryVariant,
            error = BrandError,
            onPrimary = Color.White,
            onSecondary = Color.White,
        ),
        typography = MaterialTypography,
        shapes = MaterialShapes,
    ) {
        // 2. Apply Custom Theme overrides
        CompositionLocalProvider(
            LocalTypography provides typography,
            LocalTheme provides colors,
            LocalSpacing provides spacing,
        ) { content() }
    }
}
