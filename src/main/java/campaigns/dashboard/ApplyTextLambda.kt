/*
 * Switches the repository's current flyout to the item's next flyout when invoked.
 */
package campaigns.dashboard

import app.flyout.FlyoutItem
import app.flyout.FlyoutRepository

class ApplyTextLambda(
    private val repository: FlyoutRepository,
    private val item: FlyoutItem,
) {
    suspend operator fun invoke() {
        repository.setCurrentFlyoutId(item.nextFlyoutId)
    }
}
