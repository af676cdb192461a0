package cancellation

import kotlinx.serialization.Serializable

/** The destinations of the cancellation flow, in the order the flow shows them. */
@Serializable
sealed class CancellationScreen {
    @Serializable
    data object Instructions : CancellationScreen()

    @Serializable
    data object PlanDate : CancellationScreen()

    @Serializable
    data object Reasons : CancellationScreen()

    @Serializable
    data object Confirmation : CancellationScreen()
}
