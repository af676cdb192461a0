/*
 * Each send navigates the given NavController to the URI built by ImportDeviceContactsRoute.
 */
package app.contacts.dashboard

import app.contacts.dashboard.NavRoute.ImportDeviceContactsRoute
import androidx.navigation.NavController

internal class MessageSender(private val navController: NavController) {
    fun send() {
        navController.navigate(route = ImportDeviceContactsRoute.buildUri())
    }
}
