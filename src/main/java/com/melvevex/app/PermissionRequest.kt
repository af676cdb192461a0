package com.melvevex.app

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.melvevex.toolkit.R
import app.dialog.AlertDialogFragment
import com.melvevex.ui.CTCTAlertDialogFragment
import kotlin.random.Random

/**
 * Describes a permission request that can be handled via [CTCTAlertDialogFragment]. By default the positive and
 * negative buttons are 'Allow Access' and 'Cancel' when requesting permissions directly. When responding to a permission
 * rejection the buttons will be 'Go To Settings' and 'Cancel'.
 *
 * @property permissions the permissions required for this request to be valid.
 * @property rationaleMessage the message to use when rationale is needed.
 * @property rationaleMessageSettings the message that navigates user to Settings when rationale is not needed.
 * @property errorMessage the error message to use when a permission is rejected.
 * @property cancelButton the button text to use as the negative action.
 * @property allowAccessButton the button text to use as the positive action when asking for the permissions again.
 * @property goToSettingsButton the button text to use as the positive action when the user is sent to Settings.
 * @property name an optional name of the request.
 * @property id an identifier of the request.
 * @property isRationaleScreenShown whether the rationale dialog with retry has been shown.
 */
class PermissionRequest(
    val permissions: ArrayList<String>,
    val rationaleMessage: Int,
    val rationaleMessageSettings: Int,
    val errorMessage: Int,
    val cancelButton: Int,
    val allowAccessButton: Int,
    val goToSettingsButton: Int,
    val name: String?,
    val id: Int,
    var isRationaleScreenShown: Boolean
): Parcelable {

    /**
     * Create a request with the default button texts.
     *
     * @param permissions the permissions required for this request to be valid.
     * @param rationaleMessage the message to use when rationale is needed.
     * @param rationaleMessageSettings the message that navigates user to Settings when rationale is not needed.
     * @param errorMessage the error message to use when a permission is rejected.
     * @param name an optional name of the request.
     */
    constructor(
        permissions: ArrayList<String>,
        rationaleMessage: Int,
        rationaleMessageSettings: Int,
        errorMessage: Int,
        name: String?
    ) : this(
        permissions,
        rationaleMessage,
        rationaleMessageSettings,
        errorMessage,
        R.string.permission_rationale_dialog_btn_cancel,
        R.string.permission_rationale_dialog_btn_allow_access,
        R.string.permission_rationale_dialog_btn_go_to_settings,
        name,
        Random.nextInt(1001, 9999),
        false
    )

    /**
     * True only when every listed permission reports PERMISSION_GRANTED; an empty permissions list
     * yields true.
     */
    fun hasAllPermissions(context: Context): Boolean {
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /**
     * Sets the flag before the request is stored in the arguments, so the request carried by this
     * dialog already reports it as shown.
     */
    fun createRationaleWithRetryDialog(): CTCTAlertDialogFragment {
        // Keep track of whether the rationale dialog has been shown or not
        isRationaleScreenShown = true

        val ctctDialogFragment = CTCTAlertDialogFragment()
        val args = Bundle()
        args.putBoolean("cancelable", false)
        args.putInt("negative_text_id", cancelButton)
        args.putInt("message_id", rationaleMessage)
        args.putInt("positive_text_id", allowAccessButton)
        // This tag matches the one passed to show() in showRationaleDialog; keep the two in step.
        args.putString("tag", "permissionRationaleWithRetry")

        // The request goes into the fragment arguments, so every field, including the flag, must
        // survive writeToParcel and CREATOR.
        args.putParcelable("action", this)
        ctctDialogFragment.arguments = args

        return ctctDialogFragment
    }

    /**
     * Unlike the retry dialog, this one leaves isRationaleScreenShown unchanged and uses the
     * Settings message and button.
     */
    fun createRationaleWithSettingsDialog(): CTCTAlertDialogFragment {
        val ctctDialogFragment = CTCTAlertDialogFragment()
        val args = Bundle()
        args.putBoolean("cancelable", false)
        args.putInt("negative_text_id", cancelButton)
        args.putInt("message_id", rationaleMessageSettings)
        args.putInt("positive_text_id", goToSettingsButton)
        args.putString("tag", "permissionRationaleWithSettings")

        args.putParcelable("action", this)
        ctctDialogFragment.arguments = args

        return ctctDialogFragment
    }

    /**
     * True if any permission still needs a rationale; an empty list gives false, which sends
     * showRationaleDialog down the Settings branch.
     */
    fun shouldShowRationale(activity: Activity) = permissions.any {
        activity.shouldShowRequestPermissionRationale(it)
    }

    /**
     * Show the appropriate dialog for responding to the permission rejection. Depending on whether the system asks
     * for a rationale for any of the permissions, this will either ask again or navigate the user to Settings to
     * enable manually.
     *
     * @param fragment the fragment whose child fragment manager shows the dialog.
     */
    fun showRationaleDialog(fragment: Fragment) {
        val activity = fragment.requireActivity()
        if (shouldShowRationale(activity)) {
            // Each dialog goes on the child fragment manager under the same tag it carries in its
            // arguments.
            createRationaleWithRetryDialog().show(fragment.childFragmentManager, "permissionRationaleWithRetry")
        } else {
            createRationaleWithSettingsDialog().show(fragment.childFragmentManager, "permissionRationaleWithSettings")
        }
    }

    /**
     * The activity form of [showRationaleDialog]: the activity's [AlertDialogFragment.OnDialogFragmentActionListener]
     * gets the answer under the same tags, with this request as the action data.
     */
    fun show(activity: FragmentActivity) {
        val retry = shouldShowRationale(activity)
        if (retry) isRationaleScreenShown = true
        AlertDialogFragment.Builder()
            .setCancelable(false)
            .setNegativeTextId(cancelButton)
            .setMessageId(if (retry) rationaleMessage else rationaleMessageSettings)
            .setPositiveTextId(if (retry) allowAccessButton else goToSettingsButton)
            .showInActivity(activity, if (retry) "permissionRationaleWithRetry" else "permissionRationaleWithSettings", this)
    }

    /**
     * Equality includes id and the mutable isRationaleScreenShown, so showing the retry dialog
     * changes how the request compares; avoid keeping it in hashed collections.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PermissionRequest) return false
        if (permissions != other.permissions) return false
        if (rationaleMessage != other.rationaleMessage) return false
        if (rationaleMessageSettings != other.rationaleMessageSettings) return false
        if (errorMessage != other.errorMessage) return false
        if (cancelButton != other.cancelButton) return false
        if (allowAccessButton != other.allowAccessButton) return false
        if (goToSettingsButton != other.goToSettingsButton) return false
        if (name != other.name) return false
        if (id != other.id) return false
        return isRationaleScreenShown == other.isRationaleScreenShown
    }

    /**
     * Uses the same fields as equals; setting isRationaleScreenShown changes the hash.
     */
    override fun hashCode(): Int {
        var result = permissions.hashCode()
        result = 31 * result + rationaleMessage
        result = 31 * result + rationaleMessageSettings
        result = 31 * result + errorMessage
        result = 31 * result + cancelButton
        result = 31 * result + allowAccessButton
        result = 31 * result + goToSettingsButton
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + id
        result = 31 * result + isRationaleScreenShown.hashCode()
        return result
    }

    override fun toString(): String {
        return "PermissionRequest(permissions=$permissions, rationaleMessage=$rationaleMessage, rationaleMessageSettings=$rationaleMessageSettings, errorMessage=$errorMessage, cancelButton=$cancelButton, allowAccessButton=$allowAccessButton, goToSettingsButton=$goToSettingsButton, name=$name, id=$id, isRationaleScreenShown=$isRationaleScreenShown)"
    }

    override fun describeContents() = 0

    /**
     * CREATOR must read these back in exactly this order; the flag is written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(permissions)
        parcel.writeInt(rationaleMessage)
        parcel.writeInt(rationaleMessageSettings)
        parcel.writeInt(errorMessage)
        parcel.writeInt(cancelButton)
        parcel.writeInt(allowAccessButton)
        parcel.writeInt(goToSettingsButton)
        parcel.writeString(name)
        parcel.writeInt(id)
        parcel.writeInt(if (isRationaleScreenShown) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PermissionRequest> = object : Parcelable.Creator<PermissionRequest> {
            override fun createFromParcel(parcel: Parcel) = PermissionRequest(
                ArrayList(parcel.createStringArrayList() ?: emptyList()),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() == 1
            )

            override fun newArray(size: Int) = arrayOfNulls<PermissionRequest>(size)
        }
    }
}
