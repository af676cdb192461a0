/*
 * Turns each collected PostUiEvent into UI work: picker actions, state writes, snackbar helpers,
 * navigation calls or an activity launch. emit passes every event to handleEvent, whose when picks
 * one branch by event type. Branches that only write state or call a callback run at once on the
 * collecting coroutine. The rest start a coroutine in scope, so emit returns without waiting for
 * them. The title, subtitle and flag states are written together by several branches and are also
 * passed to several launched helpers.
 */
package app.social.editor

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import androidx.compose.ui.platform.q2_2
import app.social.ui.ResourceIdTable
import d3.wb_2
import e.Alignable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import l3.MutableBooleanState
import l3.ObservedState
import y8.NavController2

/**
 * Every field is a private val, so each event handled by one collector works on the same states,
 * scope, callbacks and resources for the collector's whole lifetime.
 */
internal class UiEventCollector(
    private val keyboardController: q2_2?,
    private val onPickerAction: (PickerAction, Boolean) -> Unit,
    private val scope: CoroutineScope,
    private val resources: Resources,
    private val navController: NavController2,
    private val onFlagChanged: (Boolean) -> Unit,
    private val context: Context,
    private val titleState: MutableBooleanState,
    private val subtitleState: MutableBooleanState,
    private val flagState: MutableBooleanState,
    private val observedState: ObservedState,
    private val secondaryFlagState: MutableBooleanState,
    private val textState: MutableBooleanState,
    private val secondaryTextState: MutableBooleanState,
    private val snackbarState: wb_2,
    private val stringState: MutableBooleanState,
    private val configuration: Configuration,
    private val sourceImageState: MutableBooleanState,
    private val sourceVideoState: MutableBooleanState,
    private val flaggedResult: Alignable,
    private val runFunction: () -> Unit,
    private val countResult: Alignable,
    private val countTarget: Alignable,
    private val quantitySnackbarState: wb_2,
    private val viewModel: SocialPostViewModel,
    private val onQuantityAction: () -> Unit,
    private val runCallback: () -> Unit,
    private val defaultResult: Alignable,
    private val stringAndFlagState: MutableBooleanState,
    private val flagStateSecond: MutableBooleanState,
    private val textStateSecond: MutableBooleanState,
    private val flagStateThird: MutableBooleanState,
) : FlowCollector<PostUiEvent> {
    // This is the FlowCollector entry point. It does no work of its own, so calling handleEvent
    // directly behaves the same.
    override suspend fun emit(value: PostUiEvent) {
        handleEvent(value)
    }

    // Each branch is independent, and handleEvent changes none of the collector's fields between
    // calls. ResetFocus calls navigateUp synchronously. SetFlag reports the inverse of event.flag:
    // a flag of true gives onFlagChanged(false). Any event type not listed reaches else and is
    // dropped.
    suspend fun handleEvent(event: PostUiEvent) {
        when (event) {
            is PostUiEvent.ChangePlatform -> {
                // This runs before the picker action. When keyboardController is null, the picker
                // action still runs.
                keyboardController?.e()
                // This passes true, while the top-level editor actions pass false for the same
                // PickerAction.ChangePlatform.
                onPickerAction(PickerAction.ChangePlatform, true)
            }
            is PostUiEvent.ApplyTextFields -> {
                // launch returns at once, so handling this event does not hold up collection of
                // the next one.
                scope.launch { ApplyTextFieldsState(resources, event, titleState, subtitleState, flagState).invoke() }
            }
            is PostUiEvent.FormattedMessageOne -> {
                scope.launch { ShowFormattedMessageCoroutine(resources, event, observedState, titleState, subtitleState, flagState) }
            }
            is PostUiEvent.ThreeArgMessage -> {
                scope.launch { ShowThreeArgMessageCoroutine(resources, observedState, titleState, subtitleState, flagState) }
            }
            is PostUiEvent.FormattedMessageTwo -> {
                scope.launch { ShowFormattedMessageTwoCoroutine(resources, event, observedState, titleState, subtitleState, flagState) }
            }
            is PostUiEvent.ResourcePair -> {
                // The title and message are both resolved through getString and written first. The
                // flag is set to true only after both are written.
                titleState.setTextPublicFourth(resources.getString(event.titleRes))
                subtitleState.setTextPublicFifth(resources.getString(event.messageRes))
                flagState.setFlagPublic(true)
            }
            is PostUiEvent.NullableResourcePair -> {
                // Unlike ResourcePair, the flag is set before the texts. A null titleRes falls
                // back to ResourceIdTable.defaultAlertTitle, while messageRes is always looked up.
                secondaryFlagState.setFlagPublicAlt(true)
                textState.setTextPublic(resources.getString(event.titleRes ?: ResourceIdTable.defaultAlertTitle))
                secondaryTextState.setTextPublicAlt(resources.getString(event.messageRes))
            }
            is PostUiEvent.NumberMessage -> {
                // The string is resolved here, before launch. A null number yields null text for
                // the helper, and a present number is converted with toInt and then looked up.
                val text = event.number?.let { resources.getString(it.toInt()) }
                scope.launch { ShowShortSnackbarTwoCoroutine(snackbarState, resources, event, text) }
            }
            is PostUiEvent.NumberMessageAlt -> {
                val text = event.number?.let { resources.getString(it.toInt()) }
                scope.launch { ShowShortSnackbarThreeCoroutine(snackbarState, resources, event, text) }
            }
            is PostUiEvent.ResetFocus -> navController.navigateUp()
            is PostUiEvent.SetFlag -> onFlagChanged(!event.flag)
            is PostUiEvent.SetString -> {
                scope.launch { SetStringCoroutine(event, stringState) }
            }
            is PostUiEvent.ChooseImageSource -> {
                // This keeps the same order as ChangePlatform: keyboardController is called first,
                // then the picker work runs in a coroutine that also receives configuration.
                keyboardController?.e()
                scope.launch { ChooseImageSourceCoroutine(configuration, onPickerAction, sourceImageState) }
            }
            is PostUiEvent.ChooseVideoSource -> {
                keyboardController?.e()
                scope.launch { ChooseVideoSourceCoroutine(configuration, onPickerAction, sourceVideoState) }
            }
            is PostUiEvent.EmitFlaggedState -> {
                // This and the other Run and Emit branches wrap one result or callback in an
                // action object. They call invoke inside the launched coroutine, not on the
                // caller's.
                scope.launch { EmitFlaggedStateAction(flaggedResult).invoke() }
            }
            is PostUiEvent.RunFunction -> {
                scope.launch { RunFunctionAction(runFunction).invoke() }
            }
            is PostUiEvent.EmitCountBased -> {
                scope.launch { EmitCountBasedResult(event, countResult, countTarget).invoke() }
            }
            is PostUiEvent.QuantitySnackbar -> {
                scope.launch { ShowQuantitySnackbarAction(quantitySnackbarState, resources, event, viewModel, onQuantityAction).invoke() }
            }
            is PostUiEvent.Quantity -> {
                scope.launch { ShowQuantityMessage(snackbarState, resources, event).invoke() }
            }
            is PostUiEvent.StringMessage -> {
                scope.launch { ShowStringMessage(snackbarState, resources, event).invoke() }
            }
            is PostUiEvent.DefaultMessage, is PostUiEvent.EmptyMessage -> {
                // Both event types share one helper, and neither event is passed in, so the
                // message shown cannot depend on event data.
                scope.launch { ShowResourceMessage(snackbarState, resources).invoke() }
            }
            is PostUiEvent.ResourceMessageAlt -> {
                scope.launch { ShowResourceMessageAlt(snackbarState, resources).invoke() }
            }
            is PostUiEvent.FormattedMessage -> {
                scope.launch { ShowFormattedMessage(resources, snackbarState, observedState).invoke() }
            }
            is PostUiEvent.SendEvent -> {
                // Navigation for SendEvent and SendDefault runs in a launched coroutine, unlike
                // ResetFocus, which calls navigateUp directly.
                scope.launch { SendEventAction(navController, event).invoke() }
            }
            is PostUiEvent.SendDefault -> {
                scope.launch { SendDefaultEvent(navController).invoke() }
            }
            is PostUiEvent.RunCallback -> {
                scope.launch { RunCallbackAction(runCallback).invoke() }
            }
            is PostUiEvent.EmitDefault -> {
                scope.launch { EmitDefaultResult(defaultResult).invoke() }
            }
            is PostUiEvent.TwoStrings -> {
                scope.launch { ShowTwoStringsCoroutine(resources, event, titleState, subtitleState, flagState) }
            }
            is PostUiEvent.OpenVideo -> {
                // This builds a view intent whose data is event.url parsed as a Uri and whose type
                // matches any video. It grants the receiving app read access to that Uri.
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(Uri.parse(event.url), "video/*")
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // Wrapping the intent in a chooser lets the user pick the player, and the
                // chooser's title comes from ResourceIdTable.openVideoChooserTitle.
                context.startActivity(Intent.createChooser(intent, resources.getString(ResourceIdTable.openVideoChooserTitle)))
            }
            is PostUiEvent.NullableResource -> {
                // A null number gives an empty title rather than null, so the title state always
                // receives a string. The message is still always looked up.
                val title = event.number?.let { resources.getString(it.toInt()) } ?: ""
                titleState.setTextPublicFourth(title)
                subtitleState.setTextPublicFifth(resources.getString(event.messageRes))
                flagState.setFlagPublic(true)
            }
            is PostUiEvent.ResourcePairAlt -> {
                titleState.setTextPublicFourth(resources.getString(event.titleRes))
                subtitleState.setTextPublicFifth(resources.getString(event.messageRes))
                flagState.setFlagPublic(true)
            }
            is PostUiEvent.ShortSnackbar -> {
                val text = event.number?.let { resources.getString(it.toInt()) }
                scope.launch { ShowShortSnackbarCoroutine(snackbarState, resources, event, text) }
            }
            is PostUiEvent.SetStringAndFlag -> {
                scope.launch { SetStringAndFlagCoroutine(event, stringAndFlagState, flagStateSecond) }
            }
            is PostUiEvent.SetText -> {
                // The text is written first, then the flag is set to true. Both steps run
                // synchronously, with no coroutine.
                textStateSecond.writeMediaStateAlt(event.text)
                flagStateThird.setFlagPublicSeventh(true)
            }
            else -> Unit
        }
    }
}
