/*
 * Renders a shell panel component in Compose and keeps it current from the editor view model.
 * ShellPanelBlock collects the view model's flow of tag sets, keeping only sets that contain this
 * panel's tag, so an update that does not name the panel leaves it alone. When the panel is set to
 * render, it draws an outer column with width, minimum height, outer background and padding. It
 * then either wraps the children in a bordered, inset box or passes them straight to
 * ShellPanelItems. ShellPanelItems keys each child by its tag and picks a block composable by the
 * child's runtime type.
 */
package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melvevex.newton.editor.LocalEditorViewModel
import app.layout.AbContentWrapper
import app.layout.AddressComponent
import app.layout.BlockWrapper
import app.layout.ButtonComponent
import app.layout.ComplianceLinks
import app.layout.ConfigReader
import app.layout.Divider
import app.layout.DynamicContentWrapper
import app.layout.EcommerceProductWrapper
import app.layout.GridLayout
import app.layout.ImageBlock
import app.layout.LayoutBorder
import app.layout.LayoutMarginComponent
import app.layout.LayoutNode
import app.layout.LayoutNode.ComponentType
import app.layout.ShellPanelComponent
import app.layout.SocialFollowBlock
import app.layout.SocialShareComponent
import app.layout.SpacerComponent
import app.layout.TextBlock
import app.editor.applyPadding
import app.editor.toComposeColor
import app.link.Color2
import app.link.LinkError
import java.util.Objects

@Composable
fun ShellPanelBlock(component: ShellPanelComponent) {
    val vm = LocalEditorViewModel.current
    // The state starts as an empty set. It is replaced only by upstream sets that contain the
    // component's tag, because FilteredCollector drops the others before StateSetCollector sees
    // them. Collection runs in produceState's coroutine and is cancelled when the block leaves
    // composition.
    val parentChildStates by produceState(emptySet<String>()) {
        FilteringFlow(vm.uiStateFlow, component).collect(StateSetCollector(this))
    }
    // Reading the produced state makes the block recompose when it changes
    Objects.toString(component)
    Objects.toString(parentChildStates)
    // When isRender is false nothing is emitted at all, not even the outer column, so the panel
    // takes no space.
    if (component.isRender) {
        Column(
            modifier = Modifier.layoutPanelScaled(component.widthValue, component.widthUnit)
                .defaultMinSize(minHeight = 42.dp)
                .background(component.backgroundOuter.toComposeColor())
                .applyPadding(component.padding)
        ) {
            val borderStyle = component.border
            // The stroke width comes from left alone. A border with left 2 and top 4 draws a 2dp
            // stroke on every side, while the content is inset 2dp at the start and 4dp at the
            // top. When display is false, the children sit directly in the column with no stroke
            // or inset.
            if (borderStyle.display) {
                // The start inset is the border width
                Box(
                    modifier = Modifier.border(borderStyle.left.dp, borderStyle.color.toComposeColor())
                        .padding(
                            borderStyle.left.dp,
                            borderStyle.top.dp,
                            borderStyle.right.dp,
                            borderStyle.bottom.dp
                        )
                ) {
                    // The children are copied into a list before being passed on, so
                    // ShellPanelItems iterates a snapshot taken at this composition.
                    ShellPanelItems(component.children.toList(), component.backgroundInner)
                }
            } else {
                ShellPanelItems(component.children.toList(), component.backgroundInner)
            }
        }
    }
}

@Composable
private fun ShellPanelItems(items: List<LayoutNode>, backgroundInner: Color2) {
    Column(modifier = Modifier.background(backgroundInner.toComposeColor())) {
        // Keying by tag ties each child's composition state to its tag instead of its position, so
        // reordering children keeps each block's remembered state with the right item.
        items.forEach { item ->
            key(item.tag) {
                if (!item.isStatic) {
                    // The first matching branch wins, so order matters if one listed type extends
                    // another. A non-static item of any unlisted type throws
                    // LinkError while composing.
                    when (item) {
                        is ImageBlock -> ImageBlock(item.tag, item.toComponentState())
                        is SpacerComponent -> SpacerBlock(item.tag, item.captureState())
                        is TextBlock -> TextBlock(item.tag, item.captureState())
                        is Divider -> DividerBlock(item.tag, item.captureState())
                        is GridLayout -> renderLayoutBlock(item.tag, item.toSnapshot())
                        is SocialFollowBlock -> SocialFollowBlock(item.tag, item.captureState())
                        is SocialShareComponent -> SocialShareBlock(item.tag, item.captureState())
                        is ComplianceLinks -> ComplianceLinksBlock(item.tag, item)
                        is AddressComponent -> ComplianceAddressBlock(item.tag, item)
                        is ButtonComponent -> ButtonBlock(item.tag, item.captureState())
                        is LayoutMarginComponent -> LayoutMarginBlock(item.tag, item.toState())
                        is LayoutBorder -> LayoutBorderBlock(item.tag, item.toLayoutBorderComponentState())
                        is AbContentWrapper -> {
                            // A poll wrapper is not rendered as content. It falls back to an
                            // unknown block labelled with ComponentType.stringOf of its type,
                            // which is non-null here because it equals poll.
                            if (item.type == AbContentWrapper.ActionKeys.poll) {
                                renderUnknownBlock(item.tag, item.type?.let { ComponentType.stringOf(it) } ?: item.name)
                            } else {
                                AbContentWrapperBlock(item)
                            }
                        }
                        is EcommerceProductWrapper -> ECommerceProductWrapperBlock(component = item)
                        is DynamicContentWrapper -> DynamicContentWrapperBlock(item)
                        is BlockWrapper -> {
                            // Only BlockWrapper instances not caught by an earlier branch reach
                            // this generic renderer.
                            renderComponent(item)
                        }
                        is ConfigReader -> renderUnknownBlock(item.tag, item.type?.let { ComponentType.stringOf(it) } ?: item.name)
                        else -> throw LinkError("$item is not supported yet")
                    }
                } else {
                    // Static items are shown as unknown blocks, labelled with the type's
                    // string or, when type is null, with the item's name.
                    renderUnknownBlock(item.tag, item.type?.let { ComponentType.stringOf(it) } ?: item.name)
                }
            }
        }
    }
}

// A "%" unit scales the width with the parent, any other unit caps it in dp
private fun Modifier.layoutPanelScaled(width: Int, mode: String?): Modifier {
    // Divides a percentage into a fraction of the parent's width. Width 50 with "%" gives
    // fillMaxWidth(0.5f). Width 600 with any other unit, or none, gives at most 600dp but can
    // shrink below that.
    val widthFactor = 100.0f
    return then(
        if (mode == "%") {
            Modifier.fillMaxWidth(width / widthFactor)
        } else {
            Modifier.widthIn(max = width.dp)
        }
    )
}
