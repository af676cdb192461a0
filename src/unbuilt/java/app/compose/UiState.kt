package app.compose

/**
 * UI state that is either [Idle] or [Active].
 */
@f40.m_2
sealed interface UiState {
    /**
     * The idle state.
     */
    @f40.m_2
    data object Idle : UiState

    /**
     * The active state, holding a title, a description and the action labels.
     */
    @f40.m_2
    data class Active(
        val title: String,
        val description: String,
        val positiveActionLabel: String,
        val negativeActionLabel: String? = null,
        val show : Boolean = true
    ) : UiState
}
