package ly.img.android.camera

import androidx.camera.core.Preview

/**
 * This is the default for lazyPreviewCallback. It accepts a Preview and does nothing.
 */
internal object EmptyPreviewHandler : (Preview) -> Unit {
  override fun invoke(it: Preview) {
    // This is intentional empty
  }
}
