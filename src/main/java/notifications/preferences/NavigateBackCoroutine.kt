/*
 * Handles back navigation as a launchable suspend block: it first steps back within the
 * list-detail scaffold, and only leaves the screen through the callback once the scaffold has no
 * history left.
 */
package notifications.preferences

import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import notifications.NotificationCategory
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
internal class NavigateBackCoroutine(
    private val scaffoldNavigator: ThreePaneScaffoldNavigator<NotificationCategory>,
    private val onNavigateBack: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (scaffoldNavigator.canNavigateBack()) {
            scaffoldNavigator.navigateBack()
        } else {
            onNavigateBack()
        }
    }
}
