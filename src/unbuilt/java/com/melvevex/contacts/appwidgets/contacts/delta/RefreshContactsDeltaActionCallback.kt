package com.melvevex.contacts.appwidgets.contacts.delta

import action.ActionParameters
import android.content.Context
import appwidget.ActionCallback
import glance.GlanceId

class RefreshContactsDeltaActionCallback : ActionCallback {

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // Only schedules GetContactsDeltaWorker; no contacts are fetched inside this tap callback.
        GetContactsDeltaWorker.schedule(context = context)
    }
}
