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
import common.UnsupportedComponentException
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
import model.EditorComponent
import app.layout.GridLayout
import model.ImageComponent
import app.layout.LayoutBorder
import app.layout.LayoutMarginComponent
import app.layout.LayoutNode
import model.SocialFollowComponent
import app.layout.SocialShareComponent
import app.layout.SpacerComponent
import model.TextComponent
import model.isBlockNode
import modifiers.applyPadding
import modifiers.selectableBlockComposed
import modifiers.withBackground

@Composable
fun LayoutMarginBlock(
    cpeid: String,
    initialState: LayoutMarginComponentState
) {
    val viewModel = LocalEditorViewModel.current
    // Starts as null, so nothing is highlighted until the first emission. distinctUntilChanged
    // only recomposes when the selected id actually changes.
    val selectedComponentId by produceState<String?>(null) {
        viewModel.getLiveState().map { it.selectedComponentId }.distinctUntilChanged().collect {
            value = it
        }
    }

    // Reload the state whenever this component is among the changed ids
    val state by produceState(initialState) {
        viewModel.getUiStateFlow().filter {
            it.contains(cpeid)
        }.collect {
            // If the component is missing or is no longer a LayoutMarginComponent, the last
            // rendered state is kept instead of being cleared.
            val component = viewModel.getComponent(cpeid) as? LayoutMarginComponent ?: return@collect
            value = component.toState()
        }
    }


    Column(
        modifier = Modifier.selectableBlockComposed(
            cpeid = cpeid,
            editable = viewModel::isComponentClickable,
            selected = selectedComponentId == cpeid,
            onClick = viewModel::blockClicked,
            highlightColor = MaterialTheme.colorScheme.primary,
            indexProvider = viewModel::indexInParent
        ).withBackground(state.background).applyPadding(state.padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val children = state.children

        val firstItemFlex = children.firstOrNull()?.tag
        for (child in children) {
            // Keying by tag lets each child keep its composition state when children are
            // reordered, inserted or removed.
            key(child.tag) {
                if (!child.isBlockNode) {
                    // Non-block nodes get a placeholder labelled by text2Speech's readable name,
                    // or displayName when that is null.
                    renderUnknownBlock(child.tag, child.text2Speech?.let { LayoutNode.readableName(it) } ?: child.displayName)
                } else {
                    // The first matching branch wins, so a type that fits several checks is
                    // rendered by the earliest one. EditorComponent sits near the end as the
                    // catch-all.
                    if (child is ImageComponent) {
                        ImageBlock(child.tag, child.toState())
                    } else if (child is SpacerComponent) {
                        SpacerBlock(child.tag, child.toState())
                    } else if (child is TextComponent) {
                        TextBlock(child.tag, child.toState())
                    } else if (child is ButtonComponent) {
                        ButtonBlock(child.tag, child.toState())
                    } else if (child is Divider) {
                        DividerBlock(child.tag, child.toState())
                    } else if (child is SocialFollowComponent) {
                        SocialFollowBlock(child.tag, child.toState())
                    } else if (child is SocialShareComponent) {
                        SocialShareBlock(child.tag, child.toState())
                    } else if (child is AddressComponent) {
                        ComplianceAddressBlock(child.tag, child)
                    } else if (child is ComplianceLinks) {
                        ComplianceLinksBlock(child.tag, child)
                    } else if (child is GridLayout) {
                        LayoutBlock(child.tag, child.toState())
                    } else if (child is LayoutMarginComponent) {
                        // Margins can nest, so this recurses for each nested margin.
                        LayoutMarginBlock(child.tag, child.toState())
                    } else if (child is LayoutBorder) {
                        LayoutBorderBlock(child.tag, child.toState())
                    } else if (child is AbContentWrapper) {
                        // A wrapper whose text2Speech matches the placeholder type is drawn like
                        // an unknown block rather than as AB content.
                        if (child.text2Speech?.let { LayoutNode.typesMatch(it, AbContentWrapper.Kind.placeholderType) } ?: false) {
                            renderUnknownBlock(child.tag, child.text2Speech?.let { LayoutNode.readableName(it) } ?: child.displayName)
                        } else {
                            AbContentWrapperBlock(child)
                        }
                    } else if (child is BlockWrapper) {
                        renderBlock(child)
                    } else if (child is EcommerceProductWrapper) {
                        ECommerceProductWrapperBlock(child)
                    } else if (child is DynamicContentWrapper) {
                        DynamicContentWrapperBlock(child)
                    } else if (child is EditorComponent) {
                        renderUnknownBlock(child.tag, child.text2Speech?.let { LayoutNode.readableName(it) } ?: child.displayName)
                    } else {
                        // Anything that is a block node but not an EditorComponent aborts
                        // composition of this whole block.
                        throw UnsupportedComponentException("$child is not supported yet")
                    }
                }
            }
        }
    }
}
