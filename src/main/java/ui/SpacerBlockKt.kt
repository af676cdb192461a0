/*
 * Renders a spacer component inside the editor. SpacerBlock collects the selected component id and
 * updates naming this component from the editor view model, then passes the captured state to
 * SpacerBlockContent, which draws a labelled box. The label's layout depends on the spacer height:
 * heights up to 15 put the text above an outlined box, and larger heights centre the text inside a
 * box of that height.
 */
package ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melvevex.newton.editor.LocalEditorViewModel
import app.editor.selectableBlock
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import app.layout.SpacerComponent

@Composable
internal fun SpacerBlock(cpeid: String, initialState: SpacerComponentState) {
	val viewModel = LocalEditorViewModel.current
	// Starts as null, so no block is shown as selected until liveState emits; distinctUntilChanged
	// drops repeated ids so the block recomposes only when the selection changes.
	val selectedId by produceState<String?>(initialValue = null) {
		viewModel.liveState.map { it.selectedComponentId }.distinctUntilChanged().collect {
			value = it
		}
	}
	// Keeps initialState until a uiStateFlow emission contains cpeid and getComponent returns a
	// SpacerComponent; any other result leaves the previous state in place.
	val state by produceState(initialValue = initialState) {
		viewModel.uiStateFlow.filter { it.contains(cpeid) }.collect {
			(viewModel.getComponent(cpeid) as? SpacerComponent)?.let {
				value = it.captureState()
			}
		}
	}
	// Only the block whose id equals the selected id is highlighted by selectableBlock.
	val selected = selectedId == cpeid
	val defaultContentColor = MaterialTheme.colorScheme.primary
	SpacerBlockContent(
		state, Modifier.selectableBlock(cpeid, viewModel::canEditComponent, selected, viewModel::selectComponent,
			highlightColor = defaultContentColor,
			indexInParent = viewModel::getComponentIndex)
	)
}

@Composable
internal fun SpacerBlockContent(state: SpacerComponentState, modifier: Modifier = Modifier, showBorder: Boolean = false) {
	val contentColor = state.getContentColor()
	Box(
		Modifier.then(modifier)
			.defaultMinSize(minHeight = 42.dp)
			.fillMaxWidth()
	) {
		CompositionLocalProvider(
			LocalTextStyle provides MaterialTheme.typography.bodySmall
		) {
			SpacerBlockLabel(state, showBorder, contentColor)
		}
	}
}

@Composable
private fun SpacerBlockLabel(state: SpacerComponentState, showBorder: Boolean, contentColor: Color) {
	// Small spacers get the label above an outlined box of the spacer's height
	if (state.height <= 15) {
		Column(modifier = Modifier.fillMaxWidth().padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
			Text("Spacer Height - ${state.height}", color = contentColor)
			Box(Modifier.border(1.dp, contentColor).fillMaxWidth().height(state.height.dp))
		}
	} else {
		Box(
			modifier = Modifier
				.padding(8.dp)
				.height(state.height.dp)
				.fillMaxWidth()
				.then(
					if (state.height <= 42 || showBorder) {
						Modifier.border(1.dp, contentColor)
					} else Modifier
				),
			contentAlignment = Alignment.Center
		) {
			Text(
				"Spacer Height - ${state.height}",
				color = contentColor,
				textAlign = TextAlign.Center
			)
		}
	}
}
