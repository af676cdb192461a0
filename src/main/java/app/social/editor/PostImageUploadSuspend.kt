/*
 * Hands an image Uri straight to the view model's addImage, unchanged.
 */
package app.social.editor

import android.net.Uri

fun PostImageUploadSuspend(viewModel: SocialPostViewModel, uri: Uri) {
    viewModel.addImage(uri)
}
