/*
 * Function object that forwards each invoke to the view model's retryVideoUploadTapped.
 */
package app.social.editor

internal class RetryVideoUploadRef(private val viewModel: SocialPostViewModel) : () -> Unit {
    fun retryVideoUploadTapped() {
        viewModel.retryVideoUploadTapped()
    }

    override fun invoke() {
        retryVideoUploadTapped()
    }
}
