package com.melvevex.contacts.appwidgets.contacts.delta

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import app.contacts.delta.ContactsDeltaAppWidget

/**
 * The receiver of the "new contacts over a period" widget, which the home screen needs to place it. The first commit
 * has the widget, its refresh worker and action but no receiver; written like ContactsCountAppWidgetReceiver: the
 * first widget placed starts the worker's periodic refresh, the last one removed stops it.
 */
internal class ContactsDeltaAppWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = ContactsDeltaAppWidget()

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        context?.let { GetContactsDeltaWorker.schedule(it, shouldReplace = true) }
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        context?.let { GetContactsDeltaWorker.cancel(it) }
    }
}
