package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Intent
import settings.SettingsListWrapper

/**
 * Use this class to open the [PhotoEditorActivity]
 */
open class PhotoEditorBuilder : EditorBuilder {

  // region ActivityBuilder
  constructor(intent: Intent) : super(intent)

  /**
   * Create the Builder with the activity for which the Editor Intent will be created and optionally the Editor activity class to instantiate.
   *
   * @param activity      The activity where this Editor Intent is created in
   * @param activityClazz Clazz to start
   */
  @kotlin.jvm.JvmOverloads
  constructor(
    activity: Activity,
    activityClazz: Class<*> = defaultActivityClass
  ) : super(activity, activityClazz)
  // endregion

  open fun setSettingsList(settingsList: SettingsListWrapper): PhotoEditorBuilder {
    // Returns PhotoEditorBuilder so calls can be chained.
    super.setSettingsList(settingsList)
    return this
  }

  /**
   * Call this method to open the Editor activity by start the intent for result.
   *
   * @param activity    The activity that start's the Editor
   * @param requestCode Id to recall the activity result
   */
  open fun startForResult(activity: Activity, requestCode: Int) {
    // The permission array is empty, so the filtered list is empty as well.
    ensurePermissions(
        PermissionDelegator(activity), requestCode, arrayOf())
  }

  companion object {

    /**
     * Default for the constructor above. EditorBuilder's private field of the same name is not
     * visible here.
     */
    @JvmField
    val defaultActivityClass: Class<*> = PhotoEditorActivity::class.java
  }
}
