/*
 * Invoking it asks the repository to mark the flyout completed.
 */
package campaigns.dashboard

import app.flyout.FlyoutRepository

class LoadAllLambda(
    private val repository: FlyoutRepository,
) {
    suspend operator fun invoke() {
        repository.markFlyoutCompleted()
    }
}
