/*
 * Renders one text block as a RichTextEditor view inside Compose, driven by a RichTextPresenter's
 * state flow. The factory builds the view once from current state and sends edits and selection
 * changes back to the presenter. On recomposition, the update path reapplies text, line spacing,
 * selection and padding from state.
 */
package blockeditor

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melvevex.newton.editor.FontRegistry
import app.editor.EditorConfigLocal
import app.editor.applyMargin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.layout.Spacing
import app.layout.TextBlock
import app.richtext.RichTextEditor
import ui.TextComponentState
import app.ui.showKeyboard

@Composable
fun TextEditor(component: TextBlock) {
    // Keying the view model by component.id gives each text block its own presenter instead of one
    // shared per owner.
    val presenter = viewModel(RichTextPresenter::class.java, key = component.id)
    // Reading viewState.value subscribes this composable, so each new state recomposes it and
    // reruns the AndroidView update block.
    val viewState = presenter.stateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val editorConfig = EditorConfigLocal.getEditorConfig().current
    val modifier =
        Modifier
            .fillMaxWidth()
            .applyMargin(viewState.value.getStyle())

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart)
    {
        AndroidView(
            factory = { context ->
                createEditText(editorConfig, presenter, scope, viewState, context)
            },
            modifier = Modifier
                .fillMaxHeight(),
            update = { updateEditText(viewState, it) }
        )
    }
}

private fun createEditText(
    editorConfig: FontRegistry,
    presenter: RichTextPresenter,
    scope: CoroutineScope,
    viewState: State<TextComponentState>,
    context: Context,
) = RichTextEditor(context, editorConfig).apply {
    setText(viewState.value.htmlContent)
    // The first argument is added spacing (none) and the second a multiplier, so a lineHeight of
    // 1.5 spaces lines at 1.5 times normal.
    setLineSpacing(0f, viewState.value.lineHeight)
    background = null
    val selection = presenter.currentState.normalizedSelection()
    setSelection(selection.first, selection.last)
    setSpanChanged {
        presenter.setDocumentText(it)
    }
    setSelectionChangedListener {
        presenter.setSelectionRange(it)
    }
    // Focus the editor shortly after it has been created
    scope.launch {
        // The delay runs in the composition's scope, so it is cancelled if the editor leaves
        // composition within 150 ms.
        delay(150L)
        showKeyboard()
    }
    // Only Spacing.Edges is applied; any other Spacing kind leaves the view's existing padding.
    when(val padding = viewState.value.padding) {
        is Spacing.Edges -> {
            setPadding(
                padding.left,
                padding.top,
                padding.right,
                padding.bottom
            )
        }
        else -> {}
    }

}

private fun updateEditText(
    viewState: State<TextComponentState>,
    it: RichTextEditor
) {
    // Text is replaced only when its string differs, so content the view already shows is not set
    // again.
    if (viewState.value.htmlContent.toString() != it.text.toString()) {
        it.setText(viewState.value.htmlContent)
    }
    it.setLineSpacing(0f, viewState.value.lineHeight)
    if(viewState.value.clearFocus) {
        it.clearFocus()
    }
    // A non-empty pending range is applied once: 3..7 selects 3 to 7, then resets to 0..0, which
    // fails this check on later updates.
    if(viewState.value.savedRange.last > viewState.value.savedRange.first) {
        it.setSelection(
            viewState.value.savedRange.first,
            viewState.value.savedRange.last
        )
        // The pending selection has been applied; clear it
        viewState.value.savedRange = IntRange(0, 0)
    }
    when(val padding = viewState.value.padding) {
        is Spacing.Edges -> {
            it.setPadding(
                padding.left,
                padding.top,
                padding.right,
                padding.bottom
            )
        }
        else -> {}
    }
}
