/*
 * Calls O on the given NavController and does nothing else.
 */
package app.contacts.edit

import androidx.navigation.NavController

internal suspend fun refreshCoroutine(navController: NavController) {
    navController.O()
}
