/*
 * Moves a list-detail scaffold to its detail pane for one notification category, packaged as a
 * suspend block that a coroutine scope can launch.
 */
package notifications.preferences

import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import notifications.NotificationCategory
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
internal class CategorySelectCoroutine(
    private val scaffoldNavigator: ThreePaneScaffoldNavigator<NotificationCategory>,
    private val category: NotificationCategory
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val detail = ListDetailPaneScaffoldRole.Detail
        // navigateTo is a suspend call, so this work has to run inside a launched coroutine rather
        // than directly in a click handler.
        scaffoldNavigator.navigateTo(detail, category)
    }
}
