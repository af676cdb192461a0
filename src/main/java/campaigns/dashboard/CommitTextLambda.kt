/*
 * Invoking it points the repository's current flyout at the item's next flyout id.
 */
package campaigns.dashboard

import app.flyout.FlyoutItem
import app.flyout.FlyoutRepository

class CommitTextLambda(
    private val repository: FlyoutRepository,
    private val item: FlyoutItem,
) {
    suspend operator fun invoke() {
        repository.setCurrentFlyoutId(item.nextFlyoutId)
    }
}
