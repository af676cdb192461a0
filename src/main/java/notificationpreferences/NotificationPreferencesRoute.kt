/*
 * Defines serializable routes for notification preferences, and SerialName fixes each route's name
 * independently of its package.
 */
package notificationpreferences

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class NotificationPreferencesRoutes {
    @Serializable
    @SerialName("com.melvevex.notifications.NotificationPreferencesRoutes.CategoriesList")
    data object CategoriesList : NotificationPreferencesRoutes()
}
