/*
 * Holds the composable lambdas for content-unavailable screens, stored as values so each lambda is
 * built once when the object initializes. Top-level private functions emit the icon, texts and
 * button label. The object wraps them, and the layout values pass them into ContentUnavailable or
 * EmptySearchResults inside a full-size centered Box. Several entries emit nothing, so they work
 * as blank slots.
 */
package app.contentunavailable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.design.DrawableIds

internal object ComposableSingletons {
    internal val emptyStateContent = @Composable { buildEmptyContent() }

    internal val emptyStateBody = @Composable { buildEmptyBody() }

    internal val emptyStateSpacer = @Composable { buildEmptySpacer() }

    internal val emptyStateFooter = @Composable { buildEmptyFooter() }

    internal val loadingIndicator = @Composable { buildLoadingIndicator() }

    private val iconDisplay = @Composable { buildIconContent() }

    private val noResultsText = @Composable { buildNoResultsText() }

    private val searchNoResultsText = @Composable { buildSearchNoResultsText() }

    /**
     * Typed with a RowScope receiver because Button's content parameter is RowScope.() -> Unit,
     * which is also why buildTryAgainButton is declared as a RowScope extension.
     */
    private val tryAgainButton: @Composable RowScope.() -> Unit = { buildTryAgainButton() }

    private val tryAgainIconButton = @Composable { buildTryAgainIconButton() }

    /**
     * The icon, the short title, the longer search message and the full-width button fill the
     * content, subtitle, action and footer slots, in that order.
     */
    private val searchResultsLayout = @Composable {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            ContentUnavailable(
                content = iconDisplay,
                subtitle = noResultsText,
                action = searchNoResultsText,
                footer = tryAgainIconButton,
            )
        }
    }

    private val noResultsLayout = @Composable {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            EmptySearchResults(message = "No results found")
        }
    }

    @Composable
    private fun buildTryAgainIconButton() {
        // onClick points at noOpClick, so a press runs no code, and fillMaxWidth stretches the
        // button to its parent's width.
        Button(onClick = ::noOpClick, modifier = Modifier.fillMaxWidth(), content = tryAgainButton)
    }
}

@Composable
private fun buildIconContent() {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it.
    Icon(painter = painterResource(DrawableIds.contentUnavailableIcon), contentDescription = null)
}

@Composable
private fun buildNoResultsText() {
    Text(text = "No results found")
}

@Composable
private fun buildSearchNoResultsText() {
    Text(text = "We couldn't find any results for your search. Please try again with a different keyword.")
}

@Composable
private fun RowScope.buildTryAgainButton() {
    Text(
        text = "Try again",
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
private fun buildLoadingIndicator() {
    Icon(painter = painterResource(DrawableIds.contentUnavailableIcon), contentDescription = null)
}

/**
 * These bodies emit no UI, so any slot given one of these lambdas renders nothing.
 */
@Composable
private fun buildEmptyContent() {
}

@Composable
private fun buildEmptyBody() {
}

@Composable
private fun buildEmptySpacer() {
}

@Composable
private fun buildEmptyFooter() {
}

private fun noOpClick() {
}
