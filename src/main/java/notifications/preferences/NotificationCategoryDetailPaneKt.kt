/*
 * Renders the detail view for one notification category: a null category gives a centered empty
 * message, otherwise a scrolling list of a header, then each subscription with one switch row per
 * channel. Data flows down from the public entry point through the private composables, and toggle
 * events flow back up as lambdas. The per-row callback is wrapped so the caller receives the
 * subscription's categoryId together with the channel id and new value. No state is held here;
 * every switch shows exactly the checked value it is given.
 */
package notifications.preferences

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import notifications.NotificationCategory
import notifications.NotificationChannel
import notifications.NotificationEventSubscription
import androidx.compose.ui.res.stringResource
import com.melvevex.toolkit.R
import ui.theme.RiseTheme

/**
 * Detail pane/sheet content showing a notification category and its subscriptions with channel toggles.
 *
 * A channel switch is enabled only when the channel allows it and [enabled] is true. Changing a switch
 * calls [onChannelToggle] when [enabled] is true and [onPermissionBannerCtaClick] otherwise.
 *
 * @param category Category to display information for (null shows empty state)
 * @param enabled Whether channel switches can be used
 * @param onPermissionBannerCtaClick Called when a switch changes while [enabled] is false
 * @param modifier Modifier to apply to root layout
 * @param channels Subscriptions listed below the category header
 * @param onChannelToggle Called to toggle an individual channel (categoryId, channelId, enabled)
 */
@Composable
fun NotificationCategoryDetailPane(
    category: NotificationCategory?,
    enabled: Boolean,
    onPermissionBannerCtaClick: () -> Unit,
    modifier: Modifier = Modifier,
    channels: List<NotificationEventSubscription> = emptyList(),
    onChannelToggle: (categoryId: String, channelId: String, enabled: Boolean) -> Unit = { _, _, _ -> }
) {
    // With no category, the channels list and both callbacks are ignored and only the empty state
    // is drawn.
    if (category == null) {
        EmptyDetailState(modifier = modifier)
    } else {
        // The permission banner callback is handed down under the name onCategoryToggle; the
        // private composables only know it by that name.
        CategoryDetailContent(
            category = category,
            enabled = enabled,
            channels = channels,
            onChannelToggle = onChannelToggle,
            onCategoryToggle = onPermissionBannerCtaClick,
            modifier = modifier
        )
    }
}

/**
 * Builds the scrolling list: one header item followed by one item per subscription. An empty
 * channels list leaves just the header.
 */
@Composable
private fun CategoryDetailContent(
    category: NotificationCategory,
    enabled: Boolean,
    channels: List<NotificationEventSubscription>,
    onChannelToggle: (categoryId: String, channelId: String, enabled: Boolean) -> Unit,
    onCategoryToggle: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first, then fillMaxSize and the horizontal padding, so both
    // apply on top of whatever the caller passed.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = RiseTheme.spacing.medium),
    ) {
        // Title and description share one lazy item, so they always scroll together as a single
        // header block.
        item {
            Text(
                text = category.title,
                style = RiseTheme.typography.title.copy(color = RiseTheme.colors.text.primary)
            )
            Spacer(modifier = Modifier.height(RiseTheme.spacing.small))
            Text(
                text = category.description,
                style = RiseTheme.typography.body.copy(color = RiseTheme.colors.text.primary)
            )
            Spacer(modifier = Modifier.height(RiseTheme.spacing.large))
        }

        // No key is given, so items are keyed by position; reordering the list re-associates rows
        // by index rather than by subscription.
        items(
            items = channels
        ) { subscription ->
            SubscriptionItem(
                subscription = subscription,
                enabled = enabled,
                onChannelToggle = { channelId, newEnabled ->
                    onChannelToggle(subscription.categoryId, channelId, newEnabled)
                },
                onCategoryToggle = onCategoryToggle,
            )
            // Every subscription, including the last, is followed by a divider.
            HorizontalDivider(thickness = 0.5.dp, color = RiseTheme.colors.divider)
        }
    }
}

/**
 * Shows one subscription's title and description, then a switch row for each of its channels, in
 * list order.
 */
@Composable
private fun SubscriptionItem(
    subscription: NotificationEventSubscription,
    enabled: Boolean,
    onChannelToggle: (channelId: String, enabled: Boolean) -> Unit,
    onCategoryToggle: () -> Unit,
) {
    // This Column does not scroll itself, so all of the subscription's channel rows are laid out
    // inside its single lazy item.
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = RiseTheme.spacing.medium)) {
        Text(
            text = subscription.title,
            style = RiseTheme.typography.body.copy(
                color = RiseTheme.colors.text.primary,
                fontWeight = FontWeight.SemiBold
            )
        )
        Spacer(modifier = Modifier.height(RiseTheme.spacing.small))

        Text(
            text = subscription.description,
            style = RiseTheme.typography.bodySmall.copy(color = RiseTheme.colors.text.secondary)
        )
        Spacer(modifier = Modifier.height(RiseTheme.spacing.medium))

        // For example, a channel with editable = false gets a disabled switch even when enabled is
        // true. With editable = true and enabled = false, the switch is also disabled.
        subscription.channels.onEach { channel: NotificationChannel ->
            val channelEnabled = channel.editable && enabled

            // The switch is fully controlled: checked comes from channel.enabled, so a flip shows
            // only after the caller supplies updated data.
            ChannelToggleRow(
                text = channel.title,
                checked = channel.enabled,
                enabled = channelEnabled,
                onCheckedChange = { newEnabled ->
                    if (enabled) {
                        // Only the channel id and new value go up here; the enclosing item adds
                        // the categoryId.
                        onChannelToggle(
                            channel.id,
                            newEnabled
                        )
                    } else {
                        onCategoryToggle()
                    }
                }
            )
        }
    }
}

/**
 * A label and switch on one row. The label takes the leftover width and the switch stays at its
 * natural size on the right.
 */
@Composable
private fun ChannelToggleRow(
    text: String,
    checked: Boolean,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = RiseTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets long titles wrap instead of pushing the switch off the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = RiseTheme.typography.body.copy(color = RiseTheme.colors.text.primary)
        )
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled
        )
    }
}

/**
 * Placeholder shown when no category is selected; it fills the caller-provided area.
 */
@Composable
private fun EmptyDetailState(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The text comes from a string resource, so it follows the app's localization.
        Text(
            text = stringResource(R.string.empty_category),
            style = RiseTheme.typography.body.copy(color = RiseTheme.colors.text.secondary)
        )
    }
}
