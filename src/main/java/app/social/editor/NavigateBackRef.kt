/*
 * Function object that forwards each invoke to the view model's navigateBackTapped.
 */
package app.social.editor

internal class NavigateBackRef(private val viewModel: SocialPostViewModel) : () -> Unit {
    fun navigateBackTapped() {
        viewModel.navigateBackTapped()
    }

    override fun invoke() {
        navigateBackTapped()
    }
}
