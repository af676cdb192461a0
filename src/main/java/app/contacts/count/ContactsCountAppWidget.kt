/*
 * Renders a widget that shows a stored count, picking its layout from the ResultState held in
 * ContactsCountFileProvider's DataStore. provideGlance installs a composable that reads that state
 * and the widget's exact size on each render. Loading shows a status tile. Error shows only a
 * refresh button that runs RefreshContactsCountActionCallback. A null result shows a tile that
 * opens loginIntent. Data shows a PerformanceTile whose number format, padding, accessories and
 * tap target depend on the width bucket.
 */
package app.contacts.count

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
import androidx.glance.layout.Spacer
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import androidx.glance.action.clickable
import appwidget.contactsAddIntent
import appwidget.contactsIntent
import appwidget.getAppWidgetModifier
import appwidget.loginIntent
import appwidget.tiles.PerformanceTile
import appwidget.tiles.WidgetWidth
import appwidget.tiles.StatusTile
import app.changeevent.ResultState
import app.contacts.DrawableIds
import app.contacts.ResourceIds
import app.contacts.StringIds
import app.design.formatLong
import app.util2.formatCompact
import com.melvevex.contacts.appwidgets.contacts.count.RefreshContactsCountActionCallback

/** Widget UI for total contacts count. */
class ContactsCountAppWidget : GlanceAppWidget() {
    /**
     * currentState<ContactsCountState>() reads from this definition, so the widget re-renders
     * whenever the DataStore file changes.
     */
    override val stateDefinition = ContactsCountFileProvider

    /**
     * Exact mode gives the widget's current size, so LocalSize alone chooses the tile layout below.
     */
    override val sizeMode: SizeMode
        get() = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Inside the lambda, the two-argument call resolves to the private composable below, not
        // to Glance's provideContent.
        provideContent { provideContent(context, id) }
    }

    @Composable
    private fun provideContent(context: Context, id: GlanceId) {
        val state = currentState<ContactsCountState>()
        val size = LocalSize.current
        // Maps the current width in dp to a WidgetWidth bucket; only Width1U and Width2U count as
        // small below.
        val cell = WidgetWidth.fromDp(size.width)
        val color = context.getColor(ResourceIds.accentColor)
        // Tinted with the resolved accent colour once per render, though only the large Data
        // layout uses it.
        val iconBitmap = Icon.createWithResource(context, DrawableIds.labelIcon).setTint(color)

        when (state.result) {
            is ResultState.Loading -> StatusTile(
                iconResource = DrawableIds.contactsIcon,
                labelResource = StringIds.loadingMessage,
                modifier = getAppWidgetModifier(),
            )

            is ResultState.Error -> {
                // No error text is shown; the only way out of this state is the refresh action.
                Box(
                    modifier = getAppWidgetModifier(),
                    contentAlignment = Alignment.Center,
                ) {
                    refreshButton(context)
                }
            }

            // Null is the serializer's default value, so a widget with no stored result lands here
            // and a tap opens the login screen.
            null -> StatusTile(
                iconResource = DrawableIds.contactsIcon,
                labelResource = StringIds.emptyMessage,
                modifier = getAppWidgetModifier().clickable(actionStartActivity(loginIntent)),
            )

            is ResultState.Data -> {
                // The isLoggable check keeps the message string from being built unless DEBUG
                // logging is enabled for this tag.
                if (Log.isLoggable("Widget: ContactsCount", Log.DEBUG)) {
                    Log.d("Widget: ContactsCount",
                        "Rendering $size widget ($id), cell = $cell")
                }

                val metricLabel = context.getString(StringIds.totalContactsLabel)
                // In both layouts the Data value must be a Long, or the cast throws. Small buckets
                // show a compact value with 0 decimals and open contactsIntent. Wider buckets show
                // formatLong's full value with 12dp padding and open contactsAddIntent.
                when (cell) {
                    WidgetWidth.Width1U, WidgetWidth.Width2U -> {
                        // Small: performance tile
                        PerformanceTile(
                            heading = metricLabel,
                            value = ((state.result as ResultState.Data).data as Long).formatCompact(0),
                            modifier = getAppWidgetModifier(),
                            clickAction = actionStartActivity(contactsIntent("total_contacts")),
                            widgetWidth = cell,
                            valueAccessory = ContactsCountComposables.smallIconLambda,
                        )
                    }

                    else -> {
                        // Large: performance tile with a labelled icon and a corner icon
                        PerformanceTile(
                            heading = metricLabel,
                            value = formatLong((state.result as ResultState.Data).data as Long),
                            modifier = getAppWidgetModifier(
                                GlanceModifier
                                    .padding(12.dp)
                            ),
                            clickAction = actionStartActivity(contactsAddIntent("total_contacts")),
                            widgetWidth = cell,
                            valueAccessory = { contactsLabel(iconBitmap, context) },
                            headingAccessory = ContactsCountComposables.largeIconLambda,
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun refreshButton(context: Context) {
        val refreshText = context.getString(StringIds.refreshLabel)
        // Tapping runs the callback in the background rather than opening an activity.
        Button(
            text = refreshText,
            onClick = actionRunCallback<RefreshContactsCountActionCallback>(),
        )
    }

    /**
     * Fills the RowScope valueAccessory slot: a 16dp icon, a 4dp gap, then the label text.
     */
    @Composable
    private fun contactsLabel(icon: Icon, context: Context) {
        // A null content description leaves the icon to the text beside it for accessibility.
        Image(
            provider = ImageProvider(icon),
            contentDescription = null,
            modifier = GlanceModifier.size(16.dp),
            contentScale = ContentScale.Fit,
        )
        Spacer(modifier = GlanceModifier.width(4.dp))
        // The colour is given as a resource id here, while the icon uses the colour resolved from
        // the Context at render time.
        Text(
            text = context.getString(StringIds.iconLabel),
            style = TextStyle(
                fontSize = 14.sp,
                color = ColorProvider(ResourceIds.accentColor),
                fontWeight = FontWeight.Medium,
            ),
        )
    }
}
