/*
 * Reports flyout completion to the repository each time it is invoked.
 */
package campaigns.dashboard

import app.flyout.FlyoutRepository

class ReloadLambda(
    private val repository: FlyoutRepository,
) {
    suspend operator fun invoke() {
        repository.markFlyoutCompleted()
    }
}
