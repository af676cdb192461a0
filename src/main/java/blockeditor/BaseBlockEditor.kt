/*
 * Provides the shared view-model core for block editors. It holds one state value of type S,
 * republishes each change on stateFlow, and exposes two further flows: one-shot toolbar actions
 * and the current list of overlay buttons. Subclasses replace currentState and call sendEffect or
 * sendButtons. The inline padding and margin getters and setters use SpacingMappers to map between
 * the toolbar's spacing models and the concrete button, text and image state types. Every emission
 * is launched on viewModelScope, so collectors see a change only after the launched coroutine
 * runs.
 */
package blockeditor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gradient.EditableColor
import app.layout.TextStyleProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.melvevex.newton.editor.ButtonId
import kotlin.properties.Delegates
import ui.ButtonComponentState
import ui.ImageComponentState
import ui.TextComponentState

abstract class BaseBlockEditor<S : Any>(initialState : S)  : ViewModel(),EditorToolbar {

    /**
     * Has no replay and no buffer, so emit suspends until the current collectors take the action,
     * and an action sent while nothing collects is not delivered later.
     */
    private val mutableEffects = MutableSharedFlow<EditorToolbar.EditorAction>()
    override fun getTextStyle(): SharedFlow<EditorToolbar.EditorAction> = effectFlow
    private val effectFlow: SharedFlow<EditorToolbar.EditorAction> = mutableEffects.asSharedFlow()

    override fun getInlineMargin(): EditorToolbar.InlineMargin {
       // Only states implementing TextStyleProvider report a margin, read from their style; every
       // other state reports all four sides as 0.
       return when(val current = currentState) {
            is TextStyleProvider -> SpacingMappers.toMarginState(current.style)
            else -> EditorToolbar.InlineMargin(0, 0, 0, 0)
        }
    }
    override fun setInlinePadding(
        padding: EditorToolbar.InlinePadding
    ) {
        // Buttons store padding as a horizontal/vertical pair in innerPadding, while text and
        // image states store four edges in padding; any other state type is kept unchanged.
        val newState = when(val current = currentState) {
            is ButtonComponentState -> current.copy(innerPadding = SpacingMappers.toPaddingOffset(padding))
            is TextComponentState -> current.copy(padding = SpacingMappers.toPaddingValues(padding))
            is ImageComponentState -> current.copy(padding = SpacingMappers.toPaddingValues(padding))
            else -> current
        }

        // The copy yields the concrete state type, so it is cast back to S before assignment, and
        // that assignment triggers the stateFlow emission.
        @Suppress("UNCHECKED_CAST")
        currentState = newState as S
    }

    override fun getInlinePadding(): EditorToolbar.InlinePadding {
        return when(val current = currentState) {
            is ButtonComponentState -> SpacingMappers.toPaddingState(current.innerPadding)
            is TextComponentState -> SpacingMappers.toPaddingState(current.padding)
            is ImageComponentState -> SpacingMappers.toPaddingState(current.padding)
            else -> EditorToolbar.InlinePadding(0, 0, 0, 0, 0, 0)
        }
    }

    override fun setInlineMargin(margin: EditorToolbar.InlineMargin) {
        val newState = when(val current = currentState) {
            is ButtonComponentState -> current.copy(margin = SpacingMappers.toMarginValues(margin))
            is ImageComponentState -> current.copy(margin = SpacingMappers.toMarginValues(margin))
            is TextComponentState -> current.copy(margin = SpacingMappers.toMarginValues(margin))
            else -> current
        }

        @Suppress("UNCHECKED_CAST")
        currentState = newState as S
    }

    override fun onDataChanged(data: Any?) {
        super.onDataChanged(data)
    }

    override fun isInlineEnabled(): Boolean = true

    /**
     * Starts at initialState; MutableStateFlow skips a value equal to the one it already holds, so
     * assigning an equal copy emits nothing new.
     */
    private val mutableState = MutableStateFlow(initialState)
    val stateFlow: StateFlow<S> = mutableState.asStateFlow()

    private val mutableButtons = MutableStateFlow(listOf<ButtonId>())

    private val buttons: StateFlow<List<ButtonId>> = mutableButtons.asStateFlow()
    override fun getOverlayOptions(): StateFlow<List<ButtonId>> {
        return buttons
    }

    // Every new state is pushed to the state flow.
    var currentState: S by Delegates.observable(
        initialValue = initialState,
    ) { _, _, newState ->
        viewModelScope.launch { mutableState.emit(newState) }
    }
        protected set

    protected fun sendEffect(effect: EditorToolbar.EditorAction): Job = viewModelScope.launch {
        mutableEffects.emit(effect)
    }

    protected fun sendButtons(buttons: List<ButtonId>): Job = viewModelScope.launch {
        mutableButtons.emit(buttons)
    }

    override fun setColor(color: EditableColor) {
        super.setColor(color)
    }
}
