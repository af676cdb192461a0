/*
 * Sets the repository's current flyout id to the next id carried by the item.
 */
package campaigns.dashboard

import app.flyout.FlyoutItem
import app.flyout.FlyoutRepository

class SearchTextLambda(
    private val repository: FlyoutRepository,
    private val item: FlyoutItem,
) {
    suspend operator fun invoke() {
        repository.setCurrentFlyoutId(item.nextFlyoutId)
    }
}
