/*
 * Shows a floating card telling the user that content is unavailable, with an icon, a title, a
 * description and one action button. The public function draws the card frame. Private helpers
 * each fill one slot of ContentUnavailable, and no state is kept between them.
 */
package app.design

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.contentunavailable.ContentUnavailable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import ui.theme.RiseTheme

/**
 * The icon defaults to a shared lambda, so callers need to pass only the texts and the action.
 */
@Composable
fun FloatingContentUnavailableView(
    title: String,
    description: String,
    buttonTitle: String,
    buttonAction: () -> Unit,
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit = FloatingContentUnavailableSingletons.unavailableViewPreview,
) {
    Card(
        backgroundColor = RiseTheme.colors.bg.white,
        border = BorderStroke(1.dp, RiseTheme.colors.card.border),
        elevation = 8.dp,
        modifier = modifier.sizeIn(maxWidth = 360.dp)
    ) {
        unavailableViewContent(icon, title, description, buttonAction, buttonTitle)
    }
}

@Composable
private fun unavailableViewContent(
    icon: @Composable () -> Unit,
    title: String,
    description: String,
    buttonAction: () -> Unit,
    buttonTitle: String
) {
    // The title fills the subtitle slot and the description fills the action slot; both get the
    // theme's large spacing as padding horizontally and vertically.
    ContentUnavailable(
        modifier = Modifier.padding(horizontal = RiseTheme.spacing.large, vertical = RiseTheme.spacing.large),
        content = icon,
        subtitle = { titleText(title) },
        action = { descriptionText(description) },
        footer = { actionButton(buttonAction, buttonTitle) }
    )
}

@Composable
private fun titleText(title: String) {
    // The title is held to one line, while the description below has no line limit.
    Text(
        title,
        maxLines = 1
    )
}

@Composable
private fun descriptionText(description: String): Unit =
    Text(
        description
    )

@Composable
private fun actionButton(buttonAction: () -> Unit, buttonTitle: String) {
    RiseButton(
        onClick = buttonAction,
        size = BadgeSize.Medium,
        modifier = Modifier.sizeIn(minWidth = 256.dp)
    ) {
        actionButtonLabel(buttonTitle)
    }
}

@Composable
private fun RowScope.actionButtonLabel(buttonTitle: String) {
    // The RowScope receiver means this can be called only inside a row content block, such as the
    // one RiseButton takes.
    Text(
        text = buttonTitle,
        color = Color.White,
        fontWeight = FontWeight.SemiBold,
        style = RiseTheme.typography.regular
    )
}
