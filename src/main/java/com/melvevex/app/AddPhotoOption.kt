package com.melvevex.app

/** Where the photo of a post comes from: the account's image library, the device gallery, or the camera. */
enum class AddPhotoOption {
    CTCT_LIBRARY,
    DEVICE_GALLERY,
    TAKE_A_PHOTO,
}
