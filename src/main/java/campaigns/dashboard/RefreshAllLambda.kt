/*
 * Each invocation forwards a single call marking the flyout completed.
 */
package campaigns.dashboard

import app.flyout.FlyoutRepository

class RefreshAllLambda(
    private val repository: FlyoutRepository,
) {
    suspend operator fun invoke() {
        repository.markFlyoutCompleted()
    }
}
