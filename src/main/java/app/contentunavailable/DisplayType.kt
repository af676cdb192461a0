package app.contentunavailable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import ui.theme.RiseTheme

/**
 * Stacks the slots in a centred column with the theme's item gap between them. The content
 * renders with the subtle content colour, the subtitle under the centred title style, the action
 * under the centred body style, and the footer as given.
 */
@Composable
fun ContentUnavailable(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = ComposableSingletons.emptyStateContent,
    subtitle: @Composable () -> Unit = ComposableSingletons.emptyStateBody,
    action: @Composable () -> Unit = ComposableSingletons.emptyStateSpacer,
    footer: @Composable () -> Unit = ComposableSingletons.emptyStateFooter,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(RiseTheme.spacing.small),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CompositionLocalProvider(LocalContentColor provides RiseTheme.colors.text.neutralLight, content = content)
        ProvideTextStyle(RiseTheme.typography.title.copy(textAlign = TextAlign.Center), content = subtitle)
        CompositionLocalProvider(
            LocalTextStyle provides RiseTheme.typography.body.copy(textAlign = TextAlign.Center),
            content = action,
        )
        footer()
    }
}

/**
 * This shows a loading indicator, with message as the action slot's text. subtitle and footer
 * are left to ContentUnavailable's defaults.
 */
@Composable
fun EmptySearchResults(modifier: Modifier = Modifier, message: String? = null) {
    ContentUnavailable(
        modifier = modifier,
        content = ComposableSingletons.loadingIndicator,
        // An omitted message leaves the message slot empty.
        action = { if (message != null) Text(message) },
    )
}
