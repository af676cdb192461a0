package app.action

/**
 * An action to run, with nothing passed and nothing returned (`app.home.ActionAdapter` runs one when its effect is
 * disposed). Written: the first commit lacks it.
 */
fun interface ActionHandler {
    fun onAction()
}
