package utils

import android.app.NotificationChannel
import android.app.NotificationManager

/**
 * Creates the channel [id] with default importance; creating one that already exists only
 * updates its name.
 */
fun createChannel(manager: NotificationManager, id: String, name: String) {
    manager.createNotificationChannel(NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT))
}
