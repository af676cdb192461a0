package injection

import android.app.Activity
import androidx.fragment.app.Fragment
import imagepicker.di.HasComponent
import imagepicker.di.ImagePickerComponent

/**
 * Finds the signed-in account's [ImagePickerComponent] through the Application ([HasComponent]);
 * null while no account is signed in.
 */
object ImagePickerComponents {
    fun find(fragment: Fragment): ImagePickerComponent? = from(fragment.requireActivity())

    fun from(activity: Activity): ImagePickerComponent? = (activity.application as? HasComponent)?.component
}
