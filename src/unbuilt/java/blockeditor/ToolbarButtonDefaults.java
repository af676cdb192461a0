/*
 * Supplies default dimensions and colors for block editor toolbar buttons through one INSTANCE. A
 * static initializer fixes 8 dp padding on every side and three button sizes of 24, 52 and 58 dp.
 * buttonColors resolves six colors and packs them into a DefaultButtonColors. Each color is either
 * the caller's argument or a theme value, chosen by one bit of defaults. It takes a Composer
 * because the theme colors are read from the composition.
 */
package blockeditor;

import androidx.compose.ui.unit.Dp;

import ui.theme.RiseTheme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.ui.graphics.ColorKt;
import n4.ColorTheme;

import u2.AppTheme;
import androidx.compose.material.ContentColorKt;
import u2.ThemeDefaults;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;

final class ToolbarButtonDefaults {
    public static final ToolbarButtonDefaults INSTANCE = new ToolbarButtonDefaults();
    private static final PaddingValues contentPadding;
    private static final float horizontalPadding;
    private static final float largeSize;
    private static final float mediumSize;
    private static final float smallSize;
    private static final float verticalPadding;

    private ToolbarButtonDefaults() {
    }

    static {
        // Both paddings come from the same 8, so contentPadding is 8 dp at start, top, end and
        // bottom.
        float f = 8;
        float dp = Dp.dp(f);
        horizontalPadding = dp;
        float dp2 = Dp.dp(f);
        verticalPadding = dp2;
        contentPadding = PaddingKt.paddingValues(dp, dp2, dp, dp2);
        smallSize = Dp.dp(24);
        mediumSize = Dp.dp(52);
        largeSize = Dp.dp(58);
    }

    /**
     * Default content padding of a toolbar button.
     */
    public final PaddingValues getContentPadding() {
        return contentPadding;
    }

    /**
     * Creates the default {@link ToolbarButtonColors}; each set bit of {@code defaults} replaces
     * the matching color argument with its theme default.
     */
    public final ToolbarButtonColors buttonColors(long uncheckedContainerColor, long checkedContainerColor, long uncheckedContentColor, long checkedContentColor, long disabledContainerColor, long disabledContentColor, Composer composer, int changed, int defaults) {
        long surface;
        long colorForegroundOnSurface;
        long outline;
        long compositeOver;
        long onSurface;
        // Bit 1 selects the theme surface. For example, defaults = 5 sets bits 1 and 4, so surface
        // and unchecked content come from the theme and the other four colors come from the
        // arguments.
        if ((defaults & 1) != 0) {
            surface = AppTheme.INSTANCE.getColors(composer, AppTheme.DEFAULT_FLAGS).getSurface();
        } else {
            surface = uncheckedContainerColor;
        }
        if ((defaults & 2) != 0) {
            // The checked container default uses onSecondary from RiseTheme's secondary group, not
            // an AppTheme color.
            colorForegroundOnSurface = RiseTheme.INSTANCE.getColors(composer, RiseTheme.DEFAULT_FLAGS).getSecondary().getOnSecondary();
        } else {
            colorForegroundOnSurface = checkedContainerColor;
        }
        if ((defaults & 4) != 0) {
            // This step must follow the surface step, because the default content color is derived
            // from the resolved surface. The expression changed & 14 forwards that first
            // parameter's change bits.
            uncheckedContentColor = ContentColorKt.contentColorFor(surface, composer, changed & 14);
        }
        if ((defaults & 8) != 0) {
            // The default checked content color is the theme outline.
            outline = AppTheme.INSTANCE.getColors(composer, AppTheme.DEFAULT_FLAGS).getOutline();
        } else {
            outline = checkedContentColor;
        }
        if ((defaults & 16) != 0) {
            AppTheme appTheme = AppTheme.INSTANCE;
            int themeFlags = AppTheme.DEFAULT_FLAGS;
            // Blends onSurface at 0.12 alpha over surface, giving a muted disabled container
            // color.
            compositeOver = ColorKt.compositeOver(ColorTheme.copy(appTheme.getColors(composer, themeFlags).getOnSurface(), 0.12f, 0.0f, 0.0f, 0.0f, 14, null), appTheme.getColors(composer, themeFlags).getSurface());
        } else {
            compositeOver = disabledContainerColor;
        }
        if ((defaults & 32) != 0) {
            long onSurfaceColor = AppTheme.INSTANCE.getColors(composer, AppTheme.DEFAULT_FLAGS).getOnSurface();
            ThemeDefaults themeDefaults = ThemeDefaults.INSTANCE;
            int defaultsFlags = ThemeDefaults.DEFAULT_FLAGS;
            // Disabled content keeps onSurface's hue but takes the theme's disabled alpha.
            onSurface = ColorTheme.copy(onSurfaceColor, themeDefaults.getDisabledAlpha(composer, defaultsFlags), 0.0f, 0.0f, 0.0f, 14, null);
        } else {
            onSurface = disabledContentColor;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(894285237, changed, -1, "com.melvevex.newton.editor.blockeditor.ToolbarButtonDefaults.buttonColors (BlockEditorToolbarButton.kt:177)");
        }
        // The local names do not match the roles. The arguments go in parameter order: unchecked
        // container, checked container, unchecked content, checked content, disabled container,
        // disabled content.
        DefaultButtonColors defaultButtonColors = new DefaultButtonColors(surface, colorForegroundOnSurface, uncheckedContentColor, outline, compositeOver, onSurface, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return defaultButtonColors;
    }

    /**
     * Sizes are raw float dp values set in the static block: small 24, medium 52, large 58.
     */
    public final float getSmallSize() {
        return smallSize;
    }

    public final float getMediumSize() {
        return mediumSize;
    }

    public final float getLargeSize() {
        return largeSize;
    }
}
