/*
 * On invoke, the item's next flyout id becomes the repository's current flyout id.
 */
package campaigns.dashboard

import app.flyout.FlyoutItem
import app.flyout.FlyoutRepository

class SubmitTextLambda(
    private val repository: FlyoutRepository,
    private val item: FlyoutItem,
) {
    suspend operator fun invoke() {
        repository.setCurrentFlyoutId(item.nextFlyoutId)
    }
}
