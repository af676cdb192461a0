/*
 * Draws a clickable box of a fixed 52 by 58 dp that centers its content and acts as an icon
 * button. A single clickable modifier supplies the click handling, the ripple and the button role.
 * The enabled flag blocks clicks there and also sets the content alpha that Material content
 * inside the box reads.
 */
package app.editor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * Used as the ripple radius, so the unbounded ripple spreads 24dp from the center, past the box
 * edges.
 */
private val iconButtonPadding = 24.dp

/**
 * A [Box]-based icon button with an unbounded ripple; its content is dimmed while disabled.
 */
@Composable
internal fun EditorIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit,
) {
    // The caller's modifier is applied before clickable and size, so the caller's modifiers come
    // first in the chain, ahead of the click area and the fixed size.
    Box(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = false,
                    radius = iconButtonPadding,
                ),
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            )
            .size(width = 52.dp, height = 58.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Disabled content gets ContentAlpha.disabled instead of full opacity.
        val contentAlpha = if (enabled) 1f else ContentAlpha.disabled
        // Icons and text inside read LocalContentAlpha, so they dim without any extra code in the
        // content.
        CompositionLocalProvider(LocalContentAlpha provides contentAlpha, content = content)
    }
}
