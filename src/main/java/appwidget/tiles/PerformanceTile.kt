/*
 * Draws a clickable metric tile for a Glance app widget: a heading with an optional accessory, an
 * optional one-line sub value, and at the bottom a bold value with an optional icon and accessory.
 * The value's font size comes from fontSizeFor, which uses the text length and the widget width
 * class. The visible content and a full-size transparent button are stacked in one Box, and both
 * fire the same clickAction.
 */
package appwidget.tiles

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.Button
import androidx.glance.ButtonDefaults
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontStyle
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import appwidget.common.TileIcon
import appwidget.common.WidgetColors

@Composable
fun PerformanceTile(
    heading: String,
    value: String,
    subValue: String? = null,
    iconResource: TileIcon? = null,
    modifier: GlanceModifier = GlanceModifier,
    clickAction: Action,
    widgetWidth: WidgetWidth,
    headingAccessory: (@Composable RowScope.() -> Unit)? = null,
    valueAccessory: (@Composable RowScope.() -> Unit)? = null
) {
    // Box stacks its children, so the Button declared last lies over the Column and covers the
    // whole tile, while everything visible comes from the Column.
    Box {
        Column(modifier = modifier.clickable(clickAction)) {
            // Heading, with an optional accessory after it
            Row(
                modifier = GlanceModifier.fillMaxWidth(),
                verticalAlignment = Alignment.Vertical.CenterVertically
            ) {
                // defaultWeight gives the heading whatever width the accessory leaves, and two
                // lines let a long heading wrap instead of pushing the accessory out.
                Text(
                    text = heading,
                    modifier = GlanceModifier.defaultWeight(),
                    style = TextStyle(
                        color = ColorProvider(WidgetColors.textColor),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    ),
                    maxLines = 2
                )
                if (headingAccessory != null) {
                    Spacer(GlanceModifier.size(4.dp))
                    headingAccessory()
                }
            }
            // When subValue is null nothing is emitted here, so the spacer follows the heading row
            // directly.
            if (subValue != null) {
                Text(
                    text = subValue,
                    style = TextStyle(
                        color = ColorProvider(WidgetColors.textColor),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal
                    ),
                    maxLines = 1
                )
            }
            // Takes up the column's leftover height, which pushes the value row to the bottom
            // whenever the caller's modifier gives the column more height than its content needs.
            Spacer(GlanceModifier.defaultWeight())
            // Value with its optional icon, and an optional accessory after it
            Row(
                modifier = GlanceModifier.fillMaxWidth(),
                verticalAlignment = Alignment.Vertical.CenterVertically
            ) {
                // Weighted so the value and icon share the width left after the value accessory
                // and its 8dp spacer, which keep their natural size at the end.
                Row(
                    modifier = GlanceModifier.defaultWeight(),
                    verticalAlignment = Alignment.Vertical.CenterVertically
                ) {
                    // Text and icon both align to the end of this box, and with an icon the text's
                    // 28dp end padding covers the 24dp icon plus a 4dp gap, so the two sit side by
                    // side instead of overlapping.
                    Box(
                        modifier = GlanceModifier.fillMaxHeight(),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // Leaves room for the icon drawn in the same box
                        val iconSpace = if (iconResource != null) {
                            GlanceModifier.padding(end = 28.dp)
                        } else {
                            GlanceModifier
                        }
                        Text(
                            text = value,
                            modifier = GlanceModifier.padding(top = (-4).dp, bottom = (-4).dp).then(iconSpace),
                            style = TextStyle(
                                color = ColorProvider(WidgetColors.valueColor),
                                fontSize = fontSizeFor(value, widgetWidth),
                                fontWeight = FontWeight.Bold,
                                fontStyle = FontStyle.Normal
                            ),
                            maxLines = 1
                        )
                        if (iconResource != null) {
                            // The content description comes from descriptionRes on the same
                            // TileIcon, resolved through the composition's Context.
                            Image(
                                provider = ImageProvider(iconResource.icon(LocalContext.current)),
                                contentDescription = LocalContext.current.getString(iconResource.descriptionRes),
                                modifier = GlanceModifier.size(24.dp),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
                if (valueAccessory != null) {
                    Spacer(GlanceModifier.width(8.dp))
                    valueAccessory()
                }
            }
        }
        // Transparent button over the whole tile, labelled with the heading
        Button(
            text = heading,
            onClick = clickAction,
            modifier = GlanceModifier.fillMaxSize(),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = ColorProvider(Color.Transparent),
                contentColor = ColorProvider(Color.Transparent)
            )
        )
    }
}

/**
 * Picks the value's font size in sp from its character count. Width2U steps down 5sp per extra
 * character, from 45 at three or fewer characters to 20 above seven. Every other width, Width1U
 * included, keeps 45 up to six characters, then 40 at seven and 35 above that. For example, a
 * five-character value such as 12.5% gets 35sp on Width2U and 45sp on Width3U.
 */
fun fontSizeFor(value: String, widgetWidth: WidgetWidth) = when (widgetWidth) {
    WidgetWidth.Width2U -> when {
        value.length <= 3 -> 45
        value.length <= 4 -> 40
        value.length <= 5 -> 35
        value.length <= 6 -> 30
        value.length <= 7 -> 25
        else -> 20
    }

    else -> when {
        value.length <= 6 -> 45
        value.length <= 7 -> 40
        else -> 35
    }
}.sp
