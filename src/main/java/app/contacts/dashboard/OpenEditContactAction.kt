/*
 * Opens the edit-contact destination with an optional email and, when a list id is given, that id
 * as a one-element ItemList.
 */
package app.contacts.dashboard

import app.api2.ItemList
import androidx.navigation.NavHostController

class OpenEditContactAction(
    private val navController: NavHostController,
    private val email: String?,
    private val contactListId: String?,
) {
    operator suspend fun invoke() {
        // A null list id leaves contactListIds out of the built route entirely.
        val contactListIds = if (contactListId == null) null else ItemList(arrayOf(contactListId))

        navController.navigate(
            route = NavRoute.EditContactRoute.buildUri(
                email = email,
                contactListIds = contactListIds
            )
        )
    }
}
