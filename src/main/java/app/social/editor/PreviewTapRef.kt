/*
 * Function object; each invoke calls previewPost on the view model with false.
 */
package app.social.editor

internal class PreviewTapRef(private val viewModel: SocialPostViewModel) : () -> Unit {
    fun previewTapped() {
        viewModel.previewPost(false)
    }

    override fun invoke() {
        previewTapped()
    }
}
