/*
 * Wraps the view model as a no-argument function; each invoke forwards to changePlatformTapped.
 */
package app.social.editor

internal class ChangePlatformTapRef(private val viewModel: SocialPostViewModel) : () -> Unit {
    fun callChangePlatformTapped() {
        viewModel.changePlatformTapped()
    }

    override fun invoke() {
        callChangePlatformTapped()
    }
}
