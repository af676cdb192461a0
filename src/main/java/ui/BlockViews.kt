/*
 * Draws the editor's blocks listed here as Compose views and sends each child of a column or block
 * wrapper to the view for its class. TextBlock and SocialShareBlock start from a captured state.
 * They take a fresh capture from the view model whenever uiStateFlow emits a value containing
 * their id, while the address block draws the component as passed. Every view goes through
 * editorBlock, which compares its id with the selection that selectedBlockId collects from
 * liveState. renderNode checks the static flag first, then the class, and falls back to a framed
 * box naming the type.
 */
package ui

// The block views that the editor's block lists (ShellPanelBlock, LayoutMarginBlock, LayoutBorderBlock,
// the wrapper blocks, LayoutBlock's columns) call and the first commit does not hold: text, social
// share, compliance address, a block of an unknown type, a column and a block wrapper.

import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.editor.applyMargin
import app.editor.applyPadding
import app.editor.selectableBlock
import app.editor.toComposeColor
import app.layout.AbContentWrapper
import app.layout.AddressComponent
import app.layout.BlockWrapper
import app.layout.ButtonComponent
import app.layout.ColumnComponent
import app.layout.ComplianceLinks
import app.layout.ComponentType
import app.layout.Divider
import app.layout.DynamicContentWrapper
import app.layout.EcommerceProductWrapper
import app.layout.GridLayout
import app.layout.HorizontalAlignment
import app.layout.LayoutBorder
import app.layout.LayoutMarginComponent
import app.layout.LayoutNode
import app.layout.SocialShareComponent
import app.layout.SpacerComponent
import coil.compose.AsyncImage
import com.melvevex.newton.editor.LocalEditorViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/** The selected block's id, as the other block views follow it. */
@Composable
private fun selectedBlockId(): String? {
    // Starts as null, so no block is highlighted until liveState emits; distinctUntilChanged skips
    // emissions that keep the same id. Each call starts its own collector, which is cancelled when
    // the calling view leaves the composition.
    val viewModel = LocalEditorViewModel.current
    val selectedId by produceState<String?>(null) {
        viewModel.liveState.map { it.selectedComponentId }.distinctUntilChanged().collect { value = it }
    }
    return selectedId
}

@Composable
private fun Modifier.editorBlock(cpeid: String, selectedId: String?): Modifier {
    val viewModel = LocalEditorViewModel.current
    // A block counts as selected only when its id equals selectedId, so a null selection
    // highlights none.
    return selectableBlock(
        cpeid,
        viewModel::canEditComponent,
        selectedId == cpeid,
        viewModel::selectComponent,
        highlightColor = MaterialTheme.colorScheme.primary,
        indexInParent = viewModel::getComponentIndex,
    )
}

/** A block the editor can't draw: a framed box labelled with its type. */
@Composable
fun renderUnknownBlock(cpeid: String, blockType: String) {
    // The 42dp minimum keeps an area at least that tall to tap and highlight, however short the
    // label.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 42.dp)
            .editorBlock(cpeid, selectedBlockId())
            .border(1.dp, Color.Gray),
        contentAlignment = Alignment.Center,
    ) {
        Text(blockType, color = Color.Gray)
    }
}

/** A text block: its styled HTML text (spans, links) in a TextView, refreshed when the block changes. */
@Composable
fun TextBlock(cpeid: String, initialState: TextComponentState) {
    val viewModel = LocalEditorViewModel.current
    val selectedId = selectedBlockId()
    // initialState only seeds the first value: with no keys, the collector launched on first
    // composition keeps running and later initialState arguments are not read. If the component is
    // missing or is no longer a text block, the emission is ignored and the last state stays.
    val state by produceState(initialState) {
        viewModel.uiStateFlow.filter { cpeid in it }.collect {
            val block = viewModel.getComponent(cpeid) as? app.layout.TextBlock ?: return@collect
            value = block.captureState()
        }
    }
    // The margin comes before editorBlock, so it lies outside the selectable area; background and
    // padding come after it and sit inside.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .applyMargin(state.margin)
            .editorBlock(cpeid, selectedId)
            .background(state.backgroundColor?.toComposeColor() ?: Color.Transparent)
            .applyPadding(state.padding),
    ) {
        // factory builds the TextView once; update runs again when state changes, because it reads
        // state.htmlContent, and sets the text of that same view.
        AndroidView(
            factory = { TextView(it) },
            modifier = Modifier.fillMaxWidth(),
            update = { it.text = state.htmlContent },
        )
    }
}

/** A social share block, refreshed when the block changes. */
@Composable
fun SocialShareBlock(cpeid: String, initialState: SocialShareComponentState) {
    val viewModel = LocalEditorViewModel.current
    val selectedId = selectedBlockId()
    val state by produceState(initialState) {
        viewModel.uiStateFlow.filter { cpeid in it }.collect {
            val block = viewModel.getComponent(cpeid) as? SocialShareComponent ?: return@collect
            value = block.captureState()
        }
    }
    // Unlike the text block, backgroundColor is converted here with no null fallback.
    Box(
        modifier = Modifier
            .defaultMinSize(minHeight = 42.dp)
            .editorBlock(cpeid, selectedId)
            .background(state.backgroundColor.toComposeColor()),
    ) {
        SocialShareContent(state, Modifier.fillMaxWidth())
    }
}

/**
 * The share buttons: each icon with its text on the icon style's background. With [showAll] (the
 * block editor) icons without an image are shown too, by their text.
 */
@Composable
fun SocialShareContent(
    state: SocialShareComponentState,
    modifier: Modifier = Modifier,
    showAll: Boolean = false,
) {
    val alignment = when (state.alignment) {
        HorizontalAlignment.Left -> Alignment.Start
        HorizontalAlignment.Center -> Alignment.CenterHorizontally
        HorizontalAlignment.Right -> Alignment.End
    }
    val shape = RoundedCornerShape(state.iconStyles.cornerRadius.dp)
    // The caller's modifier is chained after fillMaxWidth and the state padding, so it applies
    // inside them; icons sit 4dp apart and wrap to new rows when they don't fit.
    FlowRow(
        modifier = Modifier.fillMaxWidth().applyPadding(state.padding).then(modifier),
        horizontalArrangement = Arrangement.spacedBy(4.dp, alignment),
    ) {
        // Without showAll an icon with a blank src is dropped: icons with src "a.png" and "" give
        // one button. With showAll both show, the second as text only, since the image below is
        // skipped.
        state.icons.filter { showAll || it.src.isNotBlank() }.forEach { icon ->
            Row(
                modifier = Modifier
                    .background(state.iconStyles.backgroundColor?.toComposeColor() ?: Color.Transparent, shape)
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                if (icon.src.isNotBlank()) {
                    AsyncImage(
                        model = icon.src,
                        contentDescription = "Social icon - ${icon.name}",
                        modifier = Modifier.size(20.dp),
                    )
                }
                Text(icon.content, fontSize = 12.sp)
            }
        }
    }
}

/** The compliance address: organisation and address lines, one line each or on one line. */
@Composable
fun ComplianceAddressBlock(cpeid: String, component: AddressComponent) {
    // City, state code and zip are joined by single spaces after blanks are removed, so
    // "Springfield", no state code and "12345" give "Springfield 12345". If all three are missing
    // the joined part is empty, and the outer filter drops it along with any other null or blank
    // line.
    val parts = listOfNotNull(
        component.organizationName,
        component.addressLine1,
        component.addressLine2,
        component.addressLine3,
        listOfNotNull(component.city, component.stateOrProvCode, component.zipCode).filter { it.isNotBlank() }
            .joinToString(" "),
        component.country,
    ).filter { it.isNotBlank() }
    val textAlign = when (component.align) {
        HorizontalAlignment.Left -> TextAlign.Start
        HorizontalAlignment.Center -> TextAlign.Center
        HorizontalAlignment.Right -> TextAlign.End
    }
    // Line height is the font size times the lineHeight factor, so 14 and 1.5 give 21sp; the
    // padding comes after editorBlock, inside the selectable area.
    Text(
        text = parts.joinToString(if (component.stacked) "\n" else ", "),
        modifier = Modifier
            .fillMaxWidth()
            .editorBlock(cpeid, selectedBlockId())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        color = component.color.toComposeColor(),
        fontSize = component.fontSize.sp,
        lineHeight = (component.fontSize * component.lineHeight).sp,
        fontWeight = if (component.isBold) FontWeight.Bold else FontWeight.Normal,
        fontStyle = if (component.isItalic) FontStyle.Italic else FontStyle.Normal,
        textDecoration = if (component.isUnderline) TextDecoration.Underline else TextDecoration.None,
        textAlign = textAlign,
    )
}

/** A layout's column: its background and its blocks, top to bottom. */
@Composable
fun ColumnBlock(column: ColumnComponent) {
    // key(child.tag) ties each child's composition, with its produceState collector, to the tag,
    // so reordered blocks keep their state instead of being paired by position.
    Column(modifier = Modifier.background(column.backgroundColor.toComposeColor())) {
        column.children.forEach { child -> key(child.tag) { renderNode(child) } }
    }
}

/** A block wrapper: its blocks, top to bottom. */
@Composable
fun renderComponent(component: BlockWrapper) {
    Column(modifier = Modifier.fillMaxWidth()) {
        component.children.forEach { child -> key(child.tag) { renderNode(child) } }
    }
}

/** One node of a column or a block wrapper, drawn by its block view. */
@Composable
private fun renderNode(child: LayoutNode) {
    // Static nodes, like those of no listed type, are shown as unknown blocks, as the block lists do.
    if (child.isStatic) {
        // The static check comes before the class dispatch, so a static node is labelled here even
        // if its class has a view below; the label is ComponentType.stringOf of its type, or else
        // its name.
        renderUnknownBlock(child.tag, child.type?.let { ComponentType.stringOf(it) } ?: child.name)
        return
    }
    // Branches are tested top to bottom, so a node matching several classes takes the first; the
    // specific wrappers are checked before the general BlockWrapper branch.
    when (child) {
        is app.layout.ImageBlock -> ImageBlock(child.tag, child.toComponentState())
        is SpacerComponent -> SpacerBlock(child.tag, child.captureState())
        is app.layout.TextBlock -> TextBlock(child.tag, child.captureState())
        is ButtonComponent -> ButtonBlock(child.tag, child.captureState())
        is Divider -> DividerBlock(child.tag, child.captureState())
        is app.layout.SocialFollowBlock -> SocialFollowBlock(child.tag, child.captureState())
        is SocialShareComponent -> SocialShareBlock(child.tag, child.captureState())
        is AddressComponent -> ComplianceAddressBlock(child.tag, child)
        is ComplianceLinks -> ComplianceLinksBlock(child.tag, child)
        is GridLayout -> renderLayoutBlock(child.tag, child.toSnapshot())
        is LayoutMarginComponent -> LayoutMarginBlock(child.tag, child.toState())
        is LayoutBorder -> LayoutBorderBlock(child.tag, child.toLayoutBorderComponentState())
        is AbContentWrapper -> AbContentWrapperBlock(child)
        is EcommerceProductWrapper -> ECommerceProductWrapperBlock(child)
        is DynamicContentWrapper -> DynamicContentWrapperBlock(child)
        is BlockWrapper -> renderComponent(child)
        else -> renderUnknownBlock(child.tag, child.type?.let { ComponentType.stringOf(it) } ?: child.name)
    }
}
