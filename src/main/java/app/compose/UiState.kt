package app.compose

/**
 * UI state that is either [Idle] or [Active].
 */
@kotlinx.serialization.Serializable
sealed interface UiState {
    /**
     * The idle state.
     */
    @kotlinx.serialization.Serializable
    data object Idle : UiState

    /**
     * The active state, holding a title, a description and the action labels.
     */
    @kotlinx.serialization.Serializable
    data class Active(
        val title: String,
        val description: String,
        val positiveActionLabel: String,
        val negativeActionLabel: String? = null,
        val show : Boolean = true
    ) : UiState
}
