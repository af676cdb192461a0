package app.social4

import u2.a7_2

/**
 * The flag is fixed at construction, so an instance always runs the same branch.
 */
class AccountConnectionEffect(
    private val connected: Boolean,
    private val controller: a7_2,
) {
    // Runs one of the state's two suspending transitions depending on the flag.
    suspend fun invoke() {
        if (connected) controller.p() else controller.m()
    }
}
