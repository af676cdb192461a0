/*
 * Renders a Glance home-screen widget that shows a signed Long value from the ContactsDeltaState
 * stored through StateFileProvider. provideGlance hosts WidgetContent. WidgetContent reads the
 * stored state and the exact widget size, then picks one of four views from the result: a tile
 * that opens loginIntent, a loading tile, a performance tile, or a retry button. For data, the
 * width bucket picks a compact tile or a padded large tile with a full decimal value and a footer
 * row. The retry button runs RefreshContactsDeltaActionCallback.
 */
package app.contacts.delta

import android.content.Context
import android.graphics.drawable.Icon
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.Button
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import app.changeevent.ResultState
import app.contacts.R
import app.design.StatusType
import app.design.formatDecimal
import androidx.glance.action.clickable
import app.util2.formatCompact
import appwidget.contactsIntent
import appwidget.getAppWidgetModifier
import appwidget.loginIntent
import appwidget.tiles.PerformanceTile
import appwidget.tiles.StatusTile
import appwidget.tiles.WidgetWidth
import com.melvevex.contacts.appwidgets.contacts.delta.RefreshContactsDeltaActionCallback

class ContactsDeltaAppWidget : GlanceAppWidget() {

    /**
     * This is the same object returned as stateDefinition, so Glance reads and writes this
     * widget's state through the DataStore built by ContactsDeltaStoreFactory.
     */
    private val stateFileProvider = StateFileProvider

    /**
     * Exact mode composes at the widget's current size, which LocalSize then reports.
     */
    override val sizeMode: SizeMode get() = SizeMode.Exact

    override val stateDefinition get() = stateFileProvider

    /**
     * provideContent hosts the composition, and currentState inside WidgetContent resolves against
     * the state stored for this GlanceId.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            WidgetContent(context, id)
        }
    }

    @Composable
    private fun WidgetContent(context: Context, id: GlanceId) {
        // Before anything is written, the serializer's defaultValue applies: numberOfDays 1 and a
        // null result, so the null branch below is shown.
        val widgetData = currentState<ContactsDeltaState>()
        val glanceSize = LocalSize.current
        // With SizeMode.Exact this is the real width in dp. Only the 1U and 2U buckets take the
        // compact branch below.
        val adaptiveSize = WidgetWidth.fromDp(glanceSize.width)
        val tintColor = context.getColor(R.color.widget_footer_content)
        // setTint returns the same Icon, so the chain yields the tinted instance. Only the large
        // branch uses it, in PerformanceRow.
        val icon = Icon
            .createWithResource(context, R.drawable.widget_footer_icon)
            .setTint(tintColor)

        val resultState = widgetData.result

        when (resultState) {
            // A null result means no result is stored yet. This is the only tile here that opens
            // loginIntent.
            null -> {
                StatusTile(
                    iconResource = R.drawable.widget_status_icon,
                    labelResource = R.string.widget_empty_state,
                    modifier = getAppWidgetModifier().clickable(actionStartActivity(loginIntent))
                )
            }

            // While loading, the tile has no click action.
            ResultState.Loading -> {
                StatusTile(
                    iconResource = R.drawable.widget_status_icon,
                    labelResource = R.string.widget_loading,
                    modifier = getAppWidgetModifier(),
                )
            }

            is ResultState.Data -> {
                // The serializer writes Data only with a Long payload. Any other payload type
                // would make this cast throw ClassCastException.
                val delta = resultState.data as Long
                val displayTitle = context.getString(R.string.contacts_delta_title)
                // numberOfDays is formatted into the period string, for example 7 for a seven-day
                // window.
                val helperText = context.getString(R.string.contacts_delta_period, widgetData.numberOfDays)

                when (adaptiveSize) {
                    WidgetWidth.Width1U, WidgetWidth.Width2U -> {
                        // The isLoggable guard builds the message string only when DEBUG logging
                        // is enabled for this tag.
                        if (Log.isLoggable("Widget: ContactsDelta", Log.DEBUG)) {
                            Log.d("Widget: ContactsDelta", "Rendering compact content for size: $glanceSize, id: $id, adaptive: $adaptiveSize")
                        }
                        // The compact tile rounds the value through formatCompact with zero
                        // decimals and leaves the value accessory empty.
                        PerformanceTile(
                            heading = displayTitle,
                            value = delta.formatCompact(decimals = 0),
                            subValue = helperText,
                            iconResource = when {
                                // The sign picks the status icon: 5 gives Positive, 0 gives
                                // Neutral and -3 gives Negative. The literal must be 0L to compare
                                // with a Long.
                                delta > 0 -> StatusType.Positive
                                delta == 0L -> StatusType.Neutral
                                else -> StatusType.Negative
                            },
                            modifier = getAppWidgetModifier(),
                            clickAction = actionStartActivity(contactsIntent("contacts_growth")),
                            widgetWidth = adaptiveSize,
                            valueAccessory = {}
                        )
                    }

                    else -> {
                        if (Log.isLoggable("Widget: ContactsDelta", Log.DEBUG)) {
                            Log.d("Widget: ContactsDelta", "Rendering large content for size: $glanceSize, id: $id, adaptive: $adaptiveSize")
                        }
                        // The large tile shows the full decimal value plus the footer row, and
                        // opens the contacts screen.
                        PerformanceTile(
                            heading = displayTitle,
                            value = formatDecimal(delta.toDouble()),
                            subValue = helperText,
                            iconResource = when {
                                delta > 0 -> StatusType.Positive
                                delta == 0L -> StatusType.Neutral
                                else -> StatusType.Negative
                            },
                            modifier = getAppWidgetModifier(GlanceModifier.padding(12.dp)),
                            clickAction = actionStartActivity(contactsIntent("contacts_growth")),
                            widgetWidth = adaptiveSize,
                            valueAccessory = {
                                PerformanceRow(icon = icon, context = context)
                            },
                            headingAccessory = {}
                        )
                    }
                }
            }

            is ResultState.Error -> {
                // On error, no value is shown, only a retry button centred in the widget.
                Box(
                    modifier = getAppWidgetModifier(),
                    contentAlignment = Alignment.Center
                ) {
                    RefreshAction(context)
                }
            }
        }
    }

    /**
     * Draws a 16dp tinted icon, a 4dp gap and the footer label. The icon tint and the text use the
     * same widget_footer_content colour, so the two match.
     */
    @Composable
    private fun PerformanceRow(icon: Icon, context: Context) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                provider = ImageProvider(icon),
                contentDescription = null,
                modifier = GlanceModifier.size(16.dp),
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = GlanceModifier.width(4.dp))
            val returnDifference = context.getString(R.string.widget_footer_label)
            Text(
                text = returnDifference,
                style = TextStyle(
                    color = ColorProvider(R.color.widget_footer_content),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            )
        }
    }

    @Composable
    private fun RefreshAction(context: Context) {
        val refreshString = context.getString(R.string.widget_retry)
        // actionRunCallback makes Glance invoke RefreshContactsDeltaActionCallback when the button
        // is tapped.
        Button(
            text = refreshString,
            onClick = actionRunCallback<RefreshContactsDeltaActionCallback>()
        )
    }
}
