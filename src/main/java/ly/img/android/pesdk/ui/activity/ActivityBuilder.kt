/*
 * Holds an Intent for starting an editor activity and keeps the editor's SettingsList in it as a
 * Bundle extra under SETTINGS_LIST, which wrapSettingsList writes and readSettingsList reads back.
 * Before starting, ensurePermissions keeps only the permissions still needed. If all of them are
 * held it starts the activity at once; otherwise it asks PermissionUtils and passes a
 * PermissionCallback that starts the same intent once they are granted. PermissionDelegator sends
 * permission requests and activity starts to its host. The builder is Parcelable through its
 * intent alone, and CREATOR rebuilds it as a private concrete subclass.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import editor.callbacks.EditorResult
import permission.PermissionUtils
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * The base builder class of an activity.
 */
abstract class ActivityBuilder : Parcelable {

  /**
   * Sends each request to the first non-null host, checked in the order activity, framework
   * fragment, support fragment.
   */
  class PermissionDelegator(activity: Activity) {
    private val activity: Activity? = activity

    fun getContext(): Context
        = activity ?: fragment?.activity ?: supportFragment?.activity!!

    private val fragment: Fragment? = null

    private val supportFragment: androidx.fragment.app.Fragment? = null

    /**
     * Set only when the activity itself implements PermissionUtils.Callback; otherwise
     * notifyDenied and notifyGranted do nothing and return null.
     */
    private val callback: PermissionUtils.Callback?
        = if (activity is PermissionUtils.Callback) activity else null

    fun notifyDenied() = callback?.onPermissionDenied()

    fun notifyGranted() = callback?.onPermissionGranted()

    fun requestPermissions(permissions: Array<String>, requestCode: Int) {
      if (activity != null) {
        activity.requestPermissions(permissions, requestCode)
      } else if (fragment != null) {
        fragment.requestPermissions(permissions, requestCode)
      } else {
        supportFragment!!.requestPermissions(permissions, requestCode)
      }
    }

    fun startActivityForResult(intent: Intent, requestCode: Int) {
      if (activity != null) {
        activity.startActivityForResult(intent, requestCode)
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode)
      } else {
        supportFragment!!.startActivityForResult(intent, requestCode)
      }
    }
  }

  protected var intent: Intent
    private set

  open val broadcastName: String?
    get() = intent.getStringExtra("BROADCAST_NAME")

  open val broadcastPermissions: String?
    get() = intent.getStringExtra("BROADCAST_PERMISSION")

  /**
   * The settingsList of this Editor settings.
   */
  open val settingsList: SettingsList
    get() {
      // A missing extra or a bundle without an entry makes readSettingsList yield null, which
      // becomes the RuntimeException below.
      val bundle = intent.getBundleExtra("SETTINGS_LIST")
      val settingsList = readSettingsList(bundle)
      return settingsList
          ?: throw RuntimeException(
                        "Editor Started without Intent, please use " +
                                "CameraPreviewBuilder or " +
                                "PhotoEditorBuilder")
    }

  protected open fun setSettingsList(settingsList: SettingsList): ActivityBuilder {
    intent.removeExtra("SETTINGS_LIST")
    intent.putExtra("SETTINGS_LIST", wrapSettingsList(settingsList))
    return this
  }

  protected constructor(intent: Intent) {
    this.intent = intent
  }

  protected constructor(activity: Activity, activityClass: Class<*>) {
    intent = Intent(activity, activityClass)
  }

  // region Permission
  protected fun ensurePermissions(
    delegator: PermissionDelegator, requestCode: Int,
    permissions: Array<String>
  ) {
    // Only permissions that PermissionUtils reports as still needed are checked and requested, so
    // permissions already held never trigger a request.
    val requiredPermissions = filterPermissions(delegator.getContext(), permissions)
    if (PermissionUtils.hasAllPermissions(delegator.getContext(), requiredPermissions)) {
      delegator.startActivityForResult(intent, requestCode)
    } else {
      PermissionUtils.requestPermissions(delegator, requiredPermissions, PermissionCallback(delegator, this, requestCode))
    }
  }

  class PermissionCallback internal constructor(
    private val delegator: PermissionDelegator,
    private val activityBuilder: ActivityBuilder,
    private val requestCode: Int
  ) : PermissionUtils.Callback {

    override fun onPermissionDenied() {
      delegator.notifyDenied()
    }

    override fun onPermissionGranted() {
      delegator.notifyGranted()

      // Reads the builder's intent when the grant arrives, so settings stored by setSettingsList
      // after ensurePermissions but before the grant still travel with it.
      delegator.startActivityForResult(activityBuilder.intent, requestCode)
    }
  }
  // endregion

  // region Settings
  protected open fun readSettingsList(bundle: Bundle?): SettingsList? {
    return bundle?.getParcelable("BUNDLE")
  }

  protected open fun wrapSettingsList(settingsList: Parcelable?): Bundle {
    val bundle = Bundle()
    bundle.putParcelable("BUNDLE", settingsList)
    return bundle
  }
  // endregion

  private class ParcelBuilder : ActivityBuilder {
    /**
     * These constructors let fromIntent and CREATOR produce an instance of the abstract
     * ActivityBuilder.
     */
    constructor(parcel: Parcel) : super(parcel)

    constructor(intent: Intent) : super(intent)
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Only the intent is written, since everything the builder holds, the settings bundle
    // included, lives inside it; the Parcel constructor reads it back.
    dest.writeParcelable(intent, flags)
  }

  protected constructor(parcel: Parcel) {
    // Throws a NullPointerException if the parcel holds a null Intent.
    intent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)!!
  }

  companion object {
    /**
     * Public names for the same extra keys that the getters and setSettingsList use as literals.
     */
    @JvmField
    val broadcastNameExtra: String = "BROADCAST_NAME"
    @JvmField
    val broadcastPermissionExtra: String = "BROADCAST_PERMISSION"
    @JvmField
    val settingsListExtra: String = "SETTINGS_LIST"

    @JvmStatic
    fun fromIntent(intent: Intent): ActivityBuilder = ParcelBuilder(intent)

    /**
     * Keeps the input order and drops each permission that isPermissionNeeded rejects; an empty
     * input gives an empty array.
     */
    private fun filterPermissions(context: Context, permissions: Array<String>): Array<String> =
      permissions.filter { PermissionUtils.isPermissionNeeded(context, it) }.toTypedArray()

    @JvmField
    val CREATOR: Parcelable.Creator<ActivityBuilder> = object : Parcelable.Creator<ActivityBuilder> {
      override fun createFromParcel(parcel: Parcel): ActivityBuilder = ParcelBuilder(parcel)
      override fun newArray(size: Int): Array<ActivityBuilder?> = arrayOfNulls(size)
    }
  }
}
