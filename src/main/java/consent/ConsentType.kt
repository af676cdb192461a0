package consent

/**
 * The kinds of tracking consent the user grants or revokes; each [ConsentHandler] serves one.
 */
enum class ConsentType {
    ANALYTICS,
    FUNCTIONAL
}
