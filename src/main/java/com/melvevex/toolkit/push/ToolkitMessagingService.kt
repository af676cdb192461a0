/*
 * Receives Firebase messaging callbacks and forwards each incoming message and each refreshed
 * token to the PushManager.
 */
package com.melvevex.toolkit.push

import com.melvevex.toolkit.ToolkitApplication
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.push.PushManager

class ToolkitMessagingService : FirebaseMessagingService() {
    lateinit var pushManager: PushManager

    override fun onCreate() {
        super.onCreate()
        // The PushManager comes from the application's component and is set here so the lateinit
        // field is assigned before the callbacks read it.
        pushManager = (application as ToolkitApplication).provideComponent().pushManager()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        pushManager.onMessageReceived(message)
    }

    override fun onNewToken(token: String) {
        pushManager.onNewToken(token)
    }
}
