/*
 * Draws an editor block for a layout-margin component as a selectable Column, with background and
 * padding taken from its state, then renders each child by dispatching on the child's runtime type
 * to the matching block composable. Two produceState collectors feed it. One tracks the view
 * model's selected id to drive the highlight. The other rebuilds the state from the view model's
 * stored component whenever an update names this id. Children are keyed by tag, and nested
 * layout-margin children recurse into this same composable, each level running its own collectors.
 */
package ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.melvevex.newton.editor.LocalEditorViewModel
import app.link.LinkError
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import app.layout.AbContentWrapper
import app.layout.AddressComponent
import app.layout.BlockWrapper
import app.layout.ButtonComponent
import app.layout.ComplianceLinks
import app.layout.Divider
import app.layout.DynamicContentWrapper
import app.layout.EcommerceProductWrapper
import app.layout.ConfigReader
import app.layout.GridLayout
import app.layout.LayoutBorder
import app.layout.LayoutMarginComponent
import app.layout.LayoutNode
import app.layout.SocialShareComponent
import app.layout.SpacerComponent
import app.editor.applyPadding
import app.editor.selectableBlock
import app.editor.editorBackground

/**
 * cpeid is both the id matched against update emissions and the id handed to selection;
 * initialState is what gets drawn until the first matching update arrives.
 */
@Composable
fun LayoutMarginBlock(
    cpeid: String,
    initialState: LayoutMarginComponentState
) {
    val viewModel = LocalEditorViewModel.current
    // Starts at null, so no highlight shows until the live state first emits; distinctUntilChanged
    // drops repeated ids before they reach the state.
    val selectedComponentId by produceState<String?>(null) {
        viewModel.liveState.map { it.selectedComponentId }.distinctUntilChanged().collect {
            value = it
        }
    }

    // Reload the state whenever this component is among the changed ids
    val state by produceState(initialState) {
        // The emission only signals that this id changed; the fresh data is read back from the
        // view model below, not taken from the emission.
        viewModel.uiStateFlow.filter {
            it.contains(cpeid)
        }.collect {
            // If the component is gone or is no longer a LayoutMarginComponent, the update is
            // skipped and the previous state stays on screen instead of being cleared.
            val component = viewModel.getComponent(cpeid) as? LayoutMarginComponent ?: return@collect
            value = component.toState()
        }
    }


    // Clickability, click handling and index lookup are passed as view model method references, so
    // they are evaluated when the modifier needs them, not captured once here.
    Column(
        modifier = Modifier.selectableBlock(
            cpeid = cpeid,
            clickable = viewModel::canEditComponent,
            isSelected = selectedComponentId == cpeid,
            clicked = viewModel::selectComponent,
            highlightColor = MaterialTheme.colorScheme.primary,
            indexInParent = viewModel::getComponentIndex
        ).editorBackground(state.background).applyPadding(state.padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val children = state.children

        val firstItemFlex = children.firstOrNull()?.tag
        for (child in children) {
            // Keying by tag keeps each child's remembered state, including its own produceState
            // collectors, attached to that child when siblings are inserted, removed or reordered.
            key(child.tag) {
                if (child.isStatic) {
                    // Static nodes get a placeholder labelled by the type's string, or the
                    // node's name when the type is null.
                    renderUnknownBlock(child.tag, child.type?.let { LayoutNode.ComponentType.stringOf(it) } ?: child.name)
                } else {
                    // The first matching branch wins, so a type that fits several checks is
                    // rendered by the earliest one. ConfigReader sits near the end as the
                    // catch-all.
                    if (child is app.layout.ImageBlock) {
                        // The image child is converted with toComponentState, while most other
                        // leaf children below use captureState.
                        ImageBlock(child.tag, child.toComponentState())
                    } else if (child is SpacerComponent) {
                        SpacerBlock(child.tag, child.captureState())
                    } else if (child is app.layout.TextBlock) {
                        TextBlock(child.tag, child.captureState())
                    } else if (child is ButtonComponent) {
                        ButtonBlock(child.tag, child.captureState())
                    } else if (child is Divider) {
                        DividerBlock(child.tag, child.captureState())
                    } else if (child is app.layout.SocialFollowBlock) {
                        SocialFollowBlock(child.tag, child.captureState())
                    } else if (child is SocialShareComponent) {
                        SocialShareBlock(child.tag, child.captureState())
                    } else if (child is AddressComponent) {
                        // The address and compliance-links blocks receive the node itself rather
                        // than a captured state snapshot.
                        ComplianceAddressBlock(child.tag, child)
                    } else if (child is ComplianceLinks) {
                        ComplianceLinksBlock(child.tag, child)
                    } else if (child is GridLayout) {
                        renderLayoutBlock(child.tag, child.toSnapshot())
                    } else if (child is LayoutMarginComponent) {
                        // A nested margin component recurses with its own tag, so it listens for
                        // updates to its own id independently of this parent.
                        LayoutMarginBlock(child.tag, child.toState())
                    } else if (child is LayoutBorder) {
                        LayoutBorderBlock(child.tag, child.toLayoutBorderComponentState())
                    } else if (child is AbContentWrapper) {
                        // A poll wrapper is drawn like an unknown block rather than as AB
                        // content.
                        if (child.type == AbContentWrapper.ActionKeys.poll) {
                            renderUnknownBlock(child.tag, child.type?.let { LayoutNode.ComponentType.stringOf(it) } ?: child.name)
                        } else {
                            // The wrapper blocks here and below receive only the node and take the
                            // tag from it themselves.
                            AbContentWrapperBlock(child)
                        }
                    } else if (child is BlockWrapper) {
                        renderComponent(child)
                    } else if (child is EcommerceProductWrapper) {
                        ECommerceProductWrapperBlock(child)
                    } else if (child is DynamicContentWrapper) {
                        DynamicContentWrapperBlock(child)
                    } else if (child is ConfigReader) {
                        renderUnknownBlock(child.tag, child.type?.let { LayoutNode.ComponentType.stringOf(it) } ?: child.name)
                    } else {
                        // Anything that is not static and not a ConfigReader aborts
                        // composition of this whole block.
                        throw LinkError("$child is not supported yet")
                    }
                }
            }
        }
    }
}
