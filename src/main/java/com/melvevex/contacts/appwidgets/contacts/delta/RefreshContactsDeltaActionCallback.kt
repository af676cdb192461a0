package com.melvevex.contacts.appwidgets.contacts.delta

import androidx.glance.action.ActionParameters
import android.content.Context
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.GlanceId

class RefreshContactsDeltaActionCallback : ActionCallback {

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // Replaces GetContactsDeltaWorker's schedule, so a run starts now; no contacts are fetched inside this callback.
        GetContactsDeltaWorker.schedule(context = context, shouldReplace = true)
    }
}
