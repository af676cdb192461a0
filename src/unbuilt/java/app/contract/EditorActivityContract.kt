package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import editor.callbacks.EditorResult
import config.ConfigType
import ly.img.android.pesdk.ui.activity.PhotoEditorBuilder
import settings.SettingsListWrapper

class EditorActivityContract(private val activityClass: Class<*>? = null) :
  ActivityResultContract<SettingsListWrapper, EditorResult>() {
  /**
   * Delegates to buildIntent, which can also be called directly.
   */
  override fun createIntent(
    context: Context,
    input: SettingsListWrapper
  ) = buildIntent(context, input)

  fun buildIntent(
    context: Context,
    input: SettingsListWrapper
  ): Intent {
    // Falls back to the photo editor when no activity class was given.
    val intent = Intent(context, activityClass ?: PhotoEditorBuilder.defaultActivityClass)
    PhotoEditorBuilder(intent).setSettingsList(input)
    return intent
  }

  override fun parseResult(
    resultCode: Int,
    intent: Intent?
  ): EditorResult {
    // resultCode is never read. A null intent yields a CANCELED_BY_SYSTEM result for PESDK with
    // SettingsListWrapper(false).
    return if (intent == null) {
      val builder = EditorResult.EditorResultBuilder(EditorResult.ResultStatus.CANCELED_BY_SYSTEM)
      builder.setProduct(ConfigType.PESDK)
      builder.setSettingsList(SettingsListWrapper(false))
      builder.result
    } else
      EditorResult(intent)
  }
}
