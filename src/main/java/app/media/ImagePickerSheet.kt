package app.media

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.lifecycle.BottomSheetMenuFragment
import app.lifecycle.BottomSheetMenuItem

/** Registers the gallery picker of [fragment]; [onPicked] gets the result data of a completed pick. */
fun registerGalleryLauncher(fragment: Fragment, onPicked: (Intent?) -> Unit): ActivityResultLauncher<Intent> =
    fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) onPicked(result.data)
    }

/** Shows the add-photo choices as a bottom sheet; [fragment] receives the tapped item. */
fun showImagePickerSheet(fragment: Fragment, items: List<BottomSheetMenuItem>) {
    BottomSheetMenuFragment.newInstance(items).show(fragment.childFragmentManager, "image_picker_sheet")
}
