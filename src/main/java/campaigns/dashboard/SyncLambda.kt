/*
 * Invoking it only delegates to the repository's mark-completed call.
 */
package campaigns.dashboard

import app.flyout.FlyoutRepository

class SyncLambda(
    private val repository: FlyoutRepository,
) {
    suspend operator fun invoke() {
        repository.markFlyoutCompleted()
    }
}
