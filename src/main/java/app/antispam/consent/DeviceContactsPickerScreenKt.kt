/*
 * Renders the screen for choosing device contacts to upload, driven by a BulkUploadViewModel
 * passed in as reactor. The reactor exposes an RxJava state stream and current state, an effects
 * stream, a paging flow of contacts and an actions consumer. The screen reads selection counts and
 * flags from state and shows the paged contacts in a LazyColumn. It sends search text, row taps,
 * select or deselect all and pull-to-refresh back as Actions. The header holds the search field
 * and an info banner that opens a bottom sheet of import details. Effects are observed only while
 * the screen is composed, and a DismissAlert effect scrolls the list back to the top.
 */
package app.antispam.consent

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.address.BasicDeviceContactInfo
import app.contacts.DrawableIds
import app.contacts.StringIds
import app.antispam.consent.BulkUploadViewModel.Action
import app.antispam.consent.BulkUploadViewModel.Effect
import app.antispam.consent.BulkUploadViewModel.State as ViewState
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton
import app.theme.DividerColor
import app.theme.InfoBackgroundColor as InfoBackground
import app.contentunavailable.SearchInputField
import ui.theme.TextPrimary
import ui.theme.TextSecondary
import app.compose.EmptyStateScreen
import com.melvevex.toolkit.R
import ui.theme.AppFontFamily as PrimaryFontFamily
import kotlinx.coroutines.launch

/**
 * Draws one contact row as a checkbox plus name; the caller supplies the click handling through
 * modifier and the current selection through selected.
 */
@Composable
fun DeviceContactListItem(
    contact: BasicDeviceContactInfo,
    modifier: Modifier = Modifier,
    selected: Boolean = false
) {
    // A blank display name, meaning empty or whitespace only, falls back to the email, so contacts
    // saved with only an address still show something.
    val name = contact.displayName.ifBlank { contact.email }

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With onCheckedChange null the checkbox only displays selected; the toggle comes from the
        // clickable modifier the caller puts on the whole row, so the full row is the tap target.
        Checkbox(
            checked = selected,
            onCheckedChange = null,
            modifier = Modifier.alignByBaseline()
        )

        // weight(1f) gives the name all the width left after the checkbox and start padding.
        Text(
            name,
            modifier = Modifier
                .alignByBaseline()
                .padding(start = 8.dp)
                .weight(1f),
            color = TextPrimary,
            fontSize = 16.sp,
            fontFamily = PrimaryFontFamily,
            lineHeight = 20.sp
        )
    }
}

/**
 * The default title is read with stringResource when the caller leaves it out, which works because
 * composable default arguments are evaluated during composition.
 */
@Composable
fun DeviceContactsEmptyState(
    modifier: Modifier = Modifier,
    title: String = stringResource(StringIds.emptyTitle),
    subtitle: String? = null
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painterResource(DrawableIds.emptyStateIcon),
            contentDescription = null,
            modifier = modifier.padding(bottom = 8.dp),
            tint = TextPrimary
        )
        Text(
            title,
            modifier = modifier.padding(bottom = 8.dp),
            color = TextPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = PrimaryFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp
        )
        // The subtitle line is dropped entirely when it is null, empty or whitespace, rather than
        // leaving an empty Text.
        if (!subtitle.isNullOrBlank()) {
            Text(
                subtitle,
                color = TextSecondary,
                fontSize = 14.sp,
                fontFamily = PrimaryFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
        }
    }
}

/**
 * Combines the reactor's state, effects and paged contacts into the picker, choosing between an
 * error screen, the empty state and the list on each recomposition.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DeviceContactsPickerScreen(
    reactor: BulkUploadViewModel,
    modifier: Modifier = Modifier,
) {
    // The effect subscriber runs in an Rx callback rather than a coroutine, so this
    // composition-bound scope is needed to call the suspending scroll.
    val coroutineScope = rememberCoroutineScope()

    // currentState is the initial value so the first frame already has a full state before the
    // stream emits.
    val state by reactor.state.subscribeAsState(reactor.currentState)
    // The query is remembered here rather than in the header, so the typed text survives while the
    // header leaves composition during a pending vCard import.
    val query = remember { mutableStateOf("") }
    // The list state is hoisted to this level so the effect handler below can scroll the same list
    // the LazyColumn shows.
    val listState = rememberLazyListState()
    val contacts = reactor.getStateFlow().collectAsLazyPagingItems()
    // refreshing is always false, so the pull indicator springs back as soon as it is released;
    // the refresh itself runs through the reactor's Cancel action, which invalidates the data source.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = false,
        onRefresh = { reactor.actions.accept(Action.Cancel) }
    )

    // The constant key makes the subscription start once when the screen enters composition, and
    // onDispose ends it when the screen leaves.
    DisposableEffect(true) {
        val disposable = reactor.effects.subscribe { effect ->
            if (effect is Effect.DismissAlert) {
                // scrollToItem jumps to index 0 without animating, so the list top is visible
                // after the alert is dismissed.
                coroutineScope.launch { listState.scrollToItem(0) }
            }
        }
        onDispose { disposable.dispose() }
    }

    // The Box stacks the pull indicator and the append spinner over the main column.
    Box(modifier = modifier.fillMaxSize()) {
        PullRefreshIndicator(
            refreshing = false,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )

        // pullRefresh sits on the whole column, so a downward drag over the header or the list can
        // start a refresh.
        Column(
            modifier = Modifier.pullRefresh(pullRefreshState),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Empty when paging finished with no items and no query, or when the loaded list is empty
            val isEmpty =
                (contacts.itemCount == 0 &&
                    (contacts.loadState.refresh as? LoadState.NotLoading)?.endOfPaginationReached == true &&
                    state.searchQuery.isEmpty()) ||
                    state.deviceContacts?.isEmpty() == true

            // The header with count, banner and search field is hidden while
            // state.isVCardImportPending is true.
            if (!state.isVCardImportPending) {
                ContactSelectionScreen(
                    state = state,
                    query = query,
                    onSearchChanged = { text ->
                        query.value = text
                        reactor.actions.accept(Action.SearchTextChanged(text))
                    }
                )
            }

            // Errors are checked first, so a failed refresh or append shows the error screen even
            // when isEmpty is also true; retry asks the paging items to repeat the failed load.
            // For example, with itemCount 0, refresh NotLoading with endOfPaginationReached true
            // and searchQuery "", the empty state shows. With searchQuery "ann" and no matches,
            // the first clause is false, so an empty list renders unless deviceContacts is empty.
            if (contacts.loadState.refresh is LoadState.Error || contacts.loadState.append is LoadState.Error) {
                EmptyStateScreen(stringResource(R.string.generic_error)) { contacts.retry() }
            } else if (isEmpty) {
                DeviceContactsEmptyState(
                    title = stringResource(StringIds.emptyTitle),
                    subtitle = stringResource(StringIds.emptySubtitle)
                )
            } else {
                LazyColumn(
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .weight(1f),
                    state = listState
                ) {
                    // Indexing contacts[index] is what lets paging load more near the end; it
                    // yields null for slots not loaded yet, and those rows are skipped.
                    items(contacts.itemCount) { index ->
                        val contact = contacts[index]
                        if (contact != null) {
                            // Selection is looked up by id, and the click sends the opposite of
                            // the current value together with the whole contact, so each tap
                            // toggles that row.
                            val isSelected = state.selectedContactIds.contains(contact.id)
                            DeviceContactListItem(
                                contact,
                                modifier = Modifier
                                    .clickable(
                                        role = Role.Button,
                                        onClick = {
                                            reactor.actions.accept(Action.SelectedContact(contact, !isSelected))
                                        }
                                    )
                                    .sizeIn(minHeight = 48.dp)
                                    .padding(horizontal = 16.dp, vertical = 8.dp),
                                selected = isSelected
                            )
                        }
                    }
                }
            }

            // The divider and the select-all button appear only when state.hasDeviceContacts is
            // true.
            if (state.hasDeviceContacts) {
                Divider(
                    modifier = Modifier.padding(vertical = 8.dp),
                    thickness = 1.dp,
                    color = DividerColor
                )
                PillButton(
                    ColorRole.Text,
                    ComponentSize.Large,
                    {
                        // The click action and the label below both branch on
                        // state.selectedAllContacts, so the button always offers the opposite of
                        // the current all-selected state.
                        if (state.selectedAllContacts) {
                            reactor.actions.accept(Action.DeselectAll)
                        } else {
                            reactor.actions.accept(Action.SelectAll)
                        }
                    },
                    modifier = Modifier.padding(vertical = 8.dp),
                    padding = PaddingValues(0.dp)
                ) {
                    val label = if (state.selectedAllContacts) {
                        stringResource(StringIds.deselectAll)
                    } else {
                        stringResource(StringIds.selectAll)
                    }
                    Text(label)
                }
            }
        }

        // The spinner shows only while the next page is appending; with the Box's default
        // alignment it sits at the top start.
        if (contacts.loadState.append == LoadState.Loading) {
            CircularProgressIndicator()
        }
    }
}

/**
 * Builds the import explanation as one AnnotatedString: an intro line, seven indented lines and a
 * footer, each ending in a newline.
 */
@Composable
internal fun ImportingContactDetails() {
    val resources = LocalResources.current
    // Without a key, remember builds the text only once per entry into composition and reuses it
    // on later recompositions.
    val details = remember {
        buildAnnotatedString {
            append(resources.getText(StringIds.importDetailsIntro)).append('\n')
            // The ParagraphStyle indents the first and wrapped lines of each of the seven entries
            // by 8sp, while the intro and footer stay flush.
            withStyle(ParagraphStyle(textIndent = TextIndent(firstLine = 8.sp, restLine = 8.sp))) {
                append(resources.getText(StringIds.importDetailsLine1)).append('\n')
                append(resources.getText(StringIds.importDetailsLine2)).append('\n')
                append(resources.getText(StringIds.importDetailsLine3)).append('\n')
                append(resources.getText(StringIds.importDetailsLine4)).append('\n')
                append(resources.getText(StringIds.importDetailsLine5)).append('\n')
                append(resources.getText(StringIds.importDetailsLine6)).append('\n')
                append(resources.getText(StringIds.importDetailsLine7)).append('\n')
            }
            append(resources.getText(StringIds.importDetailsFooter)).append('\n')
        }
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painterResource(DrawableIds.infoIcon),
            contentDescription = "",
            modifier = Modifier.size(22.dp)
        )
        Text(
            stringResource(StringIds.importDetailsTitle),
            modifier = Modifier.padding(start = 8.dp),
            color = TextPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium
        )
    }
    Text(
        details,
        modifier = Modifier.padding(top = 16.dp),
        color = TextPrimary,
        fontSize = 14.sp
    )
}

/**
 * Shows the selection count, a fixed step label, a tappable info banner and the search field, and
 * owns the bottom sheet that the banner opens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ContactSelectionScreen(
    state: ViewState,
    query: MutableState<String>,
    onSearchChanged: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The banner tap sets this flag and dismissing the sheet clears it, so it alone decides
    // whether the sheet is composed.
    var showImportDetails by remember { mutableStateOf(false) }
    val resources = LocalResources.current
    // Joins the banner sentence and its bold detail text with one space, built once and kept
    // across recompositions.
    val importInfo = remember {
        buildAnnotatedString {
            append(resources.getText(StringIds.importInfo))
            append(" ")
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(resources.getText(StringIds.importInfoDetails))
            }
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                stringResource(StringIds.selectedContactsCount, state.selectedContactIds.size),
                modifier = Modifier.weight(1f, fill = false),
                color = TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PrimaryFontFamily,
                lineHeight = 20.sp
            )
            Text(
                stringResource(StringIds.stepProgress, 1, 2),
                modifier = Modifier.weight(1f, fill = false),
                color = TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Light,
                fontFamily = PrimaryFontFamily
            )
        }

        // Modifier order matters here. The outer padding sits outside clickable, so that margin is
        // not tappable, while the click ripple and the background cover the same area, and the
        // inner padding adds space inside the tinted box.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .clickable(role = Role.Button) { showImportDetails = true }
                .background(InfoBackground)
                .padding(horizontal = 8.dp, vertical = 12.dp)
        ) {
            Icon(painterResource(DrawableIds.infoIcon), contentDescription = "")
            Text(
                importInfo,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .weight(1f, fill = false),
                color = TextSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Light,
                fontFamily = PrimaryFontFamily,
                lineHeight = 20.sp
            )
        }

        Column {
            // Each edit updates the shared query and is forwarded to onSearchChanged, which the
            // caller turns into Action.SearchTextChanged.
            SearchInputField(
                text = query.value,
                onValueChange = { text ->
                    query.value = text
                    onSearchChanged(text)
                },
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                placeholderText = stringResource(StringIds.searchPlaceholder),
            )
            Divider(
                modifier = Modifier.padding(vertical = 8.dp),
                thickness = 1.dp,
                color = DividerColor
            )
        }
    }

    // The sheet state is created inside this branch, so each opening starts with a fresh sheet
    // state; the container uses the theme background color.
    if (showImportDetails) {
        val containerColor = MaterialTheme.colorScheme.background
        val sheetState = rememberModalBottomSheetState()
        ModalBottomSheet(
            onDismissRequest = { showImportDetails = false },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
            containerColor = containerColor
        ) {
            ImportingContactDetails()
        }
    }
}
