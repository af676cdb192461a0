package design

import androidx.compose.runtime.Composable
import d3.IconButton
import d3.Scaffold
import d3.Text
import d3.rf_2
import d3.wb_2
import d3.x_2
import app.design.MessageSeverity
import designsystem.StringKeys
import designsystem.snackbarInAppNotification
import e.m_2
import androidx.compose.ui.Modifier
import k5.f_2
import m5.e0_2
import m5.semantics
import n4.q1_2
import s1.j_2
import ui.theme.RiseTheme
import u2.p1_2
import y1.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import y1.f4_2
import y1.o5_2

/**
 * A Material 3 `Scaffold` that always shows a title and, when [onNavigationClick] is given,
 * a close button.
 *
 * @param title Text placed in the top bar.
 * @param modifier [Modifier] applied to the scaffold root.
 * @param bottomBar Bottom bar composable.
 * @param actions Actions shown at the end of the top bar.
 * @param containerColor Container color for the scaffold.
 * @param contentColor Content color based on [containerColor].
 * @param snackbarBanners Map of [MessageSeverity] to snackbar host state for rendering stacked
 *   banner-style notifications below the top bar.  Empty by default.
 * @param onNavigationClick Optional callback triggered by the close button and by the system back action.
 * @param content Content of the scaffold.
 */
@Composable
fun titledScaffold(
    title: String,
    modifier: Modifier = Modifier,
    bottomBar: @Composable () -> Unit = ScaffoldSingletons.instance.titledBottomBar,
    actions: @Composable RowScope.() -> Unit = ScaffoldSingletons.instance.contentSlot,
    containerColor: Long = RiseTheme.colors.background.page,
    contentColor: Long = p1_2.d(containerColor),
    snackbarBanners: Map<MessageSeverity, wb_2> = emptyMap(),
    onNavigationClick: (() -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    // The banners are rendered inside the top bar slot together with the app bar. The back
    // handling sits in the content slot, so it exists only while the content is composed.
    scaffold(
        modifier = modifier,
        topBar = { renderBanners(actions, title, onNavigationClick, snackbarBanners) },
        bottomBar = bottomBar,
        containerColor = containerColor,
        contentColor = contentColor,
        content = { renderNavigationIcon(onNavigationClick, content, it) },
    )
}

@Composable
private fun renderBanner(
    state: wb_2,
    severity: MessageSeverity,
    modifier: Modifier = Modifier,
    showDismiss: Boolean = true,
) {
    // The banner uses the same q1_2.b.g() value that is passed to the app bar's colors.
    val bannerModifier = f4_2.h(j_2.d(modifier, q1_2.b.g()))
    snackbarInAppNotification(
        state = state,
        modifier = bannerModifier,
        severity = severity,
        showDismiss = showDismiss,
        onDismiss = { dismissBanner(state) },
    )
}

/** Dismisses an in-app notification banner by delegating to the underlying snackbar state. */
private fun dismissBanner(state: wb_2) {
    // When b() returns null there is no current notification, and the dismiss is a no-op.
    state.b()?.dismiss()
}

/**
 * Material 3 `Scaffold` with theme-based default colors.
 *
 * @param modifier [Modifier] applied to the scaffold root.
 * @param topBar Top app bar composable.
 * @param bottomBar Bottom bar composable.
 * @param snackbarHost Snackbar host composable.
 * @param containerColor Container color for the scaffold.
 * @param contentColor Content color based on [containerColor].
 * @param content Content of the scaffold.
 */
@Composable
fun scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = ScaffoldSingletons.instance.defaultTopBar,
    bottomBar: @Composable () -> Unit = ScaffoldSingletons.instance.defaultBottomBar,
    snackbarHost: @Composable () -> Unit = ScaffoldSingletons.instance.defaultSnackbarHost,
    containerColor: Long = RiseTheme.colors.background.page,
    contentColor: Long = p1_2.d(containerColor),
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        containerColor = containerColor,
        contentColor = contentColor,
        content = content,
    )
}

@Composable
private fun renderBanners(
    actions: @Composable RowScope.() -> Unit,
    title: String,
    onNavigationClick: (() -> Unit)?,
    snackbarBanners: Map<MessageSeverity, wb_2>,
) {
    // The app bar and the banners share the top bar slot, which places each child at its top, so
    // they are stacked in one column: the banners below the app bar.
    Column {
        x_2.n(
            title = { renderTitle(title) },
            modifier = o5_2.y(Modifier),
            navigationIcon = { renderCloseButton(onNavigationClick) },
            actions = actions,
            colors = rf_2.e(q1_2.b.g()),
        )
        Column(
            modifier = Modifier,
        ) {
            // There is one banner per severity, since map keys are unique, and they stack in the map's
            // iteration order. An empty map leaves the column empty.
            snackbarBanners.forEach { (severity, state) ->
                renderBanner(
                    state = state,
                    severity = severity,
                    modifier = Modifier,
                )
            }
        }
    }
}

@Composable
private fun renderTitle(title: String) {
    val style = RiseTheme.typography.headings.title
    Text(
        text = title,
        color = RiseTheme.colors.text.heading,
        style = style,
    )
}

@Composable
private fun renderCloseButton(onNavigationClick: (() -> Unit)?) {
    // With a null callback the navigation slot renders nothing, so neither the close button nor
    // its description is created.
    if (onNavigationClick != null) {
        val contentDescription = f_2.b(StringKeys.navigationIconDescription)
        IconButton(
            onClick = onNavigationClick,
            modifier = Modifier.semantics { e0_2.c0(this, contentDescription) },
            content = ScaffoldSingletons.instance.topBarSlot,
        )
    }
}

@Composable
private fun renderNavigationIcon(
    onNavigationClick: (() -> Unit)?,
    content: @Composable (PaddingValues) -> Unit,
    padding: PaddingValues,
) {
    // The back handler is registered only when a callback is given; without one, system back is
    // left to whatever handles it outside this scaffold.
    if (onNavigationClick != null) {
        // Routes the system back action to the navigation callback.
        m_2.g { onNavigationClick() }
    }
    // The content is always rendered with the scaffold's padding, whether or not a callback is
    // given.
    content(padding)
}
