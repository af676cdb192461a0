/*
 * Function object whose invoke forwards to the view model's continueFromSytaRen.
 */
package app.social.editor

internal class ContinueTapRef(private val viewModel: SocialPostViewModel) : () -> Unit {
    fun continueTapped() {
        viewModel.continueFromSytaRen()
    }

    override fun invoke() {
        continueTapped()
    }
}
