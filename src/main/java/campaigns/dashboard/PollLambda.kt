/*
 * Calling it marks the flyout completed through the repository, nothing more.
 */
package campaigns.dashboard

import app.flyout.FlyoutRepository

class PollLambda(
    private val repository: FlyoutRepository,
) {
    suspend operator fun invoke() {
        repository.markFlyoutCompleted()
    }
}
