/*
 * Renders a social post campaign's details in one composable that works as a loop with its
 * presenter. The presenter's state stream drives the whole layout. Its one-off effects are
 * collected inside a DisposableEffect and turned into navigation, toasts or local dialog flags.
 * Every tap goes back as a CampaignAction on presenter.actions. The screen holds only three pieces
 * of local state: whether the overflow menu is open, the name in the pending delete confirmation,
 * and whether the "open in" dialog is shown.
 */
package app.openin

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.campaign.details.MenuItem2
import app.campaigns.picker.LocalRelativeDateFormatter
import app.openin.CampaignSocialViewModel.CampaignAction
import app.openin.CampaignSocialViewModel.CampaignEffect
import app.social.ProfilePostActivity
import app.social.navigation.EditSocialCampaign
import app.social.ui.NetworkResIds
import app.social.ui.SocialRoute
import app.ui.Toaster
import campaigns.dashboard.Route2
import com.melvevex.toolkit.R
import java.time.LocalDateTime
import java.time.ZoneId
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * A social post campaign's details, as the Campaigns tab's details route shows them through the
 * social details factory (`social3.SocialCampaignsModule`): the post's status and date, the
 * networks it goes to, its metrics once published and each profile's published post, with the
 * view model's menu (edit, copy, delete, preview) and its "open in" choice. Edit and copy open
 * the social editor graph (`EditSocialCampaign`), preview the social preview route, a post's
 * address the browser route; a deleted post leaves for the dashboard.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SocialPostCampaignDetailsScreen(
    modifier: Modifier?,
    viewModel: SocialPostCampaignViewModel,
    host: NavHostController,
) {
    val presenter = viewModel.presenter
    // Until the stream emits, the presenter's current state is used, so the first frame already
    // shows loaded data when returning to the screen.
    val state by presenter.states.subscribeAsState(presenter.state)
    val context = LocalContext.current
    val resources = LocalResources.current
    // These flags live only in this composition: they use remember rather than rememberSaveable,
    // so a configuration change resets them and closes any open menu or dialog.
    var menuOpen by remember { mutableStateOf(false) }
    // Holds the campaign name the confirmation shows; null means the delete dialog is hidden.
    var deleteAsked by remember { mutableStateOf<String?>(null) }
    var openInShown by remember { mutableStateOf(false) }

    // Keyed on the presenter: a different presenter disposes the old subscription and runs this
    // block again, including the first EnterScreen or Refresh.
    DisposableEffect(presenter) {
        // The effects are listened to before the first load is asked for, so none is missed.
        val effects = presenter.effects.observeOn(AndroidSchedulers.mainThread()).subscribe { effect ->
            when (effect) {
                is CampaignEffect.LaunchSocialPostEditor -> host.navigate(EditSocialCampaign(effect.socialNetwork, effect.campaignId, null))
                is CampaignEffect.NavigateToCopiedCampaign -> host.navigate(EditSocialCampaign(effect.socialNetwork, null, effect.campaignId))
                is CampaignEffect.Preview -> host.navigate(SocialRoute.SocialPreview.createRoute(effect.campaignId))
                is CampaignEffect.ShowDeleteCampaignConfirmationDialog -> deleteAsked = effect.name
                is CampaignEffect.DeleteDraftCampaignSuccess -> {
                    Toaster.show(resources.getString(effect.messageId), Toaster.Style.SUCCESS, context)
                    host.popBackStack()
                }
                is CampaignEffect.ShowFailureMessage -> Toaster.show(resources.getString(effect.errorMessageId), Toaster.Style.ERROR, context)
                is CampaignEffect.OpenPostUrl -> host.navigate(Route2.Browser.createRoute(Uri.encode(effect.postUrl)))
                // This effect has no payload, so it is matched by equality rather than with is.
                CampaignEffect.ShowOpenInOptions -> openInShown = true
            }
        }
        // Back from the editor the details load afresh.
        presenter.actions.accept(if (presenter.state.socialPostDetails == null) CampaignAction.EnterScreen else CampaignAction.Refresh)
        // Stops effect delivery once the screen leaves composition, so a late effect cannot
        // navigate from a screen that is gone.
        onDispose { effects.dispose() }
    }

    // The menu is rebuilt from the status on each recomposition. Edit is offered only for a draft,
    // initializing, scheduled or failed post. Delete is dropped while the post is executing. Copy
    // and preview are always present. For a scheduled post the menu shows edit, copy, delete and
    // preview.
    val status = state.status
    val menuItems = listOfNotNull(
        MenuItem2(R.id.edit_campaign, R.string.edit, 0).takeIf { status.isDraftOrInitializing() || status.isScheduled() || status.isError() },
        MenuItem2(R.id.duplicate_campaign, R.string.copy, 0),
        MenuItem2(R.id.delete_campaign, R.string.delete, 0).takeIf { !status.isExecuting() },
        MenuItem2(R.id.preview, R.string.preview, 0),
    )
    // Only ProfilePostActivity entries with a non-empty postUrl count as published. The same list
    // feeds the per-profile rows, the "open in" button and its dialog, which is why the later
    // postUrl!! cannot meet null.
    val publishedPosts = state.socialPostDetails?.profilePostActivity.orEmpty()
        .filterIsInstance<ProfilePostActivity>().filter { !it.postUrl.isNullOrEmpty() }

    Scaffold(
        modifier = modifier ?: Modifier,
        topBar = {
            TopAppBar(
                title = { Text(state.name) },
                navigationIcon = {
                    IconButton(onClick = { host.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
                    }
                },
                actions = {
                    IconButton(onClick = { menuOpen = true }) {
                        Icon(Icons.Filled.MoreVert, stringResource(R.string.socdet_more_options))
                    }
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // Each tap closes the menu first, then hands the item to the presenter,
                        // which decides what to do by its id.
                        menuItems.forEach { item ->
                            DropdownMenuItem(text = { Text(stringResource(item.textId)) }, onClick = {
                                menuOpen = false
                                presenter.actions.accept(CampaignAction.MenuItemClicked(item))
                            })
                        }
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The progress bar sits above the content while the presenter reports work in
            // progress; the content stays visible under it.
            if (state.isBusy) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            if (state.shouldShowErrorBanner) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.socdet_error_banner), modifier = Modifier.weight(1f))
                    // Dismissing only sends an action; the banner goes away when the presenter
                    // emits a state with shouldShowErrorBanner false.
                    TextButton(onClick = { presenter.actions.accept(CampaignAction.CampaignErrorBannerDismissed) }) {
                        Text(stringResource(R.string.dismiss))
                    }
                }
            }
            Text(stringResource(state.networkNameRes))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                state.statusTextRes?.let { Text(stringResource(it)) }
                // The stored date is converted to local time in the device's default zone before
                // the relative formatter turns it into text.
                state.adjustedDate?.let { date ->
                    Text(LocalRelativeDateFormatter.current.formatDateTime(LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())))
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                state.summaryMetrics.forEach { channel ->
                    Icon(painterResource(channel.drawableId ?: NetworkResIds.defaultNetwork), null)
                    Text(stringResource(channel.labelId))
                }
            }
            // A metric the gateway did not report is -1: it shows as a dash.
            state.insightMetrics.forEach { metric ->
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(stringResource(metric.labelId))
                    Text(if (metric.count < 0) "–" else metric.count.toString())
                }
            }
            publishedPosts.forEach { post ->
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(post.profileName, modifier = Modifier.weight(1f))
                    // Sends the post's own address and network; the OpenPostUrl effect handler
                    // above then opens it in the browser route.
                    TextButton(onClick = { presenter.actions.accept(CampaignAction.OpenPostUrl(post.postUrl!!, post.network)) }) {
                        Text(stringResource(R.string.socdet_view_post))
                    }
                }
            }
            // The "open in" choice appears only when at least one profile has a published post to
            // open.
            if (publishedPosts.isNotEmpty()) {
                TextButton(onClick = { presenter.actions.accept(CampaignAction.OnOpenInOptionTapped) }) {
                    Text(stringResource(R.string.socdet_open_in))
                }
            }
        }
    }

    // Dismissing or cancelling clears the name without telling the presenter. Only the confirm
    // button sends DeleteCampaign, and its outcome comes back as a success or failure effect.
    deleteAsked?.let { name ->
        AlertDialog(
            onDismissRequest = { deleteAsked = null },
            title = { Text(stringResource(R.string.socdet_delete_title)) },
            text = { Text(stringResource(R.string.socdet_delete_message, name)) },
            confirmButton = {
                TextButton(onClick = {
                    deleteAsked = null
                    presenter.actions.accept(CampaignAction.DeleteCampaign)
                }) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = { TextButton(onClick = { deleteAsked = null }) { Text(stringResource(R.string.cancel)) } },
        )
    }

    // Lists one button per published post, labelled by profile name. Choosing one closes the
    // dialog and sends the same OpenPostUrl action as the row buttons.
    if (openInShown) {
        AlertDialog(
            onDismissRequest = { openInShown = false },
            title = { Text(stringResource(R.string.socdet_open_in)) },
            text = {
                Column {
                    publishedPosts.forEach { post ->
                        TextButton(onClick = {
                            openInShown = false
                            presenter.actions.accept(CampaignAction.OpenPostUrl(post.postUrl!!, post.network))
                        }) { Text(post.profileName) }
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { openInShown = false }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}
