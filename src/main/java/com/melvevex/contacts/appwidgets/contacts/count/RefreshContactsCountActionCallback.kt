/*
 * Handles a widget action by restarting the periodic count work. The glanceId and parameters are
 * ignored, so every widget instance gets the new count.
 */
package com.melvevex.contacts.appwidgets.contacts.count

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

internal class RefreshContactsCountActionCallback : ActionCallback {

    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // Replaces the kept schedule, so a refresh runs now.
        GetContactsCountWorker.enqueueRefresh(context = context, restartRefresh = true)
    }
}
