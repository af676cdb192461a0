package app.social.editor

import android.net.Uri

fun PostImageUploadSuspend(viewModel: SocialPostViewModel, uri: Uri) {
    // fromPicker = true tags this upload as coming from the picker.
    viewModel.uploadImage(uri, fromPicker = true)
}
