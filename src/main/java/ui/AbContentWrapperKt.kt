/*
 * Draws a content wrapper as a dashed, dark-grey outline around a vertical column of its children,
 * with an optional title shown below them. Each child is drawn by a block composable chosen from
 * its concrete type. Nested wrappers recurse back into this function, and poll wrappers, config
 * readers and static nodes are shown as unknown blocks. The Canvas and the Column share one Box,
 * so the outline follows whatever size the children give the column.
 */
package ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.layout.AbContentWrapper
import app.layout.BlockWrapper
import app.layout.ConfigReader
import app.layout.ComplianceLinks
import app.layout.AddressComponent
import app.layout.ButtonComponent
import app.layout.DynamicContentWrapper
import app.layout.Divider
import app.layout.EcommerceProductWrapper
import app.layout.GridLayout
import app.layout.LayoutBorder
import app.layout.LayoutMarginComponent
import app.layout.SocialShareComponent
import app.layout.SpacerComponent
import app.layout.ComponentType
import app.link.LinkError

@Composable
fun AbContentWrapperBlock(component: AbContentWrapper) {
    // The Box takes its size from the Column, which is its only child with its own size, so the
    // outline drawn behind it always matches the children's bounds.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Canvas has no size of its own here, so matchParentSize makes it cover exactly the Box.
        // The rectangle has no explicit size and fills the canvas. The stroke is centred on the
        // edges, so half of its 2 dp width falls outside the bounds.
        androidx.compose.foundation.Canvas(
            modifier = Modifier.matchParentSize()
        ) {
            // Dashed outline around the wrapper
            drawRect(
                color = Color.DarkGray,
                style = Stroke(
                    width = 2.dp.toPx(),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f))
                )
            )
        }

        // Children are stacked from the top in list order, and the title, when set, comes last.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val children = component.children
            children.firstOrNull()?.tag
            // Keying on the tag ties each child's composition state to that tag rather than to its
            // position, so reordering the children moves their state along with them.
            children.forEach { childNode ->
                key(childNode.tag) {

                    // Only non-static nodes are dispatched by concrete type. Any other node becomes an
                    // unknown block labelled with its type, or its name when the type is null.
                    if (!childNode.isStatic) {
                        // A non-static node type not listed here throws LinkError during composition,
                        // so every new block type must be added to this when.
                        when (childNode) {
                            is app.layout.ImageBlock -> ImageBlock(childNode.tag,childNode.toComponentState())
                            is SpacerComponent -> SpacerBlock(childNode.tag, childNode.captureState())
                            is app.layout.TextBlock -> TextBlock(childNode.tag, childNode.captureState())
                            is ButtonComponent -> ButtonBlock(childNode.tag, childNode.captureState())
                            is Divider -> DividerBlock(childNode.tag, childNode.captureState())
                            is app.layout.SocialFollowBlock -> SocialFollowBlock(childNode.tag, childNode.captureState())
                            is SocialShareComponent -> SocialShareBlock(childNode.tag, childNode.captureState())

                            is AddressComponent -> ComplianceAddressBlock(childNode.tag,childNode)
                            is ComplianceLinks -> ComplianceLinksBlock(childNode.tag,childNode)

                            is LayoutBorder -> LayoutBorderBlock(childNode.tag,childNode.toLayoutBorderComponentState())
                            is LayoutMarginComponent -> LayoutMarginBlock(childNode.tag,childNode.toState())
                            is GridLayout -> renderLayoutBlock(childNode.tag,childNode.toSnapshot())
                            is AbContentWrapper -> {
                                // A wrapper of type poll is shown as an unknown block. Any other
                                // nested wrapper, including one with a null type, recurses into
                                // AbContentWrapperBlock, so nesting depth follows the data.
                                val abContentWrapperType = childNode.type
                                if (childNode.type == AbContentWrapper.ActionKeys.poll)renderUnknownBlock(
                                    childNode.tag,
                                    abContentWrapperType?.let { ComponentType.stringOf(it) } ?: childNode.name
                                )
                                else
                                    AbContentWrapperBlock(childNode)
                            }

                            is BlockWrapper -> renderComponent(childNode)
                            is EcommerceProductWrapper -> ui.ECommerceProductWrapperBlock(childNode)
                            is DynamicContentWrapper -> DynamicContentWrapperBlock(childNode)
                            is ConfigReader -> {
                                // The label is the string form of the type when one is set, and
                                // otherwise the node's name, the same fallback the static branch
                                // uses.
                                val type = childNode.type?.let { ComponentType.stringOf(it) } ?: childNode.name
                                renderUnknownBlock(
                                    childNode.tag,
                                    type
                                )
                            }
                            else -> throw LinkError("$childNode is not supported yet")
                        }
                    }else{
                        // A static node is never drawn as its concrete block, whatever its class,
                        // and always gets the labelled placeholder.
                        val abContentWrapperType = childNode.type
                        val componentName = abContentWrapperType?.let { ComponentType.stringOf(it) } ?: childNode.name
                        renderUnknownBlock(
                            childNode.tag,
                            componentName
                        )
                    }
                }
            }
            // Title shown below the children when set
            if (component.getString("title") != null) {
                // The non-null assertion depends on the second getString call returning the same
                // non-null value that the check above saw.
                Text(
                    text = component.getString("title")!!,
                    modifier = Modifier
                        .background(Color.DarkGray.copy(alpha = 0.5f))
                        .padding(4.dp),
                    color = Color.Yellow
                )
            }
        }
    }
}
