package designsystem

/** The kinds of message a screen's snackbar hosts show, one host per kind. */
enum class SnackbarType {
    ERROR,
    SUCCESS,
    INFORMATION,
}
