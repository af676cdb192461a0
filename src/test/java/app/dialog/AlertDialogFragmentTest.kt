package app.dialog

import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.melvevex.toolkit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The dialog's buttons report their own action, with the dialog's tag and action, to the host. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlertDialogFragmentTest {

    class Host : FragmentActivity(), AlertDialogFragment.OnDialogFragmentActionListener {
        val seen = mutableListOf<Triple<String, AlertDialogFragment.DialogAction, Parcelable?>>()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_Toolkit)
            super.onCreate(savedInstanceState)
        }

        override fun onDialogFragmentAction(dialogTag: String, action: AlertDialogFragment.DialogAction, text: String?, parcelable: Parcelable?) {
            seen += Triple(dialogTag, action, parcelable)
        }
    }

    private fun tapButton(which: Int): Host {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = AlertDialogFragment.Builder()
            .setTitle("Delete image?")
            .setMessage("It cannot be restored.")
            .setPositiveTextId(R.string.delete)
            .setNegativeTextId(R.string.close)
            .showInActivity(host, "delete", AlertDialogFragment.ItemSelected(3))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (fragment.dialog as AlertDialog).getButton(which).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return host
    }

    @Test
    fun positiveButtonReportsPositive() {
        val host = tapButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf(Triple("delete", AlertDialogFragment.DialogAction.POSITIVE, AlertDialogFragment.ItemSelected(3))), host.seen)
    }

    @Test
    fun negativeButtonReportsNegative() {
        val host = tapButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf(Triple("delete", AlertDialogFragment.DialogAction.NEGATIVE, AlertDialogFragment.ItemSelected(3))), host.seen)
    }
}
