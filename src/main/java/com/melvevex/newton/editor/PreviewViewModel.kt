/*
 * Builds an HTML preview of a campaign document whose dynamic-content options the user can switch
 * on and off. The init block turns the options collected from the document into preview options
 * held in State. updateSelection rewrites that list by clause rules, and buildPreviewHtml passes
 * each option's selected flag to the renderer. Every assignment to currentState goes through
 * StateDelegate, which emits the new State on the flow returned by getUiState.
 */
package com.melvevex.newton.editor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.layout.DynamicContentOptions.ClauseType
import app.link.CampaignDocument
import app.link.collectLinks
import preview.DcPreviewOptions
import render.template.DcComponentSelection
import render.template.DocumentRenderer
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PreviewViewModel(private val document: CampaignDocument, initialState: State = State()) : ViewModel() {

    private val state: MutableStateFlow<State> = MutableStateFlow(initialState)
    private val stateFlow: StateFlow<State> = state.asStateFlow()
    /**
     * Reads come from the delegate's own copy, while observers get each value only after
     * StateDelegate's launched coroutine emits it, so the flow can briefly trail currentState.
     */
    var currentState: State by StateDelegate(initialState)
        private set

    init {
        val dynamicContentOptions = document.document.collectLinks()
        val previewOptions = dynamicContentOptions.map { DcPreviewOptions(it) }
        // Replaces any previewOptions passed in initialState with options built from the document,
        // and this assignment is already emitted to observers.
        currentState = currentState.copy(previewOptions = previewOptions)
    }

    fun hasContent() = document.hasDynamicContent()

    fun buildPreviewHtml(): String {
        // Reads currentState, so the rendered HTML reflects the latest updateSelection; each
        // option becomes a component selection of its cpe id and selected flag.
        val componentSelections = currentState.previewOptions.map {
            DcComponentSelection(it.option.cpeId, it.isSelected)
        }

        return DocumentRenderer(document.document, document.template, componentSelections).render()
    }

    fun getUiState(): StateFlow<State> = stateFlow

    fun updateSelection(currentSelection: DcPreviewOptions) {
        // Copies each option so that the isSelected writes below change new objects rather than
        // the ones held by the previous State.
        val optionsCopy = currentState.previewOptions.map {
            it.copy()
        }

        val updatedOptions = mutableListOf<DcPreviewOptions>()
        // The group key is the clause's left value, or its clause value when the left value is
        // null; NOT_EMPTY options are matched on clauseValue against this key.
        val targetCpeId = currentSelection.option.clauseLeftValue ?: currentSelection.option.clauseValue
        val targetType = currentSelection.option.clauseType
        val targetValue = currentSelection.option.clauseRightValue

        // Toggle the chosen option and adjust the options that share its cpe id
        optionsCopy.forEach { it ->
            if (it == currentSelection) {
                // currentSelection is the caller's instance and is never written here, so
                // `!currentSelection.isSelected` always means the new value of the chosen option.
                it.isSelected = !currentSelection.isSelected
            } else {
                when (targetType) {
                    // If the chosen option was on, other NOT_EMPTY options on the same id turn
                    // off, and selected options of other types whose left value is that id are
                    // cleared; if it was off, the NOT_EMPTY ones turn on and other types keep
                    // their value.
                    ClauseType.NOT_EMPTY -> {
                        if (it.option.clauseType == targetType && it.option.clauseValue == targetCpeId) {
                            it.isSelected = !currentSelection.isSelected
                        } else if (it.option.clauseType != targetType && it.option.clauseLeftValue == targetCpeId && currentSelection.isSelected) {
                            it.isSelected = false
                        }
                    }
                    else -> {
                        // Example: turning on an option with right value A (old value false) turns
                        // on same-type A options and sets selected same-type options with another
                        // right value to false; an option of another type on that id is turned on
                        // only when both it and the chosen option were off.
                        if (it.option.clauseLeftValue == targetCpeId || it.option.clauseValue == targetCpeId) {
                            if (it.option.clauseType == targetType) {
                                if (it.option.clauseRightValue == targetValue) {
                                    it.isSelected = !currentSelection.isSelected
                                } else if (it.isSelected) {
                                    it.isSelected = currentSelection.isSelected
                                }
                            } else if (!currentSelection.isSelected && !it.isSelected) {
                                it.isSelected = true
                            }
                        }
                    }
                }
            }

            updatedOptions.add(it)
        }

        currentState = currentState.copy(previewOptions = updatedOptions)
    }

    private inner class StateDelegate(initialValue: State) : ObservableProperty<State>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: State, newValue: State) {
            // Emitting on a MutableStateFlow does not suspend, but going through viewModelScope
            // means the value reaches collectors only once the coroutine runs.
            viewModelScope.launch { this@PreviewViewModel.state.emit(newValue)
            }
        }
    }

    data class State(val previewOptions: List<DcPreviewOptions> = emptyList())
}
