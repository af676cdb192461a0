/*
 * Renders a dynamic-content wrapper as a dashed gray frame with an info icon and the content's
 * name in its top-left corner, and its child nodes stacked below. Each child is routed by its
 * runtime type to a matching block composable, with state built from the child by a mapper. Static
 * nodes, poll wrappers and config readers are drawn as unknown blocks labelled by type. Nested
 * dynamic-content wrappers recurse into this same function, and a node with no matching branch
 * throws during composition.
 */
package ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.layout.AbContentWrapper
import app.layout.AddressComponent
import app.layout.ButtonComponent
import app.layout.ComplianceLinks
import app.layout.ComponentType
import app.layout.ConfigReader
import app.layout.BlockWrapper
import app.layout.DynamicContentWrapper
import app.layout.Divider
import app.layout.EcommerceProductWrapper
import app.layout.GridLayout
import app.layout.LayoutBorder
import app.layout.LayoutMarginComponent
import app.layout.SocialShareComponent
import app.layout.SpacerComponent
import app.link.LinkError

@Composable
fun DynamicContentWrapperBlock(component: DynamicContentWrapper) {
    // This when has only an else branch, so the framed layout is always produced.
    when {
        else -> {
            // Box stacks its children from the top-start corner, so the canvas, label row and
            // child column all start at the same origin and overlap.
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // Dashed outline around the whole block
                Canvas(
                    modifier = Modifier.matchParentSize()
                ) {
                    // matchParentSize sizes the canvas to the Box after the label and child column
                    // are measured, so the frame follows their combined extent without enlarging
                    // the Box itself.
                    drawDashedBorder()
                }

                // Icon and dynamic content label
                Row(
                    modifier = Modifier
                        .background(Color.Gray.copy(alpha = 0.5f))
                        .padding(4.dp),
                    horizontalArrangement = Arrangement.Absolute.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With a null content description the icon is treated as decoration and is
                    // left out of accessibility output.
                    Icon(
                        imageVector = Icons.Filled.Info,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = Color.Black
                    )
                    // The label text comes from the dynamic content's name property.
                    Text(
                        component.dynamicContent.name,
                        color = Color.Black
                    )
                }

                // Children, offset below the label
                Column(
                    modifier = Modifier.padding(top = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val previousTag: String? = component.children.firstOrNull()?.tag

                    // Children are emitted in list order; an empty list leaves only the frame and
                    // label.
                    for (child in component.children) {

                        // Keying by tag ties each child's composition state to its tag rather than
                        // its position, so inserting or reordering children does not give one
                        // child's remembered state to another.
                        key(child.tag) {
                            when {
                                // Only non-static nodes are dispatched by type; every other node
                                // becomes an unknown block.
                                !child.isStatic -> {
                                    // Kotlin's when takes the first matching is-check, so branch
                                    // order decides where a node that matches several of these
                                    // types ends up.
                                    when (child) {
                                        is SpacerComponent -> SpacerBlock(child.tag, child.captureState())
                                        is app.layout.TextBlock -> TextBlock(child.tag, child.captureState())
                                        is ButtonComponent -> ButtonBlock(child.tag, child.captureState())
                                        is Divider -> DividerBlock(child.tag, child.captureState())
                                        is app.layout.SocialFollowBlock -> SocialFollowBlock(child.tag, child.captureState())
                                        is app.layout.ImageBlock -> ImageBlock(child.tag, child.toComponentState())
                                        is SocialShareComponent -> SocialShareBlock(child.tag, child.captureState())
                                        is AddressComponent -> ComplianceAddressBlock(child.tag, child)
                                        is ComplianceLinks -> ComplianceLinksBlock(child.tag, child)
                                        is GridLayout -> {
                                            // Grid layouts are turned into a snapshot before
                                            // rendering, unlike the captured states used above.
                                            renderLayoutBlock(child.tag, child.toSnapshot())
                                        }
                                        is BlockWrapper -> renderComponent(child)
                                        is AbContentWrapper -> {
                                            val type = child.type
                                            // Poll wrappers are shown as unknown blocks
                                            if (type != null && type == AbContentWrapper.ActionKeys.poll) {
                                                // The label falls back to the node's name when
                                                // stringOf yields null.
                                                renderUnknownBlock(child.tag, ComponentType.stringOf(type) ?: child.name)
                                            } else {
                                                // Every other AbContentWrapper, including one whose
                                                // type is null, gets its own block.
                                                AbContentWrapperBlock(child)
                                            }
                                        }
                                        is EcommerceProductWrapper -> {
                                            ECommerceProductWrapperBlock(child)
                                        }
                                        is DynamicContentWrapper -> {
                                            // A nested wrapper gets its own frame and label inside
                                            // this one's column, one level deeper for each
                                            // nesting.
                                            DynamicContentWrapperBlock(child)
                                        }
                                        // Unknown component types
                                        is ConfigReader -> {
                                            // If type is null or has no string form, the node's
                                            // name is used as the label.
                                            val typeStr = child.type?.let { ComponentType.stringOf(it) } ?: child.name
                                            renderUnknownBlock(child.tag, typeStr)
                                        }
                                        is LayoutMarginComponent -> {
                                            LayoutMarginBlock(child.tag, child.toState())
                                        }
                                        is LayoutBorder -> {
                                            LayoutBorderBlock(child.tag, child.toLayoutBorderComponentState())
                                        }
                                        else -> {
                                            // Reached for any non-static node matching none of the
                                            // branches above; the exception escapes composition,
                                            // so a new node type needs its own branch here.
                                            throw LinkError("$child is not supported yet")
                                        }
                                    }
                                }
                                else -> {
                                    // Static nodes are shown as unknown blocks
                                    val typeStr = child.type?.let { ComponentType.stringOf(it) } ?: child.name
                                    // Same labelling as config readers: the type string when there
                                    // is one, otherwise the name.
                                    renderUnknownBlock(child.tag, typeStr)
                                }
                            }
                        }
                    }
                }

            }
        }
    }
}

/**
 * drawRect without a size covers the whole draw area. The 2 dp stroke is converted to pixels for
 * the current density (4 px at density 2) and is centred on the edge, so half of it lies outside
 * the canvas. The dash intervals are in pixels: 10 px drawn, then a 10 px gap, repeating.
 */
private fun DrawScope.drawDashedBorder() {
    // Draw dashed border rectangle
    drawRect(
        color = Color.Gray,
        style = Stroke(
            width = 2.dp.toPx(),
            pathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(10f, 10f)
            )
        )
    )
}
