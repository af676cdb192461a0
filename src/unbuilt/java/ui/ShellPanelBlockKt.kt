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
import layout.isStatic
import link.UnsupportedComponentException
import style.color
import style.paddingElement
import java.util.Objects

@Composable
fun ShellPanelBlock(component: ShellPanelComponent) {
    val vm = LocalEditorViewModel.current
    val parentChildStates by produceState(emptySet<String>()) {
        // Only sets containing this panel's tag reach the state, so it stays empty until the first
        // matching set arrives.
        FilteringFlow(vm.uiStateFlow, component).collect(StateSetCollector(this))
    }
    // Reading the produced state makes the block recompose when it changes
    Objects.toString(component)
    Objects.toString(parentChildStates)
    // When isRender is false nothing is drawn, but the state above is still collected.
    if (component.isRender) {
        Column(
            modifier = Modifier.layoutPanelScaled(component.widthValue, component.widthUnit)
                .defaultMinSize(minHeight = 42.dp)
                .background(component.backgroundOuter.color())
                .paddingElement(component.padding)
        ) {
            val borderStyle = component.borderStyle
            // With the border shown, the children sit inside a bordered Box whose padding uses the
            // border style's insets; otherwise they go straight into the column.
            if (borderStyle.isDisplay) {
                // The start inset is the border width
                Box(
                    modifier = Modifier.border(borderStyle.borderWidth.dp, borderStyle.borderColor.color())
                        .padding(
                            borderStyle.borderWidth.dp,
                            borderStyle.paddingTop.dp,
                            borderStyle.paddingEnd.dp,
                            borderStyle.paddingBottom.dp
                        )
                ) {
                    ShellPanelItems(component.children.toList(), component.backgroundInner)
                }
            } else {
                ShellPanelItems(component.children.toList(), component.backgroundInner)
            }
        }
    }
}

@Composable
private fun ShellPanelItems(items: List<LayoutNode>, backgroundInner: Int) {
    Column(modifier = Modifier.background(backgroundInner.color())) {
        // Keying by tag ties each child's composition state to its tag rather than to its position
        // in the list.
        items.forEach { item ->
            key(item.tag) {
                if (isStatic(item)) {
                    // The first matching branch wins, so order matters if one listed type extends
                    // another. A static item of any unlisted type throws
                    // UnsupportedComponentException while composing.
                    when (item) {
                        is ImageBlock -> ImageBlockView(id = item.tag, item.captureState())
                        is SpacerComponent -> SpacerBlock(id = item.tag, item.captureState())
                        is TextBlock -> TextBlockView(id = item.tag, item.captureState())
                        is Divider -> DividerBlock(id = item.tag, item.captureState())
                        is GridLayout -> LayoutBlock(id = item.tag, item.captureState())
                        is SocialFollowBlock -> SocialFollowBlockView(id = item.tag, item.captureState())
                        is SocialShareComponent -> SocialShareBlock(id = item.tag, item.captureState())
                        is ComplianceLinks -> ComplianceLinksBlock(item.tag, item)
                        is AddressComponent -> ComplianceAddressBlock(item.tag, item)
                        is ButtonComponent -> ButtonBlock(id = item.tag, item.captureState())
                        is LayoutMarginComponent -> LayoutMarginBlock(item.tag, item.captureState())
                        is LayoutBorder -> LayoutBorderBlock(item.tag, item.captureState())
                        is AbContentWrapper -> {
                            // A poll wrapper is shown as an unknown block instead of being
                            // rendered.
                            if (item.type == AbContentWrapper.ActionKeys.poll) {
                                UnknownBlock(id = item.tag, name = item.type?.let { ComponentType.stringOf(it) } ?: item.name)
                            } else {
                                AbContentWrapperBlock(item)
                            }
                        }
                        is EcommerceProductWrapper -> ECommerceProductWrapperBlock(component = item)
                        is DynamicContentWrapper -> ContentBlockRenderer(content = item)
                        is BlockWrapper -> {
                            ComponentRenderer(item)
                        }
                        is ConfigReader -> UnknownBlock(id = item.tag, name = item.type?.let { ComponentType.stringOf(it) } ?: item.name)
                        else -> throw UnsupportedComponentException("$item is not supported yet")
                    }
                } else {
                    // Non-static items are shown as unknown blocks, labelled with the type's
                    // string or, when type is null, with the item's name.
                    UnknownBlock(id = item.tag, name = item.type?.let { ComponentType.stringOf(it) } ?: item.name)
                }
            }
        }
    }
}

// A "%" unit scales the width with the parent, any other unit caps it in dp
private fun Modifier.layoutPanelScaled(width: Int, mode: String?): Modifier {
    // Widths are stored as whole percentages, so a "%" width of 50 gives fillMaxWidth(0.5f).
    val widthFactor = 100.0f
    return then(
        if (mode == "%") {
            Modifier.fillMaxWidth(width / widthFactor)
        } else {
            // A null or non-"%" unit only caps the width; 600 allows at most 600dp and may end up
            // narrower.
            Modifier.widthIn(max = width.dp)
        }
    )
}
