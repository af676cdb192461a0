/*
 * Ties the contacts-count Glance widget to the periodic refresh work in GetContactsCountWorker.
 * When the first widget is placed, onEnabled restarts that work, cancelling any existing schedule.
 * Every broadcast re-enqueues it with the KEEP policy, which leaves an existing schedule
 * untouched. When the last widget is removed, onDisabled cancels the unique work.
 */
package com.melvevex.contacts.appwidgets.contacts.count

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import app.contacts.count.ContactsCountAppWidget

internal class ContactsCountAppWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = ContactsCountAppWidget()

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        // The context parameter is nullable here, so a null context skips the scheduling call.
        context?.let { ctxt ->
            GetContactsCountWorker.cancelRefresh(ctxt)
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        context?.let { ctxt ->
            GetContactsCountWorker.enqueueRefresh(ctxt, restartRefresh = true)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Make sure the periodic refresh is scheduled to continue further updates.
        GetContactsCountWorker.enqueueRefresh(context)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }
}
