/*
 * Pops the NavController's back stack when invoked from a coroutine; the scope argument is
 * accepted alongside.
 */
package app.social4

import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

internal class PopBackStackEffect(private val navController: NavController) {
    suspend operator fun invoke(scope: CoroutineScope) {
        navController.popBackStack()
    }
}
