/*
 * Opens IxbeTecActivity on the given authorization URL and maps the outcome to success or
 * cancellation. The app's redirect URI is appended to the URL as a URL-encoded gotoUrl parameter.
 * On RESULT_OK, success depends on the connectionStatus query parameter of the returned data URI.
 */
package app.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.melvevex.social.integration.IxbeTecActivity
import kotlinx.parcelize.Parcelize
import java.net.URLEncoder

class SocialAuthContract :
  ActivityResultContract<SocialAuthContract.Request, SocialAuthContract.Result>() {

  override fun createIntent(
    context: Context,
    input: Request
  ) = buildIntent(context, input)

  fun buildIntent(context: Context, input: Request): Intent {
    val returnUrl = "com.sampleapp.toolkit.social://redirect"
    // The parameter starts with "?", so authorizationUrl is expected to carry no query string of
    // its own.
    val appendedUrl = input.authorizationUrl + "?gotoUrl=" +
      URLEncoder.encode(returnUrl, Charsets.UTF_8.name())
    return IxbeTecActivity.newIntent(context, appendedUrl)
  }

  override fun parseResult(
    resultCode: Int,
    intent: Intent?
  ): Result {
    intent?.data.toString().apply {

    }
    return when (resultCode) {
      Activity.RESULT_OK -> {
        val webviewResult: Uri? = intent?.data
        // Success needs connectionStatus to equal exactly "success"; missing data or any other
        // value gives false.
        val isSuccess = webviewResult?.getQueryParameter("connectionStatus") == "success"
        Result(isSuccess, false)
      }
      // Only RESULT_CANCELED sets userCanceled; any other code is reported as a plain failure.
      Activity.RESULT_CANCELED ->
        Result(false, true)
      else ->
        Result(false, false)
    }
  }

  @Parcelize
  data class Request(
    val authorizationUrl: String
  ) : Parcelable

  @Parcelize
  data class Result(
    val success: Boolean,
    val userCanceled: Boolean = false
  ) : Parcelable

}
