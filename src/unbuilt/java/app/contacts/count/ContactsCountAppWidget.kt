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
import app.appwidget.appLaunchIntent
import app.appwidget.appWidgetModifier
import app.appwidget.contactsAddIntent
import app.appwidget.contactsIntent
import appwidget.tiles.PerformanceTile
import appwidget.tiles.WidgetWidth
import app.appwidget.tiles.renderStatus
import app.appwidget.tiles.statusContent
import app.changeevent.ResultState
import app.contacts.DrawableIds
import app.contacts.ResourceIds
import app.contacts.StringIds
import app.design.formatCompact
import app.util2.formatLong
import com.melvevex.contacts.appwidgets.contacts.count.RefreshContactsCountActionCallback

/** Widget UI for total contacts count. */
class ContactsCountAppWidget : GlanceAppWidget() {
    /**
     * Widget state is read from the DataStore file that ContactsCountFileProvider supplies per
     * widget key.
     */
    override val stateDefinition = ContactsCountFileProvider

    /**
     * Single mode gives one size per widget, so LocalSize alone chooses the tile layout below.
     */
    override val sizeMode: SizeMode
        get() = SizeMode.Single

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Inside the lambda this calls the private composable below, the overload taking context
        // and id, not Glance's provideContent.
        provideContent { provideContent(context, id) }
    }

    @Composable
    private fun provideContent(context: Context, id: GlanceId) {
        val state = currentState<ContactsCountState>()
        val size = LocalSize.current
        val cell = WidgetWidth.lookup(size.width)
        val color = context.getColor(ResourceIds.accentColor)
        // The label icon is tinted with the same accent color as the label text.
        val iconBitmap = Icon.createWithResource(context, DrawableIds.labelIcon).setTint(color)

        // A null result is the serializer default before anything is stored, and shows the empty
        // message with a tap that opens the app.
        when (state.result) {
            is ResultState.Loading -> renderStatus(
                drawable = DrawableIds.contactsIcon,
                message = StringIds.loadingMessage,
                modifier = appWidgetModifier(),
            )

            is ResultState.Error -> {
                Box(
                    modifier = appWidgetModifier(),
                    contentAlignment = Alignment.Center,
                ) {
                    // An error shows only a refresh button, which runs
                    // RefreshContactsCountActionCallback.
                    refreshButton(context)
                }
            }

            null -> statusContent(
                drawable = DrawableIds.contactsIcon,
                message = StringIds.emptyMessage,
                modifier = appWidgetModifier(),
                action = actionStartActivity(appLaunchIntent()),
            )

            is ResultState.Data -> {
                // The tag stays within 23 characters, since isLoggable rejects longer tags on
                // older API levels. The guard also skips building the message when debug logging
                // is off.
                if (Log.isLoggable("Widget: ContactsCount", Log.DEBUG)) {
                    Log.d("Widget: ContactsCount",
                        "Rendering $size widget ($id), cell = $cell")
                }

                val metricLabel = context.getString(StringIds.totalContactsLabel)
                // The casts below cannot fail because the outer when already matched Data. Narrow
                // cells show formatCompact(0) and open contactsIntent. Wider cells show formatLong
                // and open contactsAddIntent.
                when (cell) {
                    WidgetWidth.Width1U, WidgetWidth.Width2U -> {
                        // Small: performance tile
                        PerformanceTile(
                            label = metricLabel,
                            value = (state.result as ResultState.Data<Long>).data.formatCompact(0),
                            modifier = appWidgetModifier(),
                            baseIntent = actionStartActivity(contactsIntent("total_contacts")),
                            width = cell,
                            iconContent = ContactsCountComposables.smallIconLambda,
                        )
                    }

                    else -> {
                        // Large: performance tile with a labelled icon and a corner icon
                        PerformanceTile(
                            label = metricLabel,
                            value = (state.result as ResultState.Data<Long>).data.formatLong(),
                            modifier = appWidgetModifier(
                                GlanceModifier
                                    .padding(12.dp)
                            ),
                            baseIntent = actionStartActivity(contactsAddIntent("total_contacts")),
                            width = cell,
                            iconContent = { contactsLabel(iconBitmap, context) },
                            cornerIconContent = ContactsCountComposables.largeIconLambda,
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun refreshButton(context: Context) {
        val refreshText = context.getString(StringIds.refreshLabel)
        Button(
            text = refreshText,
            onClick = actionRunCallback<RefreshContactsCountActionCallback>(),
        )
    }

    /**
     * Fills the RowScope iconContent slot: a 16dp icon, a 4dp gap, then the label text.
     */
    @Composable
    private fun contactsLabel(icon: Icon, context: Context) {
        Image(
            provider = ImageProvider(icon),
            contentDescription = null,
            modifier = GlanceModifier.size(16.dp),
            contentScale = ContentScale.Fit,
        )
        Spacer(modifier = GlanceModifier.width(4.dp))
        // Uses the same accent color resource as the icon tint, so both read as one label.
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
