/*
 * Builds the template picker screen on top of TemplatePickerViewModel2. It renders the view
 * model's RxJava state stream as Compose state, sends user input as Action values to vm.actions,
 * and turns one-shot Effect events into toasts, navigation callbacks or the campaign-name dialog.
 * The search text and selected filter are mirrored in local state that is seeded once from the
 * view model, and every change is pushed back as an action. The top bar switches between a title
 * bar and a search row on state.searchBarVisible. The body stacks filter pills, a template count
 * and the template list, with busy, error and pull-refresh indicators drawn over them.
 */
package templatepicker

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import app.compose.StatusBarColor
import app.compose.ConfirmationDialogWithEditText
import app.design.LoadingErrorView
import dashboard.LocalScreenConfig
import app.contentunavailable.SearchInputField
import app.ui.Toaster
import com.melvevex.toolkit.R
import androidx.compose.ui.text.input.TextFieldValue
import pillbutton.PillButton
import pillbutton.ComponentSize
import pillbutton.ColorRole

/**
 * Template picker with a search bar, filters, pull-to-refresh and a prompt
 * for the name of the campaign to create.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun templatePickerScreen(
    vm: TemplatePickerViewModel2,
    onNavigationIconClicked: () -> Unit,
    onPreview: (previewHtml: String, templateId: String, templateName: String?) -> Unit,
    onEdit: (campaignName: String, campaignId: String, documentId: String, activityId: String) -> Unit,
) {
    // Read once per composition and passed through to TemplatePicker, which takes the layout
    // decision.
    val isTabletDevice = LocalScreenConfig.current.isTablet()
    val context = LocalContext.current
    val resources = LocalResources.current
    // vm.currentState is the initial value, so the first frame already has a full state before the
    // observable emits.
    val state by vm.state.subscribeAsState(vm.currentState)
    // refreshing is fixed at false, so the pull indicator springs back as soon as it is released.
    // Progress of the reload then shows only through the state.isBusy spinner below.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = false,
        onRefresh = { vm.actions.accept(TemplatePickerViewModel2.Action.LoadTemplates) },
    )

    // Seeded from the view model only on first composition, and later state emissions do not
    // overwrite it. It is plain remember, so a configuration change reseeds it from
    // state.searchQuery.
    var searchText by remember { mutableStateOf(state.searchQuery) }
    // Same seeding rule as searchText. The tap handler updates this copy before sending SetFilter,
    // so the pill highlight changes at once.
    var selectedFilter by remember { mutableStateOf(state.templateFilter) }
    // rememberSaveable keeps the dialog open, with its error text, across configuration changes.
    var showPromptModal by rememberSaveable { mutableStateOf(false) }
    var promptError by rememberSaveable { mutableStateOf("") }

    // Searches once the query has stayed unchanged for a second
    LaunchedEffect(searchText) {
        // A blank query is not reported. SetSearchQuery is still sent on every keystroke from the
        // field's onValueChange.
        if (searchText.isBlank()) return@LaunchedEffect
        // Each keystroke changes the key, which cancels this delay and restarts it. Typing "ab"
        // quickly reports only "ab".
        delay(1000)
        vm.actions.accept(TemplatePickerViewModel2.Action.PostSearchTemplateAnalytics(searchText))
    }

    // Runs on each entry into composition, so isFirstLoadFlag guards against reloading templates
    // that are already loaded (EnterScreen clears it).
    LaunchedEffect(true) {
        if (vm.isFirstLoadFlag()) {
            vm.actions.accept(TemplatePickerViewModel2.Action.EnterScreen)
        }
    }

    // Subscribes to effects while the screen is in composition. Effects emitted while no
    // subscriber is attached are not handled here.
    DisposableEffect(true) {
        val disposable = vm.effects.subscribe { event ->
            when (event) {
                is TemplatePickerViewModel2.Effect.ShowError -> {
                    // resources is captured from composition, so the toast text follows the
                    // current locale. 4000L is the display time in milliseconds.
                    val message = resources.getString(event.stringResId)
                    Toaster.show(message, Toaster.Style.ERROR, context, 4000L)
                }
                is TemplatePickerViewModel2.Effect.Preview ->
                    onPreview(event.previewHtml, event.templateId, event.templateName)
                is TemplatePickerViewModel2.Effect.LaunchEmailEditor ->
                    onEdit(event.campaignName, event.campaignId, event.documentId, event.activityId)
                is TemplatePickerViewModel2.Effect.LaunchCreateEmailFlow -> {
                    // A null errorId gives an empty string, and the dialog then shows its hint. A
                    // non-null id gives that message as the error shown on opening.
                    promptError = event.errorId?.let { resources.getString(it) } ?: ""
                    showPromptModal = true
                }
            }
        }
        // Disposing on leave stops callbacks such as onPreview from running for a screen that is
        // gone.
        onDispose { disposable.dispose() }
    }

    // pullRefresh sits on the whole Scaffold, so a pull gesture anywhere in it reloads the
    // templates.
    Scaffold(
        modifier = Modifier.pullRefresh(pullRefreshState),
        topBar = {
            Box(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .defaultMinSize(minHeight = 72.dp),
            ) {
                // The title bar and the search row are driven by opposite values of the same flag,
                // so exactly one is visible once the animations settle. The enclosing Box stays at
                // least 72dp tall while the two animate.
                AnimatedVisibility(
                    visible = !state.searchBarVisible,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    TopAppBar(
                        title = { Text(text = stringResource(R.string.template_picker_title)) },
                        navigationIcon = {
                            IconButton(
                                onClick = onNavigationIconClicked,
                                modifier = Modifier.testTag(stringResource(R.string.navigate_back)),
                            ) {
                                Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                            }
                        },
                        actions = {
                            CompositionLocalProvider(LocalContentAlpha provides 1f) {
                                // Only opens the search bar through the view model. The local
                                // searchText is not changed.
                                IconButton(
                                    onClick = { vm.actions.accept(TemplatePickerViewModel2.Action.ShowSearchBar) },
                                ) {
                                    Icon(imageVector = Icons.Default.Search, contentDescription = null)
                                }
                            }
                        },
                    )
                }
                AnimatedVisibility(
                    visible = state.searchBarVisible,
                    enter = scaleIn(),
                    exit = scaleOut(),
                ) {
                    // Created inside the animated content, so each time the search row re-enters
                    // composition it gets a new requester, and the focus effect below runs again.
                    val focusRequester = remember { FocusRequester() }
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
                            .fillMaxWidth(),
                    ) {
                        // Each keystroke updates the local text and sends SetSearchQuery. The
                        // delayed analytics effect above reacts to the same change.
                        SearchInputField(
                            text = searchText,
                            onValueChange = { newText ->
                                searchText = newText
                                vm.actions.accept(TemplatePickerViewModel2.Action.SetSearchQuery(newText))
                            },
                            modifier = Modifier.weight(1f).focusRequester(focusRequester),
                            placeholderText = stringResource(R.string.search_templates),
                            singleLine = true,
                            maxLines = 1,
                        )
                        // Hides the bar through the view model. searchText is not cleared, so
                        // reopening shows the previous query.
                        TextButton(
                            onClick = { vm.actions.accept(TemplatePickerViewModel2.Action.HideSearchBar) },
                            modifier = Modifier.padding(start = 4.dp),
                        ) {
                            Text(text = stringResource(android.R.string.cancel))
                        }
                    }
                    // Focus the search field as soon as it appears
                    LaunchedEffect(Unit) {
                        focusRequester.requestFocus()
                    }
                }
            }
            StatusBarColor()
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues).fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Filters and the count appear only when templates exist and search is closed.
                // This keeps them out of the way while typing.
                AnimatedVisibility(
                    visible = state.hasTemplates() && !state.searchBarVisible,
                    enter = expandVertically(),
                    exit = shrinkVertically(),
                ) {
                    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                        // Local state first, then the action, then an analytics property keyed by
                        // filter.key, such as Filter Name to that key.
                        templateFilters(vm.getFilters(), selectedFilter) { filter ->
                            selectedFilter = filter
                            vm.actions.accept(TemplatePickerViewModel2.Action.SetFilter(filter))
                            vm.analytics.setUserProperties(
                                "U:Template Filter Tapped",
                                mapOf("Filter Name" to filter.key),
                            )
                        }
                        // A null filtered list is shown as a count of 0.
                        Text(
                            text = stringResource(R.string.template_count, vm.getFilteredTemplates()?.size ?: 0),
                            modifier = Modifier.padding(vertical = 8.dp),
                        )
                    }
                }
                // The second flag is true while searching or when any filter other than
                // AllTemplatesFilter is chosen. The last flag is true only while busy with no
                // templates loaded yet. A tap with a null or empty id starts the blank-email flow
                // with an empty name. Otherwise it requests a preview of that template.
                TemplatePicker(
                    vm.getFilteredTemplates(),
                    state.searchBarVisible || selectedFilter != TemplateFilter.AllTemplatesFilter,
                    Modifier.weight(1f),
                    isTabletDevice,
                    state.isBusy && !state.hasTemplates(),
                ) { templateId, templateName ->
                    if (!templateId.isNullOrEmpty()) {
                        vm.actions.accept(TemplatePickerViewModel2.Action.Preview(templateId, templateName))
                    } else {
                        vm.actions.accept(TemplatePickerViewModel2.Action.CreateBlankEmailTapped(""))
                    }
                }
            }
            // Drawn centered over the column. The spinner and the error view are checked
            // independently, so both can show at once.
            if (state.isBusy) {
                CircularProgressIndicator()
            }
            if (state.templateLoadingError) {
                LoadingErrorView()
            }
            PullRefreshIndicator(false, pullRefreshState, Modifier.align(Alignment.TopCenter))
        }
    }

    // state.campaignName seeds the editable text and promptError seeds the error line. Any edit
    // clears promptError. state.selectedTemplate is read when Save is tapped, not when the dialog
    // opens.
    if (showPromptModal) {
        promptCampaignNameDialog(
            label = state.campaignName,
            name = promptError,
            onNameChange = { promptError = "" },
            onCancel = { showPromptModal = false },
            onConfirm = { campaignName ->
                showPromptModal = false
                vm.actions.accept(
                    TemplatePickerViewModel2.Action.CreateObriLix(campaignName, state.selectedTemplate),
                )
            },
            onDismiss = { showPromptModal = false },
        )
    }
}

/**
 * Wraps ConfirmationDialogWithEditText for naming a campaign. label is the starting field text and
 * name is the starting error message. All three saved states are seeded only when the dialog
 * enters composition. The caller drops the dialog from composition when it closes, so every
 * opening starts from the current arguments. onNameChange fires only after the text differs from
 * label. The first run of the effect, with the text still equal to label, calls nothing. Editing
 * "Spring" to "Spring2" calls it with "Spring2".
 */
@Composable
private fun promptCampaignNameDialog(
    label: String,
    name: String? = null,
    onNameChange: (String) -> Unit,
    onCancel: () -> Unit,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val enteredName = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue(label)) }
    val error = rememberSaveable { mutableStateOf(name.orEmpty()) }
    // The error line starts visible only when a non-empty error was passed in. Otherwise the hint
    // string is shown in its place.
    val showError = rememberSaveable { mutableStateOf(!name.isNullOrEmpty()) }
    LaunchedEffect(enteredName.value.text) {
        if (enteredName.value.text != label) onNameChange(enteredName.value.text)
    }

    // Names are capped at 80 characters. The dialog focuses the name field once it is laid out.
    ConfirmationDialogWithEditText(
        title = stringResource(R.string.campaign_name_title),
        text = error.value.takeIf { showError.value } ?: stringResource(R.string.campaign_name_hint),
        booleanState = showError,
        stringState = error,
        textState = enteredName,
        initialText = stringResource(R.string.campaign_name_label),
        positiveButtonLabel = stringResource(R.string.save),
        negativeButtonLabel = stringResource(android.R.string.cancel),
        onDialogDismiss = onDismiss,
        onConfirmButtonClicked = { onConfirm(enteredName.value.text) },
        onCancelButtonClicked = onCancel,
        maxLength = 80,
    )
}

/**
 * Horizontally scrolling row of pill buttons, one per filter, in list order. The filter equal to
 * selected gets ColorRole.Secondary and all others get ColorRole.Tertiary. Tapping a pill reports
 * that filter, even when it is already selected. The default scroll state is remembered here, so
 * scroll position is kept across recompositions unless the caller supplies its own.
 */
@Composable
private fun templateFilters(
    filters: List<TemplateFilter>,
    selected: TemplateFilter,
    scrollState: ScrollState = rememberScrollState(),
    onFilterSelected: (TemplateFilter) -> Unit,
) {
    Row(
        modifier = Modifier.horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        filters.forEach { filter ->
            PillButton(
                if (filter == selected) ColorRole.Secondary else ColorRole.Tertiary,
                ComponentSize.Small,
                { onFilterSelected(filter) },
            ) {
                Text(text = stringResource(filter.labelResId))
            }
        }
    }
}
