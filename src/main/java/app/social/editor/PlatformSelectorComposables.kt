package app.social.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import com.melvevex.toolkit.model.SocialNetwork

/**
 * Shared composable lambdas for the social post platform selector screen:
 * slot contents for its top app bar and the screen itself wrapped in a surface.
 */
internal object PlatformSelectorComposables {

    /** Renders nothing. Used as an empty slot. */
    val placeholderContent: @Composable () -> Unit = { renderPlaceholder() }

    /** Renders an icon without a content description. */
    val iconContent: @Composable () -> Unit = { renderIcon() }

    /** Renders nothing inside the top app bar's row. */
    val topAppBarContent: @Composable (RowScope) -> Unit = { renderTopAppBar(it) }

    // --- Private render implementations ---

    @Composable
    private fun renderIcon() {
        // A null content description makes accessibility services treat the icon as decorative.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
    }

    private val buttonContent: @Composable () -> Unit = { renderButton() }

    @Composable
    private fun renderButton() {
        // selectorContent is read when this composes, not when the object initializes, so
        // declaring it below buttonContent is fine.
        Surface(
            content = selectorContent
        )
    }

    // Selector screen with no-op callbacks, shown inside the surface.
    private val selectorContent: @Composable () -> Unit = { renderSelector() }

    @Composable
    private fun renderSelector() {
        // Every callback is a no-op, so picking a platform or network, or going back, changes
        // nothing here.
        SocialPostPlatformSelectorScreen(
            onBackPressed = { renderNoopCallback() },
            onEnterScreen = { renderNoopAction() },
            onSocialNetworkSelected = { renderNoopNetworkCallback(it) }
        )
    }

    private fun renderNoopCallback() {}
    private fun renderNoopAction() {}
    private fun renderNoopNetworkCallback(it: SocialNetwork) {}

    /**
     * The RowScope is ignored, so the bar's row stays empty.
     */
    @Composable
    private fun renderTopAppBar(topAppBar: RowScope) {
        /* no-op */
    }

    @Composable
    private fun renderPlaceholder() {
        /* no-op */
    }
}
