/*
 * Renders an editor block that shows a row of social icons. SocialFollowBlock reads the editor
 * view model from the composition local and builds two produced states. One tracks which component
 * is selected. The other re-captures this component's state whenever the update flow emits a value
 * containing its id. It wraps that state in a selectable Box with a background colour and passes
 * it to SocialFollowContent, which lays the icons out in a wrapping row with the chosen alignment,
 * size and optional gaps.
 */
package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.melvevex.newton.editor.LocalEditorViewModel
import app.compose.iconDecoration
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import coil.compose.AsyncImage
import app.layout.HorizontalAlignment
import app.layout.SocialFollowBlock
import app.editor.applyPadding
import app.editor.selectableBlock
import app.editor.toComposeColor
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.ui.Alignment

@Composable
fun SocialFollowBlock(
    cpeid: String,
    initialState: SocialFollowComponentState,
){
    val ViewModel = LocalEditorViewModel.current
    // Starts as null, so the block shows as unselected until liveState first emits;
    // distinctUntilChanged stops repeated emissions of the same selected id from reassigning the
    // state.
    val selectedComponentId by produceState<String?>(null) {
        ViewModel.liveState
            .map { it.selectedComponentId }
            .distinctUntilChanged()
            .collect { value = it }
    }
    // Refresh the state whenever this component is reported as changed
    val componentState by produceState(initialState) {
        ViewModel.uiStateFlow
            .filter { cpeid in it }
            .collect {
                // If the id no longer resolves to a SocialFollowBlock, the emission is skipped and
                // the last captured state stays on screen.
                val component = ViewModel.getComponent(cpeid) as? SocialFollowBlock ?: return@collect
                value = component.captureState()
            }
    }

    Box(
        modifier = Modifier
            .defaultMinSize(minHeight = 42.dp)
            .selectableBlock(
                cpeid,
                clickable = ViewModel::canEditComponent,
                isSelected = selectedComponentId == cpeid,
                clicked = ViewModel::selectComponent,
                highlightColor = MaterialTheme.colorScheme.primary,
                indexInParent = ViewModel::getComponentIndex,
            )
            .background(componentState.backgroundColor.toComposeColor()),
    ) {
        SocialFollowContent(
            state = componentState,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
fun SocialFollowContent(
    state: SocialFollowComponentState,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
) {
    // spacedBy uses this alignment to place the row's leftover width, so Center puts the icon
    // group in the middle.
    val alignment = when (state.alignment) {
        HorizontalAlignment.Left -> Alignment.Start
        HorizontalAlignment.Center -> Alignment.CenterHorizontally
        HorizontalAlignment.Right -> Alignment.End
    }

    FlowRow(
        modifier = Modifier.fillMaxWidth().applyPadding(state.padding).then(modifier),
        horizontalArrangement = Arrangement.spacedBy(3.dp, alignment),
   ) {
        state.icons.forEach { icon ->
            AsyncImage(
                model = icon.src,
                contentDescription = "Social icon - ${icon.name}",
                modifier = Modifier
                    .then(if (enabled) Modifier.iconDecoration() else Modifier)
                    .wrapContentSize()
                    .size(state.width.dp, state.width.dp),
                contentScale = ContentScale.FillWidth,
            )
            if (icon.spacer) {
                // Adds a gap after this icon of spacerLevel times 4 dp. For example, level 3 gives
                // 12dp, on top of the 3dp arrangement spacing.
                Spacer(Modifier.width((state.spacerLevel * 4).dp))
            }
        }
   }
}
