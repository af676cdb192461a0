package pillbutton

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.LocalContentColor
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contentunavailable.ColorTokens

/**
 * Renders a pill-shaped button with theming based on `colorRole` and sizing based on `size`.
 * 
 * The `content` parameter is a composable lambda, allowing for callers to provide
 * their own content. It receives the colors in use by the button.
 *
 * @param colorRole Theme of the button
 * @param size Sizing of the button
 * @param onClick Callback that is invoked when the button is tapped
 * @param modifier Modifier for styling or layout
 * @param enabled Flag that disables the button's interactivity
 * @param colors Colors of the button. `null` picks colors based on `colorRole`.
 * @param border Optional border to apply. `null` picks a border based on `colorRole`.
 * @param padding Padding applied around the content. `null` picks padding based on `size`.
 * @param elevation Elevation of the button. Not applied to Secondary and Text buttons.
 * @param content Composable content to include in the button.
 */
@Composable
fun PillButton(
    colorRole: ColorRole,
    size: ComponentSize,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors? = null,
    border: BorderStroke? = null,
    padding: PaddingValues? = null,
    elevation: ButtonElevation = ButtonDefaults.elevation(),
    content: @Composable RowScope.(ButtonColors) -> Unit,
) {
    // These locals shadow the parameters, so from here on colors, border and padding are never
    // null.
    val colors = colors ?: when (colorRole) {
        ColorRole.Primary -> {
            // Primary keeps the same content color when disabled. Only the container color is
            // derived at 0.25 alpha.
            ButtonDefaults.buttonColors(
                backgroundColor = token(ColorTokens.getColor35()),
                contentColor = Color.White,
                disabledBackgroundColor = token(ColorTokens.getColor35()).copy(alpha = 0.25f),
                disabledContentColor = Color.White
            )
        }

        ColorRole.Secondary -> {
            // Secondary passes no disabled container color.
            ButtonDefaults.outlinedButtonColors(
                backgroundColor = Color.White,
                contentColor = token(ColorTokens.getColor35()),
                disabledContentColor = token(ColorTokens.getColor35()).copy(alpha = 0.25f)
            )
        }

        ColorRole.Tertiary -> {
            ButtonDefaults.buttonColors(
                backgroundColor = token(ColorTokens.getColor34()),
                contentColor = token(ColorTokens.getColor40()),
                disabledBackgroundColor = token(ColorTokens.getColor34()).copy(alpha = 0.25f),
                disabledContentColor = token(ColorTokens.getColor40()).copy(alpha = 0.25f)
            )
        }

        ColorRole.Warning -> {
            ButtonDefaults.buttonColors(
                backgroundColor = token(ColorTokens.getColor22()),
                contentColor = Color.White,
                disabledBackgroundColor = token(ColorTokens.getColor22()).copy(alpha = 0.25f),
                disabledContentColor = Color.White
            )
        }

        ColorRole.Text -> {
            ButtonDefaults.textButtonColors(
                contentColor = token(ColorTokens.getColor35()),
                disabledContentColor = token(ColorTokens.getColor35()).copy(alpha = 0.25f)
            )
        }
    }

    // Only Secondary gets a default border, of width 1, and it follows the enabled state. A caller
    // border replaces the default for every type.
    val border = border ?: when (colorRole) {
        ColorRole.Secondary -> {
            BorderStroke(
                1.dp,
                if (enabled) {
                    token(ColorTokens.getColor35())
                } else {
                    token(ColorTokens.getColor35()).copy(alpha = 0.25f)
                }
            )
        }

        else -> null
    }

    // Default padding per size, horizontal by vertical: Small 14 by 4, Regular 16 by 8, Large 24
    // by 11.
    val padding = padding ?: when (size) {
        ComponentSize.Small -> PaddingValues(horizontal = 14.dp, vertical = 4.dp)
        ComponentSize.Regular -> PaddingValues(horizontal = 16.dp, vertical = 8.dp)
        ComponentSize.Large -> PaddingValues(horizontal = 24.dp, vertical = 11.dp)
    }

    // Small and Regular share text size 14, and only Large uses 16. Callers have no parameter to
    // override this style.
    val textStyle = when (size) {
        ComponentSize.Small, ComponentSize.Regular -> TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
        )
        ComponentSize.Large -> TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )
    }

    // Secondary and Text drop elevation even when the caller passes one.
    val elevation = when (colorRole) {
        ColorRole.Secondary, ColorRole.Text -> null
        else -> elevation
    }

    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = elevation,
        shape = RoundedCornerShape(100),
        border = border,
        colors = colors,
        contentPadding = padding,
    ) {
        // Reads the content color for the current enabled state.
        val contentColor = colors.contentColor(enabled).unwrapColor()
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            ProvideTextStyle(textStyle) {
                // content receives the resolved colors, never the caller's null.
                content(colors)
            }
        }
    }
}

/**
 * Throws if the state holds anything other than a Color.
 */
private fun State<*>.unwrapColor(): Color = value as Color

/** A packed colour from ColorTokens as a Color. */
private fun token(argb: Long): Color = Color(argb.toULong())
