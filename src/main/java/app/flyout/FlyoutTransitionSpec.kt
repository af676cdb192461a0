/*
 * Holds the colors, paddings, corner radius, font sizes and enter and exit transitions for a
 * flyout, with defaults of a white background, black content, and fade combined with scale. The
 * enabled and animated flags and both transitions stay private, so callers reach the flags only
 * through the derived getters below.
 */
package app.flyout

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut

/**
 * Flyout transition specification
 */
@Suppress("unused")
public class FlyoutTransitionSpec(
    private val enabled: Boolean = true,
    private val animated: Boolean = true,
    public val backgroundColor: Color = Color.White,
    public val contentColor: Color = Color.Black,
    public val horizontalPadding: Dp = 18.dp,
    public val verticalPadding: Dp = 14.dp,
    public val cornerRadius: Dp = 12.dp,
    private val enterTransition: EnterTransition = fadeIn().plus(scaleIn()),
    private val exitTransition: ExitTransition = fadeOut().plus(scaleOut()),
    public val titleFontSize: TextUnit = 16.sp,
    public val contentFontSize: TextUnit = 14.sp,
    public val secondaryFontSize: TextUnit = 12.sp,
) {
    public val isShown: Boolean get() = enabled

    /**
     * Reads the animated flag, so passing animated = false makes this false.
     */
    public val isDismissible: Boolean get() = animated

    /**
     * Mirrors contentColor, so text and content share one color.
     */
    public val textColor: Color get() = contentColor
}
