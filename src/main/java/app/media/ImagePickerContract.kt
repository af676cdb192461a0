/*
 * Launches ImagePickerActivity and turns its result into a list of picked image strings.
 */
package app.media

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.melvevex.imagepicker.ImagePickerActivity
import kotlinx.parcelize.Parcelize

class ImagePickerContract :
  ActivityResultContract<ImagePickerContract.Request, ImagePickerContract.Result>() {

  override fun createIntent(
    context: Context,
    input: Request
  ) = buildIntent(context, input)

  fun buildIntent(context: Context, input: Request): Intent {
    return ImagePickerActivity.newIntent(context).apply {
      // The extra is only added when multiSelect is true, so a single-pick request carries no flag
      // at all.
      if (input.multiSelect) {
        putExtra("can_multiselect", true)
      }
    }
  }

  override fun parseResult(
    resultCode: Int,
    intent: Intent?
  ): Result {
    // Only intent.data is read, so the list holds at most one URI string.
    val result = intent?.data?.toString()?.let { listOf(it) }
    // A null intent or null data gives success false and an empty list.
    val success = result?.isNotEmpty() == true
    return Result(success, result ?: emptyList())
  }

  @Parcelize
  data class Request(
    val imageTypes: List<String>,
    val multiSelect: Boolean
  ) : Parcelable

  @Parcelize
  data class Result(
    val success: Boolean,
    val images: List<String>
  ) : Parcelable {

  }

}
