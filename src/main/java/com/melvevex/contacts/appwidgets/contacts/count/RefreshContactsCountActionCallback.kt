package com.melvevex.contacts.appwidgets.contacts.count

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

internal class RefreshContactsCountActionCallback : ActionCallback {

    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // With the default KEEP policy, a tap only makes sure a refresh is scheduled. It does not
        // force one.
        GetContactsCountWorker.enqueueRefresh(context = context)
    }
}
