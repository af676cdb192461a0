/*
 * Draws a clickable, rounded, flat Material Surface whose colors, border, height, padding and font
 * weight come from the chosen color, variant, size and enabled state. One remembered interaction
 * source serves two purposes: the Surface reports touches to it, and the button reads the pressed
 * state back from it. A press or release therefore triggers recomposition with the pressed colors.
 * resolveTextStyle picks the text style, which is applied to everything in the Row content.
 */
package app.design

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ui.theme.RiseTheme

/**
 * Rise Button with configurable color, variant and size.
 *
 * Features:
 * - Variant: Filled, Outline.
 * - Colors react to the enabled and pressed state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RiseButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: BadgeColor = BadgeColor.Primary,
    variant: BadgeVariant = BadgeVariant.Filled,
    size: BadgeSize = BadgeSize.Large,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    val colors = RiseButtonDefaults.buttonColors(color, variant)
    // Remembered so the same source survives recomposition; Surface emits press interactions into
    // it, and isPressed observes them.
    val interactionSource = remember { MutableInteractionSource() }
    // Reading this delegated State makes the button recompose on press and release, recomputing
    // all three colors below.
    val isPressed by interactionSource.collectIsPressedAsState()
    val targetBackgroundColor = colors.backgroundColor(enabled, isPressed)
    val targetContentColor = colors.contentColor(enabled, isPressed)
    val borderColor = colors.borderColor(enabled, isPressed)

    // Only Outline draws a 1dp border; Filled passes null so Surface draws none, even though
    // borderColor is still computed.
    val border = if (variant == BadgeVariant.Outline) {
        BorderStroke(1.dp, borderColor)
    } else null

    // As expressions these when blocks must cover every BadgeSize, so a new size needs branches
    // here, in padding and in resolveTextStyle.
    val minHeight = when (size) {
        BadgeSize.Large -> 48.dp
        BadgeSize.Medium -> 40.dp
    }

    // For example, Large gives a 48dp minimum height with 12dp vertical padding, leaving at least
    // 24dp for the content row.
    val padding = when (size) {
        BadgeSize.Large -> PaddingValues(horizontal = 24.dp, vertical = 12.dp)
        BadgeSize.Medium -> PaddingValues(horizontal = 20.dp, vertical = 8.dp)
    }

    val textStyle = resolveTextStyle(color, variant, size, enabled)

    val shape = RoundedCornerShape(8.dp)

    // The semantics role and height floor are chained after the caller's modifier. When enabled is
    // false, Surface ignores clicks.
    Surface(
        onClick = onClick,
        modifier = modifier
            .semantics { role = Role.Button }
            .heightIn(min = minHeight),
        enabled = enabled,
        shape = shape,
        color = targetBackgroundColor,
        contentColor = targetContentColor,
        border = border,
        elevation = 0.dp,
        interactionSource = interactionSource
    ) {
        // Content alpha is taken from the color itself, so Material text and icons inside keep a
        // translucent disabled color instead of forcing default emphasis.
        CompositionLocalProvider(
            LocalContentColor provides targetContentColor,
            LocalContentAlpha provides targetContentColor.alpha
        ) {
            ProvideTextStyle(value = textStyle) {
                // Children sit inside the padding, spaced by space2 and centered when the button
                // is wider than its content.
                Row(
                    modifier = Modifier
                        .defaultMinSize(minWidth = ButtonDefaults.MinWidth, minHeight = ButtonDefaults.MinHeight)
                        .padding(padding),
                    horizontalArrangement = Arrangement.spacedBy(RiseTheme.spacing.space2, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                    content = content
                )
            }
        }
    }
}

/**
 * Both sizes currently map to the regular style, so only the weight varies. For example, an
 * enabled Filled Danger button is SemiBold, while the same button disabled stays regular.
 */
@Composable
private fun resolveTextStyle(
    color: BadgeColor,
    variant: BadgeVariant,
    size: BadgeSize,
    enabled: Boolean
): TextStyle {
    val baseStyle = when (size) {
        BadgeSize.Large -> RiseTheme.typography.regular
        BadgeSize.Medium -> RiseTheme.typography.regular
    }

    // Enabled filled primary and danger buttons use a heavier font weight
    if (enabled && variant == BadgeVariant.Filled && (color == BadgeColor.Primary || color == BadgeColor.Danger)) {
         return baseStyle.copy(fontWeight = FontWeight.SemiBold)
    }

    return baseStyle
}
