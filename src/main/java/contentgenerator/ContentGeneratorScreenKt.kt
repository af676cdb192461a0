/*
 * Builds the content-generator screen in Compose: a prompt form, pickers for format, type and
 * tone, a generate button, and a results section with rating, copy, more-options and feedback
 * controls. The screen draws ContentGeneratorViewModel state subscribed from an Rx stream and
 * sends taps on generate, pickers, ratings, copy and feedback back as vm.actions. One-off effects
 * arrive on a separate stream observed on the main thread. They drive toasts, clipboard writes,
 * snackbars, navigation and resets of local state. Prompt inputs, their validation errors and the
 * feedback text live only in this composable. When the number of results changes, the scroll moves
 * to an offset remembered just above them.
 */
package contentgenerator

import android.content.res.Resources
import androidx.compose.foundation.ScrollState
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ThumbDown
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.ThumbDown
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import designsystem.isCompactWidth
import components.LabelBadge
import components.LoadingOverlay
import appbar.AppBarDivider as ToolbarDivider
import app.compose.ToolbarTitle
import app.inputs.CampaignType
import app.inputs.isValidInput
import app.inputs.isValidLabelText
import designsystem.ActionColor
import designsystem.BadgeBackground
import ui.theme.BorderGray as BorderColor
import app.contentunavailable.LabelInfo
import app.contentunavailable.SegmentMenu
import designsystem.SectionBackground
import ui.theme.TextPrimary
import app.contentunavailable.FilterMenu
import app.contentgenerator.home.ContentGenerationMessage
import pillbutton.PillButton
import pillbutton.ComponentSize as PillButtonSize
import pillbutton.ColorRole as PillButtonStyle
import resources.R
import app.ai.options.WritingTone
import app.typography.AppFontFamily
import app.ui.Toaster as ToastNotifier
import com.melvevex.appgateway.contentoptimization.emailgen.GeneratedObriLix

/**
 * Resolves the message id before showing it as a short snackbar; showSnackbar suspends until the
 * snackbar is dismissed, so this must run inside a coroutine.
 */
private suspend fun showSnackbarMessage(scaffoldState: ScaffoldState, resources: Resources, messageId: Int) {
    val string = resources.getString(messageId)
    scaffoldState.snackbarHostState.showSnackbar(string, duration = SnackbarDuration.Short)
}

// Stores the vertical position of the coordinates within the root layout.
private fun updateRevealOffset(coordinates: LayoutCoordinates, revealOffset: MutableFloatState) {
    revealOffset.floatValue = coordinates.positionInRoot().y
}

/**
 * Scrolls to the stored offset only while the result list holds at most two items, so a list of 2
 * triggers the scroll and a list of 3 does not. The float offset is truncated to whole pixels for
 * animateScrollTo, and the scroll is launched in the given scope rather than awaited.
 */
private fun checkItems(coroutineScope: CoroutineScope, uiState: State<ContentGeneratorViewModel.State>, scrollState: ScrollState, revealOffset: MutableFloatState) {
    if (uiState.value.resultText.size <= 2) {
        coroutineScope.launch {
            scrollState.animateScrollTo(revealOffset.floatValue.toInt())
        }
    }
}

private fun clearFocus(focusManager: FocusManager) {
    focusManager.clearFocus()
}

/**
 * Ties the Disposable to the enclosing DisposableEffect, so the subscription ends when the effect
 * leaves composition or restarts.
 */
private fun DisposableEffectScope.endSessionOnDispose(session: Disposable): DisposableEffectResult =
    onDispose { session.dispose() }


/**
 * Shows a hint and a text button below the results; the button is disabled while isLoading is true
 * and then draws its text at 25% alpha.
 */
@Composable
private fun GenerateContentMoreOption(
    onClick: () -> Unit,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.more_options_hint),
            color = TextPrimary,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily
        )
        TextButton(
            onClick = onClick,
            enabled = !isLoading,
            colors = ButtonDefaults.textButtonColors(
                backgroundColor = Color.Transparent,
                contentColor = ActionColor,
                disabledContentColor = TextPrimary.copy(alpha = 0.25f)
            )
        ) {
            Text(text = stringResource(R.string.more_options_button))
        }
    }
}

/**
 * Draws a fixed header and then one card per item in list order. The content slot comes after all
 * cards, and the screen uses it for the more-options and feedback controls.
 */
@Composable
private fun GeneratedContentResult(
    items: List<ResultText>,
    modifier: Modifier = Modifier,
    onLike: (ResultText) -> Unit,
    onDislike: (ResultText) -> Unit,
    onCopy: (ResultText) -> Unit,
    content: @Composable () -> Unit
) {
    Column(modifier = modifier.fillMaxWidth().padding(vertical = 16.dp)) {
        Column {
            Text(
                text = stringResource(R.string.results_title),
                color = TextPrimary,
                fontSize = 24.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFontFamily,
                textAlign = TextAlign.Start
            )
            Text(
                text = stringResource(R.string.results_subtitle),
                color = TextPrimary,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFontFamily,
                textAlign = TextAlign.Start
            )
        }
        // The callbacks are passed through unchanged, so each card reports its own ResultText to
        // the caller.
        Column(modifier = Modifier.padding(vertical = 24.dp)) {
            items.forEach { item ->
                GeneratedContentTextCard(
                    item = item,
                    onLike = onLike,
                    onDislike = onDislike,
                    onCopy = onCopy
                )
            }
        }
        // Content is placed last, so anything passed here always follows the final card.
        content()
    }
}

/**
 * One result with thumbs-up, thumbs-down and copy controls, each handing the whole item back to
 * its callback.
 */
@Composable
private fun GeneratedContentTextCard(
    item: ResultText,
    modifier: Modifier = Modifier,
    onLike: (ResultText) -> Unit,
    onDislike: (ResultText) -> Unit,
    onCopy: (ResultText) -> Unit
) {
    Column(modifier = modifier.padding(vertical = 16.dp)) {
        Text(
            text = item.text,
            modifier = Modifier
                .background(Color.White)
                .border(2.dp, BorderColor)
                .padding(horizontal = 8.dp, vertical = 16.dp),
            color = TextPrimary,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Start
        )
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // liked is three-state: true fills the thumbs-up, false fills the thumbs-down, and
            // null leaves both outlined.
            Icon(
                imageVector = if (item.liked == true) Icons.Filled.ThumbUp else Icons.Outlined.ThumbUp,
                contentDescription = null,
                modifier = Modifier.size(32.dp).clickable { onLike(item) },
                tint = TextPrimary
            )
            Icon(
                imageVector = if (item.liked == false) Icons.Filled.ThumbDown else Icons.Outlined.ThumbDown,
                contentDescription = null,
                modifier = Modifier.size(32.dp).clickable { onDislike(item) },
                tint = TextPrimary
            )
            Spacer(modifier = Modifier.weight(1f))
            // Both the pill button and the copy icon inside it forward to onCopy with the same
            // item.
            PillButton(PillButtonStyle.Secondary, PillButtonSize.Large, { onCopy(item) }) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Outlined.ContentCopy,
                        contentDescription = null,
                        modifier = Modifier.alignByBaseline().clickable { onCopy(item) }
                    )
                    Text(
                        text = stringResource(R.string.copy_label),
                        modifier = Modifier.alignByBaseline(),
                        color = TextPrimary,
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = AppFontFamily,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }
}

/**
 * textOnly switches the pill from the Secondary style to the Text style; the button always fills
 * the available width and has 24dp of vertical padding.
 */
@Composable
private fun GenerateContentButton(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textOnly: Boolean = false
) {
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        PillButton(
            if (textOnly) PillButtonStyle.Text else PillButtonStyle.Secondary,
            PillButtonSize.Large,
            onClick,
            Modifier.fillMaxWidth(),
            enabled,
            padding = PaddingValues(vertical = 24.dp)
        ) {
            Text(text = text, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily)
        }
    }
}

/**
 * Places labels in a left column and the matching controls in a right column. The format label and
 * the format SegmentMenu depend on the same flag, so label rows and control rows stay paired. Both
 * lists must be non-empty, because the fallback calls first(), which throws on an empty list.
 */
@Composable
private fun ContentGeneratorTypeSelection(
    tones: List<ContentGeneratorTypeFilterMenuItem>,
    contentTypes: List<ContentGeneratorTypeFilterMenuItem>,
    format: CampaignContentType,
    tone: WritingTone,
    contentType: CampaignType,
    onContentTypeSelected: (ContentGeneratorTypeFilterMenuItem) -> Unit,
    onToneSelected: (ContentGeneratorTypeFilterMenuItem) -> Unit,
    onFormatSelected: (CampaignContentType) -> Unit,
    modifier: Modifier = Modifier,
    showFormatSelection: Boolean
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The text-specific title appears only when the format picker is visible and TEXT is
        // chosen; in every other case the generic title is used.
        val title = if (showFormatSelection && format == CampaignContentType.TEXT) {
            stringResource(R.string.type_selection_title_text)
        } else {
            stringResource(R.string.type_selection_title)
        }
        Text(
            text = title,
            color = TextPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily
        )
        Row(modifier = Modifier.padding(top = 8.dp)) {
            Column(
                modifier = Modifier.padding(top = 8.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Each label has a fixed height of 40dp, and the labels are spaced 16dp apart,
                // while the controls beside them are spaced 8dp apart.
                if (showFormatSelection) {
                    Text(
                        text = stringResource(R.string.format_label),
                        modifier = Modifier.height(40.dp),
                        color = TextPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFontFamily
                    )
                }
                Text(
                    text = stringResource(R.string.type_label),
                    modifier = Modifier.height(40.dp),
                    color = TextPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFontFamily
                )
                Text(
                    text = stringResource(R.string.tone_label),
                    modifier = Modifier.height(40.dp),
                    color = TextPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFontFamily
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The segment order is fixed as TEXT then EMAIL, and the chosen item is cast back
                // to CampaignContentType before it is reported.
                if (showFormatSelection) {
                    SegmentMenu(
                        listOf(CampaignContentType.TEXT, CampaignContentType.EMAIL),
                        format,
                        { onFormatSelected(it as CampaignContentType) }
                    )
                }
                // The selection is matched by the item's value. If no item matches, the first item
                // is shown as selected without any callback firing.
                val selectedContentType = contentTypes.firstOrNull { it.value == contentType }
                FilterMenu(
                    contentTypes,
                    selectedContentType ?: contentTypes.first(),
                    { onContentTypeSelected(it as ContentGeneratorTypeFilterMenuItem) },
                    Modifier.wrapContentWidth(),
                    PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                )
                val selectedTone = tones.firstOrNull { it.value == tone }
                FilterMenu(
                    tones,
                    selectedTone ?: tones.first(),
                    { onToneSelected(it as ContentGeneratorTypeFilterMenuItem) },
                    Modifier.wrapContentWidth(),
                    PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                )
            }
        }
    }
}

/**
 * Owns the local form state and the effect subscription, and draws either the email preview or the
 * generator form over an optional loading overlay. The enabled flag controls only whether the
 * format picker appears.
 */
@Composable
fun ContentGeneratorScreen(
    vm: ContentGeneratorViewModel,
    navHostController: NavHostController,
    enabled: Boolean,
    onEditCampaign: (GeneratedObriLix, String, CampaignType) -> Unit
) {
    val resources = LocalResources.current
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    // vm.initialState is shown until the Rx state stream emits, and the screen recomposes on every
    // emitted state.
    val state by vm.state.subscribeAsState(vm.initialState)
    val scrollState = rememberScrollState()
    val scaffoldState = rememberScaffoldState()
    // Pixel offset of the results' start within its parent column; it stays 0 until the marker
    // Spacer has been laid out.
    var resultsOffset by remember { mutableFloatStateOf(0f) }
    val contentType = state.selectedContentGeneratorType
    // Inputs and errors use plain remember, so a configuration change loses them, while feedback
    // uses rememberSaveable and is restored.
    var inputs by remember { mutableStateOf(emptyMap<String, String>()) }
    var errors by remember { mutableStateOf(emptyMap<String, String>()) }
    var feedback by rememberSaveable { mutableStateOf("") }
    val feedbackMaxLength = 255

    // Keyed on a constant, so ScreenShown is sent once each time the screen enters composition.
    LaunchedEffect(true) {
        vm.actions.accept(ContentGeneratorViewModel.Action.ScreenShown)
    }

    DisposableEffect(true) {
        // Effects are sent from the request threads; toasts and navigation need the main thread.
        val disposable = vm.effect.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
            when (event) {
                is ContentGeneratorViewModel.Effect.ShowError -> {
                    // The message id from the effect is resolved against the current resources and
                    // shown as an error toast.
                    ToastNotifier.show(
                        resources.getString(event.messageId),
                        ToastNotifier.Type.ERROR,
                        context
                    )
                }
                is ContentGeneratorViewModel.Effect.ClearContents -> {
                    // Clears the prompt inputs, their errors and the feedback draft together.
                    inputs = emptyMap()
                    errors = emptyMap()
                    feedback = ""
                }
                is ContentGeneratorViewModel.Effect.CopyToClipboard -> {
                    // If no ClipboardManager is returned, nothing is copied and no snackbar
                    // appears.
                    val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    if (manager != null) {
                        manager.setPrimaryClip(
                            ClipData.newPlainText(resources.getString(R.string.clipboard_label), event.text)
                        )
                        // The success snackbar is optional; it is launched in the screen's
                        // coroutine scope because showSnackbar suspends.
                        event.successMessageId?.let { messageRes ->
                            coroutineScope.launch {
                                scaffoldState.snackbarHostState.showSnackbar(resources.getString(messageRes))
                            }
                        }
                    }
                }
                is ContentGeneratorViewModel.Effect.LaunchEmailEditor -> {
                    // Hands the generated campaign, its name and its type to the caller; the
                    // screen itself does not navigate here.
                    onEditCampaign(event.campaign, event.name, event.type)
                }
                is ContentGeneratorViewModel.Effect.EmailEditorUnavailable -> {
                    // Leaves the screen by popping the navigation back stack.
                    navHostController.popBackStack()
                }
                is ContentGeneratorViewModel.Effect.ResetResults -> {
                    // Only the feedback draft is cleared here; the prompt inputs and errors are
                    // kept.
                    feedback = ""
                }
            }
        }
        // Ends the effect subscription when the screen leaves composition, so no effect reaches a
        // disposed screen.
        onDispose { disposable.dispose() }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = {
                    Row {
                        ToolbarTitle(
                            stringResource(R.string.content_generator_title),
                            Modifier.alignByBaseline().weight(1f, fill = false)
                        )
                        // The badge sits beside the title only when email generation is enabled.
                        if (vm.isEmailEnabled()) {
                            LabelBadge(
                                stringResource(R.string.new_badge),
                                TextPrimary,
                                BadgeBackground,
                                Modifier.padding(horizontal = 8.dp).alignByBaseline(),
                                12.sp,
                                FontWeight.SemiBold,
                                AppFontFamily
                            )
                        }
                    }
                },
                modifier = Modifier.statusBarsPadding(),
                navigationIcon = {
                    IconButton(onClick = { navHostController.popBackStack() }) {
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                actions = {}
            )
            ToolbarDivider()
        }
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // Any non-null previewHtml replaces the whole form with the email preview; the loading
            // overlay below is still drawn when busy.
            if (state.previewHtml != null) {
                ContentGeneratorEmailPreview(
                    state.previewHtml!!,
                    navHostController,
                    { campaignName ->
                        vm.actions.accept(ContentGeneratorViewModel.Action.OpenEmailInEditorTapped(campaignName))
                    }
                )
            } else {
                // On wide layouts the form is capped at 600dp and centred, and compact widths use
                // the full width.
                val contentModifier = if (!isCompactWidth()) {
                    Modifier.sizeIn(maxWidth = 600.dp).align(Alignment.Center)
                } else {
                    Modifier
                }
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .then(contentModifier)
                        .verticalScroll(scrollState)
                        .padding(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    Column(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        ContentGeneratorPrompt(
                            contentType,
                            inputs,
                            { label, text ->
                                val updatedInputs = inputs.toMutableMap()
                                // New map instances are assigned rather than mutating the old
                                // ones, so Compose sees a changed state value and recomposes.
                                updatedInputs[label] = text
                                inputs = updatedInputs.toMap()
                                val updatedErrors = errors.toMutableMap()
                                // Validation runs per label on every change. A failing label
                                // stores an error whose range argument comes from the type's
                                // maxLength, so a maxLength of 300 gives "1-300"; a valid label
                                // removes its error.
                                if (!contentType.isValidLabelText(label, text)) {
                                    updatedErrors[label] = resources.getString(
                                        R.string.length_range_error,
                                        "1-${contentType.maxLength}"
                                    )
                                } else {
                                    updatedErrors.remove(label)
                                }
                                errors = updatedErrors.toMap()
                            },
                            inputsMap = errors
                        )
                        ContentGeneratorTypeSelection(
                            state.toneOptions,
                            state.contentGeneratorTypes,
                            state.genType,
                            state.selectedTone,
                            state.selectedContentGeneratorType,
                            {
                                // The item values must be CampaignType here and WritingTone for
                                // tones; any other value type makes the cast throw.
                                vm.actions.accept(
                                    ContentGeneratorViewModel.Action.ContentGeneratorTypeChanged(it.value as CampaignType)
                                )
                            },
                            {
                                vm.actions.accept(ContentGeneratorViewModel.Action.ToneTypeChanged(it.value as WritingTone))
                            },
                            {
                                vm.actions.accept(ContentGeneratorViewModel.Action.GenTypeChanged(it))
                            },
                            showFormatSelection = enabled
                        )
                        // Only the limit of the selected format counts, so EMAIL stays enabled
                        // when just the text limit is reached. The button also needs the screen
                        // not to be busy and the inputs to be valid.
                        val canGenerate = if (state.genType == CampaignContentType.TEXT) {
                            !state.isTelroNiaLimitReached
                        } else {
                            !state.isEmailGenLimitReached
                        }
                        GenerateContentButton(
                            text = stringResource(R.string.generate_button),
                            enabled = !state.isBusy && canGenerate && contentType.isValidInput(inputs),
                            onClick = {
                                focusManager.clearFocus()
                                vm.actions.accept(ContentGeneratorViewModel.Action.GenerateContentButtonTapped(inputs))
                            },
                            textOnly = false
                        )
                        // The disclaimer shows only when neither limit is reached, so reaching
                        // either limit shows the limit message, even if the other format can still
                        // generate.
                        if (!state.isTelroNiaLimitReached && !state.isEmailGenLimitReached) {
                            ContentGenerationMessage(stringResource(R.string.disclaimer_message))
                        } else {
                            // Message priority is trial users first, then accounts with email
                            // enabled, then everyone else.
                            val message = if (state.isTrialUser) {
                                stringResource(R.string.limit_reached_trial_message)
                            } else if (vm.isEmailEnabled()) {
                                stringResource(R.string.limit_reached_badge_message)
                            } else {
                                stringResource(R.string.limit_reached_message)
                            }
                            ContentGenerationMessage(message, isError = true)
                        }
                        // Remembers where the results start so the screen can scroll to them.
                        Spacer(
                            modifier = Modifier.height(1.dp).onGloballyPositioned { coordinates ->
                                coroutineScope.launch {
                                    // The y value is relative to the enclosing padded column and
                                    // is read later as the scroll target.
                                    resultsOffset = coordinates.positionInParent().y
                                }
                            }
                        )
                    }
                    if (state.resultText.isNotEmpty()) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(SectionBackground)
                                .padding(horizontal = 16.dp)
                        ) {
                            // Keyed on the result count, so the scroll reruns when results first
                            // appear and whenever more are added, for example going from 2 to 4
                            // after show-more.
                            LaunchedEffect(state.resultText.size) {
                                if (state.resultText.isNotEmpty()) {
                                    scrollState.animateScrollTo(resultsOffset.toInt())
                                }
                            }
                            GeneratedContentResult(
                                state.resultText,
                                onLike = {
                                    vm.actions.accept(ContentGeneratorViewModel.Action.LikeTapped(it))
                                },
                                onDislike = {
                                    vm.actions.accept(ContentGeneratorViewModel.Action.DislikeTapped(it))
                                },
                                onCopy = {
                                    vm.actions.accept(ContentGeneratorViewModel.Action.CopyTextTapped(it))
                                }
                            ) {
                                Column {
                                    GenerateContentMoreOption(
                                        {
                                            vm.actions.accept(
                                                ContentGeneratorViewModel.Action.ShowMoreTapped
                                            )
                                        },
                                        state.isBusy
                                    )
                                    val currentFeedback = feedback
                                    // Submit is off once feedback has been submitted, while the
                                    // text is blank, or when it exceeds 255 characters; exactly
                                    // 255 characters is still allowed.
                                    val submitEnabled = !(state.feedbackSubmitted ||
                                        feedback.isBlank() ||
                                        feedback.length > feedbackMaxLength)
                                    // The length error appears only above 255 characters; blank
                                    // text disables submit but shows no error.
                                    val feedbackError = if (feedback.length > feedbackMaxLength) {
                                        stringResource(R.string.length_range_error, "1-$feedbackMaxLength")
                                    } else {
                                        null
                                    }
                                    ContentGeneratorFeedback(
                                        currentFeedback,
                                        "",
                                        { text ->
                                            feedback = text
                                            // Typing non-blank text after a submission sends
                                            // FeedbackDismissed, while clearing the field to blank
                                            // does not.
                                            if (state.feedbackSubmitted && text.isNotBlank()) {
                                                vm.actions.accept(ContentGeneratorViewModel.Action.FeedbackDismissed)
                                            }
                                        },
                                        {
                                            // Focus is cleared in a launched coroutine, and the
                                            // submit action carries the feedback value current at
                                            // the time of the tap.
                                            coroutineScope.launch { focusManager.clearFocus() }
                                            vm.actions.accept(
                                                ContentGeneratorViewModel.Action.SubmitFeedbackButtonTapped(feedback)
                                            )
                                        },
                                        Modifier,
                                        submitEnabled,
                                        state.feedbackSubmitted,
                                        feedbackError,
                                        feedbackMaxLength,
                                        160.dp
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The overlay uses the same width cap and centring as the form, so it covers the form
            // on wide layouts.
            if (state.isBusy) {
                LoadingOverlay(
                    if (!isCompactWidth()) {
                        Modifier.sizeIn(maxWidth = 600.dp).align(Alignment.Center)
                    } else {
                        Modifier
                    }
                )
            }
        }
    }
}
