/*
 * Shows a button block whose label is edited in place, backed by a per-component
 * TextPropertiesPresenter view model. The model's state flow drives the block's appearance through
 * collectAsState. TransformingFlow also turns each state into a TextStyle, and StateCollector
 * writes that style into a produceState value. The text field keeps its own TextFieldValue and
 * reports edits to the model through onValueChanged. The field asks for focus once on entry, and
 * tapping the box clears it.
 */
package blockeditor

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melvevex.newton.editor.FontRegistry
import app.editor.EditorConfigLocal
import app.editor.argbToColorLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import app.layout.ButtonComponent
import ui.ButtonBlockContent
import ui.ButtonComponentState

@Composable
fun ButtonEditor(component: ButtonComponent) {
    // Keying by component id gives each button its own model instance, so two buttons never share
    // label text or styling.
    val model =
        viewModel(TextPropertiesPresenter::class.java, key = component.id)
    val blockState by model.stateFlow.collectAsState()

    val fonts = EditorConfigLocal.getEditorConfig().current

    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // Keyed on model and fonts, so collection restarts if either changes; until the first style
    // arrives the field uses TextStyle.Default.
    val textStyle = produceState(
        initialValue = TextStyle.Default,
        model,
        fonts
    ) {
        // distinctUntilChanged compares the produced TextStyles, so a state change that leaves
        // styling alone, such as a text edit, writes no new style.
        TransformingFlow(model.stateFlow, fonts).distinctUntilChanged()
            .collect(StateCollector(this))
    }

    // Set the initial state of the TextFieldValue to the full text, with the
    // "initial" selection range that we have.
    val textFieldState = remember(model) {
        // Keyed only by the model, so later content from the model never overwrites what the user
        // is typing.
        mutableStateOf(
            TextFieldValue(
                text = blockState.content,
                selection = TextRange(blockState.selectionRange.first, blockState.selectionRange.last)
            )
        )
    }

    // The key true never changes, so focus is requested only once, after the first composition has
    // attached focusRequester to the field.
    LaunchedEffect(true) {
        focusRequester.requestFocus()
    }

    Box(
        modifier = Modifier.fillMaxSize().pointerInput(Unit) {
            // Tapping the surrounding box clears focus, which ends editing of the label.
            detectTapGestures(
                onTap = {
                    focusManager.clearFocus()
                },
            )
        },
        contentAlignment = Alignment.TopStart
    ) {
        ButtonBlockContent(
            state = blockState,
            enabled = true,
            content = {
                BasicTextField(
                    value = textFieldState.value,
                    onValueChange = { onValueChanged(model,textFieldState,it)},
                    modifier = Modifier.focusRequester(focusRequester).width(IntrinsicSize.Min),
                    textStyle = textStyle.value,
                )
            }
        )
    }
}

/**
 * Both checks compare against the value held before this edit, so the state must be replaced only
 * after them. Typing "!" after "Hi" with the cursor at 2 gives text "Hi!" and cursor 3, so both
 * setText and setSelection run. Moving only the cursor calls setSelection alone.
 */
private fun onValueChanged(model: TextPropertiesPresenter, state: MutableState<TextFieldValue>, value: TextFieldValue) {
    if (state.value.text != value.text)
        model.setText(value.text)

    if (state.value.selection != value.selection)
        model.setSelection(value.selection.toIntRange())

    // The field is controlled by textFieldState, so without this assignment it would keep showing
    // the old value.
    state.value = value
}

/**
 * Copies start and end as they are; a collapsed cursor at 3 gives 3..3.
 */
private fun TextRange.toIntRange() : IntRange {
    return IntRange(start, end)
}

/**
 * A "text style provider" that makes it easier to convert the ButtonState to
 * a Compose TextStyle
 */
private class TransformingFlow(
    private val source: Flow<ButtonComponentState>,
    private val fonts: FontRegistry
) : Flow<TextStyle> {
    /**
     * Each collect subscribes to source again and maps every state it emits through a new
     * TransformingCollector.
     */
    override suspend fun collect(collector: FlowCollector<TextStyle>) {
        source.collect(TransformingCollector(collector, fonts))
    }
}

/**
 * Used to collect the converting flow into the produceStateScope value,
 * which is an odd definition of [FlowCollector].
 */
private class StateCollector(
    private val scope: ProduceStateScope<TextStyle>
) : FlowCollector<TextStyle> {
    override suspend fun emit(value: TextStyle) {
        scope.value = value
    }
}

/**
 * Converts the ButtonState to a reasonably equivalent compose TextStyle
 */
private class TransformingCollector(
    private val downstream: FlowCollector<TextStyle>,
    private val fonts: FontRegistry
) : FlowCollector<ButtonComponentState> {
    /**
     * Builds the style from scratch for each state. For example, isBold true, isItalic false and
     * fontSize 18 give FontWeight.Bold, FontStyle.Normal and 18.sp. FontSynthesis.All lets bold or
     * italic be synthesized when the chosen family lacks that face.
     */
    override suspend fun emit(value: ButtonComponentState) {
        val style = TextStyle.Default.copy(
            color = argbToColorLong(value.color),
            fontSize = value.fontSize.sp,
            fontFamily = fonts.getFontSource(value.fontFamily),
            fontWeight = if (value.isBold) FontWeight.Bold else FontWeight.Normal,
            fontStyle = if (value.isItalic) FontStyle.Italic else FontStyle.Normal,
            textDecoration = if (value.isUnderline)  TextDecoration.Underline else TextDecoration.None,
            fontSynthesis = FontSynthesis.All,
            textAlign = TextAlign.Center
        )
        downstream.emit(style)
    }
}
