/*
 * Renders a product wrapper as a dashed blue frame, an optional translucent title label and a
 * column of its children. Each child is rendered by a composable chosen by its runtime type.
 * Children are keyed by tag, and nested product wrappers recurse into this function. Static
 * children and unmatched PropertySource children become placeholders, while any other unmatched
 * child throws LinkError while composing.
 */
package ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.link.LinkError
import app.layout.AbContentWrapper
import app.layout.BlockWrapper
import app.layout.ComplianceLinks
import app.layout.DynamicContentWrapper
import app.layout.EcommerceProductWrapper
import app.layout.PropertySource
import app.layout.SpacerComponent
import app.layout.ButtonComponent
import app.layout.Divider
import app.layout.SocialShareComponent
import app.layout.AddressComponent
import app.layout.GridLayout
import app.layout.LayoutMarginComponent
import app.layout.LayoutBorder
import app.layout.ComponentType

@Composable
fun ECommerceProductWrapperBlock(component: EcommerceProductWrapper) {
    Box(
        Modifier, contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize gives the canvas the Box's size as set by the title and column, without
        // the canvas itself affecting that size.
        Canvas(Modifier.matchParentSize()) {
            drawDashedBorder()
        }
        // Title
        component.getString("title")?.let {
            // Drawn only when the component has a "title" string; without one the column still
            // keeps its 16.dp top offset, leaving an empty band.
            Text(
                text = it,
                modifier = Modifier.background(Color.Blue.copy(alpha = 0.5f)).padding(4.dp),
                color = Color.Red
            )
        }
        Column(
            Modifier.padding(top = 16.dp) // Shift children below the title
        ) {
            component.children.firstOrNull()?.tag
            for (block in component.children) {
                // Keying by tag keeps each child's remembered state with that child when the
                // children list is reordered.
                key(block.tag) {
                    // The static check comes before type dispatch, so a static block of any type
                    // is only ever shown as a placeholder.
                    if (!block.isStatic) {
                        // Branches are tested top to bottom, so a block matching several of these
                        // types is handled by the earliest matching branch.
                        when (block) {
                            is app.layout.ImageBlock -> ImageBlock(
                                block.tag,
                                block.toComponentState()
                            )
                            is SpacerComponent -> SpacerBlock(block.tag, block.captureState())
                            is app.layout.TextBlock -> TextBlock(block.tag, block.captureState())
                            is ButtonComponent -> ButtonBlock(block.tag, block.captureState())
                            is Divider -> DividerBlock(block.tag, block.captureState())
                            is app.layout.SocialFollowBlock -> SocialFollowBlock(
                                block.tag,
                                block.captureState()
                            )
                            is SocialShareComponent -> SocialShareBlock(
                                block.tag,
                                block.captureState()
                            )
                            is AddressComponent -> ComplianceAddressBlock(block.tag, block)
                            is ComplianceLinks -> ComplianceLinksBlock(
                                block.tag,
                                block
                            )
                            is GridLayout -> renderLayoutBlock(
                                block.tag,
                                block.toSnapshot()
                            )
                            is LayoutMarginComponent -> LayoutMarginBlock(
                                block.tag,
                                block.toState()
                            )
                            is LayoutBorder -> LayoutBorderBlock(block.tag, block.toLayoutBorderComponentState())
                            is AbContentWrapper -> if (block.type == AbContentWrapper.ActionKeys.poll) {
                                // Poll-type AB wrappers get a placeholder labelled with their type
                                // string, or with the block name when type is null.
                                renderUnknownBlock(block.tag, block.type?.let { ComponentType.stringOf(it) } ?: block.name)
                            } else {
                                // Every non-poll AB wrapper receives the whole block rather than a
                                // tag and captured state.
                                AbContentWrapperBlock(block)
                            }
                            is BlockWrapper -> renderComponent(block)
                            is EcommerceProductWrapper -> ECommerceProductWrapperBlock(block)
                            is DynamicContentWrapper -> DynamicContentWrapperBlock(block)
                            else -> {
                                // Unmatched blocks that are PropertySource still render, as a
                                // placeholder labelled like the static case.
                                if (block is PropertySource) {
                                    renderUnknownBlock(
                                        block.tag,
                                        block.type?.let { ComponentType.stringOf(it) } ?: block.name
                                    )
                                } else {
                                    // The exception propagates out of this composable, so an
                                    // unsupported child stops the rest of this wrapper from
                                    // rendering.
                                    throw LinkError("$block is not supported yet")
                                }
                            }
                        }
                    } else {
                        // Static nodes are never dispatched by type, only shown as
                        // placeholders.
                        renderUnknownBlock(block.tag, block.type?.let { ComponentType.stringOf(it) } ?: block.name)
                    }
                }
            }
        }
    }
}

/**
 * Strokes the full draw area with a 2.dp line dashed as 10px on and 10px off from phase 0. Because
 * the stroke is centred on the rectangle's edge, half its width falls outside the canvas bounds.
 */
private fun DrawScope.drawDashedBorder() {
    drawRect(
        color = Color.Blue,
        topLeft = Offset(0f, 0f),
        size = size,
        style = Stroke(
            width = 2.dp.toPx(),
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
        )
    )
}
