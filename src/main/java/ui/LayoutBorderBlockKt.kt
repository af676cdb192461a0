/*
 * Draws a bordered layout block and its children inside the editor. Two produceState coroutines
 * feed it. One tracks which component id the editor has selected, through LayoutBorderCollectors.
 * The other reloads this block's state whenever the editor's ui state flow emits an id set that
 * includes this cpeid, through BlockFilterCollectors. The Column paints the background and border
 * behind its content from that state. Each non-static child is dispatched by runtime type to its
 * own block composable, and nested LayoutBorder children recurse back into this function.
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
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.layout.AbContentWrapper
import app.layout.AddressComponent
import app.layout.BlockWrapper
import app.layout.ButtonComponent
import app.layout.ComplianceLinks
import app.layout.ComponentType
import app.layout.ConfigReader
import app.layout.Divider
import app.layout.DynamicContentWrapper
import app.layout.EcommerceProductWrapper
import app.layout.GridLayout
import app.layout.LayoutBorder
import app.layout.LayoutMarginComponent
import app.layout.SocialShareComponent
import app.layout.SpacerComponent
import app.link.LinkError
import app.editor.toComposeColor
import app.editor.selectableBlock
import com.melvevex.newton.editor.LocalEditorViewModel
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
internal fun LayoutBorderBlock(
    cpeid: String,
    initialState: LayoutBorderComponentState,
) {
    val viewModel = LocalEditorViewModel.current

    // Starts as null, so nothing is highlighted until the live state first emits.
    // distinctUntilChanged stops repeated emissions of the same selected id from writing the state
    // again.
    val selectedCpeid by produceState<String?>(initialValue = null) {
        LayoutBorderCollectors.SelectedBlockFlow(viewModel.liveState)
            .distinctUntilChanged()
            .collect(LayoutBorderCollectors.CpeidStateSetter(this))
    }

    // Seeded with the caller's snapshot. Later values arrive only when an emitted id set contains
    // this cpeid and the editor still holds a LayoutBorder for it, so updates aimed at other
    // blocks do not reach this one.
    val state by produceState(initialValue = initialState) {
        BlockFilterCollectors.BlockFilterFlow(viewModel.uiStateFlow, cpeid)
            .collect(BlockFilterCollectors.LayoutBlockCollector(viewModel, cpeid, this))
    }

    // A null selection never matches, since cpeid is a non-null String.
    val isSelected = selectedCpeid == cpeid

    Column(
        modifier = Modifier.selectableBlock(
            cpeid = cpeid,
            clickable = viewModel::canEditComponent,
            isSelected = isSelected,
            clicked = viewModel::selectComponent,
            highlightColor = MaterialTheme.colorScheme.primary,
            indexInParent = viewModel::getComponentIndex
        ).drawWithCache {
            // Reading state inside onDrawBehind draws from the latest produced value. The fill is
            // painted before the stroke so the border lands on top of it. state.width is treated
            // as dp and converted, so a width of 2 at density 3 gives a 6px stroke.
            onDrawBehind {
                drawRect(color = state.background.toComposeColor())
                // when the border modifier is dashed
                val pathEffect = if (state.modifier == "dashed") {
                    // Any modifier other than exactly "dashed" gives a solid line. The two 10f
                    // values are the pixel lengths of each dash and each gap.
                    PathEffect.dashPathEffect(floatArrayOf(10f, 10f))
                } else null
                // draw the border
                drawRect(
                    color = state.color.toComposeColor(),
                    style = Stroke(width = state.width.dp.toPx(), pathEffect = pathEffect)
                )
            }
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // key(child.tag) keeps each child's remembered state tied to its tag when children are
        // reordered, added or removed. Tags therefore need to be unique among siblings.
        val children = state.children
        val firstChildTag = children.firstOrNull()?.tag

        // Render children
        children.forEach { child ->
            key(child.tag) {
                // Static children get the unknown-block placeholder, labelled with the type
                // string or else the node's name.
                if (!child.isStatic) {
                    // Branches are tested top to bottom, so a class matching several takes the
                    // first. A non-static node of a type not listed throws LinkError while composing.
                    when (child) {
                        is app.layout.ImageBlock -> ImageBlock(
                            cpeid = child.tag,
                            initialState = child.toComponentState()
                        )

                        is SpacerComponent -> SpacerBlock(child.tag, child.captureState())
                        is app.layout.TextBlock -> TextBlock(child.tag, child.captureState())
                        is app.layout.SocialFollowBlock -> SocialFollowBlock(child.tag, child.captureState())
                        is SocialShareComponent -> SocialShareBlock(
                            cpeid = child.tag,
                            initialState = child.captureState()
                        )

                        is ButtonComponent -> ButtonBlock(
                            cpeid = child.tag,
                            initialState = child.captureState()
                        )

                        is Divider -> DividerBlock(
                            cpeid = child.tag,
                            initialState = child.captureState()
                        )

                        is ComplianceLinks -> ComplianceLinksBlock(child.tag, child)
                        is AddressComponent -> ComplianceAddressBlock(child.tag, child)
                        is LayoutMarginComponent -> LayoutMarginBlock(
                            cpeid = child.tag,
                            initialState = child.toState()
                        )

                        is GridLayout -> renderLayoutBlock(
                            child.tag,
                            child.toSnapshot()
                        )

                        is LayoutBorder -> LayoutBorderBlock(
                            child.tag,
                            child.toLayoutBorderComponentState()
                        )

                        is AbContentWrapper -> {
                            val subtype = child.type
                            // A poll subtype falls back to the placeholder, labelled with the
                            // type's string or, when stringOf returns null, the node's name. Any
                            // other subtype, including a null one, gets the full wrapper block.
                            if (subtype != null && subtype == AbContentWrapper.ActionKeys.poll) {
                                renderUnknownBlock(
                                    cpeid = child.tag,
                                    blockType = (ComponentType.stringOf(subtype) ?: child.name)
                                )
                            } else {
                                AbContentWrapperBlock(component = child)
                            }
                        }

                        is DynamicContentWrapper -> DynamicContentWrapperBlock(child)
                        is EcommerceProductWrapper -> ECommerceProductWrapperBlock(child)
                        is BlockWrapper -> renderComponent(child)

                        is ConfigReader -> {
                            // A config reader always renders as a placeholder, using the same
                            // type-string-or-name label as static nodes.
                            val type = child.type?.let { ComponentType.stringOf(it) } ?: child.name
                            renderUnknownBlock(
                                cpeid = child.tag,
                                blockType = type
                            )
                        }

                        else -> throw LinkError("$child is not supported yet")
                    }
                } else {
                    // For example, a static node with no type, or with a type that stringOf cannot
                    // map, is labelled with child.name.
                    val blockType = child.type?.let { ComponentType.stringOf(it) } ?: child.name
                    renderUnknownBlock(cpeid = child.tag, blockType = blockType)
                }
            }
        }
    }
}
