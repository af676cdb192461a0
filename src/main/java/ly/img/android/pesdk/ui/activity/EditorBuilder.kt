/*
 * Narrows ActivityBuilder for editors by making setSettingsList public and returning EditorBuilder
 * so calls can chain; both constructors pass straight through.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Intent
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

abstract class EditorBuilder : ActivityBuilder {

  public override fun setSettingsList(settingsList: SettingsList): EditorBuilder {
    super.setSettingsList(settingsList)
    return this
  }

  constructor(intent: Intent) : super(intent) {}

  constructor(activity: Activity, activityClass: Class<*>) : super(
    activity, activityClass
  ) {
  }

  companion object {

    private val defaultActivityClass: Class<*> = EditorActivity::class.java
  }
}
