package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import editor.callbacks.EditorResult
import config.ConfigType
import ly.img.android.pesdk.backend.model.state.manager.b_2
import ly.img.android.pesdk.ui.activity.f_2
import settings.SettingsListWrapper

class EditorActivityContract(private val activityClass: Class<*>? = null) :
  ActivityResultContract<b_2, EditorResult>() {
  /**
   * Delegates to buildIntent, which can also be called directly.
   */
  override fun createIntent(
    context: Context,
    input: b_2
  ) = buildIntent(context, input)

  fun buildIntent(
    context: Context,
    input: b_2
  ): Intent {
    // Falls back to f_2.J when no activity class was given.
    val intent = Intent(context, activityClass ?: f_2.J)
    f_2(intent).j(input)
    return intent
  }

  override fun parseResult(
    resultCode: Int,
    intent: Intent?
  ): EditorResult {
    // resultCode is never read. A null intent yields a CANCELED_BY_SYSTEM result for PESDK with
    // SettingsListWrapper(false).
    return if (intent == null) {
      val builder = EditorResult.EditorResultBuilder(EditorResult.Status.CANCELED_BY_SYSTEM)
      builder.withProduct(ConfigType.PESDK)
      builder.withSettingsList(SettingsListWrapper(false))
      builder.getResult()
    } else
      EditorResult(intent)
  }
}
