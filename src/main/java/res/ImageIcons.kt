package res

import com.melvevex.toolkit.R
import ly.img.android.pesdk.backend.decoder.ImageSource

/** Icons of the photo editor's text tool options, as image sources. */
object ImageIcons {
    val EDIT_TEXT_BACKGROUND: ImageSource = ImageSource.create(R.drawable.imgly_icon_option_text_background_color_bg)
    val TEXT_ALIGNMENT_LEFT: ImageSource = ImageSource.create(R.drawable.ic_editor_align_left)
    val TEXT_ALIGNMENT_CENTER: ImageSource = ImageSource.create(R.drawable.ic_editor_align_center)
}
