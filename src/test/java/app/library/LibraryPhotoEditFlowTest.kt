package app.library

import android.app.Activity
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.descendants
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import app.library.upload.SortOrder
import app.media.ImagePickerContract
import com.melvevex.imagepicker.ImagePickerActivity
import com.melvevex.imagepicker.LibraryImageSliderActivity
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.R
import config.ConfigFeature
import config.ConfigType
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.PhotoEditorBuilder
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitFor

/** Library tab → a photo → its slider → Edit starts img.ly's photo editor on it, whose licence lock stays on; it opens on its main menu; the photo it hands back is uploaded to the library. */
@RunWith(RobolectricTestRunner::class)
class LibraryPhotoEditFlowTest : AppStartBase() {
    /** The account's library holds one photo; the signed-in dashboard, on a device that is online. */
    private fun dashboardWithAPhoto(): LegacyDashboardActivity {
        gateway.route("GET", "photos/{name}", public = true) { MockResponse().setBody(Buffer().write(byteArrayOf(-119, 80, 78, 71))) }
        gateway.store.put("library_files", mutableMapOf("id" to 7L, "name" to "beach.png", "height" to 10, "width" to 10, "size" to 4L,
            "url" to "${url}photos/beach.png", "folder" to "Library", "source" to "Mobile", "type" to "PNG", "status" to "Active",
            "thumbnail" to mapOf("width" to 10, "height" to 10, "url" to "${url}photos/thumb.png"), "external_url" to "${url}photos/beach.png", "is_image" to true,
            "modified_date" to "2026-01-05T10:00:00.000Z", "added_date" to "2026-01-05T10:00:00.000Z", "folder_id" to 0L))
        val dashboard = openDashboard(compose, gateway)
        val net = dashboard.getSystemService(ConnectivityManager::class.java) // the device is online
        shadowOf(net).setNetworkCapabilities(net.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        return dashboard
    }

    /** Pulls [list]'s file list to refresh, as a user would, so it syncs with the gateway. */
    private fun pullToRefresh(list: () -> SwipeRefreshLayout?) = compose.waitFor("library list") { list() }.let { pull ->
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as OnRefreshListener).onRefresh()
    }

    /** The image picker that the email editor and social posts open: a tapped library photo comes back as its result. */
    @Test
    fun theImagePickerHandsBackATappedLibraryPhoto() {
        val dashboard = dashboardWithAPhoto()
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, ImagePickerActivity.newIntent(dashboard)).setup().get()
        pullToRefresh { picker.findViewById(R.id.swipe_lib_refresh) }

        compose.waitFor("library photo") { picker.findViewById<RecyclerView>(R.id.libImageList)?.takeIf { it.childCount > 0 }?.getChildAt(0) }
            .performClick()
        compose.waitFor("picker closed") { picker.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("${url}photos/beach.png", ImagePickerContract().parseResult(shadowOf(picker).resultCode, shadowOf(picker).resultIntent).images.single())
    }

    /** Library tab → the photo → its slider, as a user would go. */
    private fun openSlider(dashboard: LegacyDashboardActivity): LibraryImageSliderActivity {
        // The Library tab lists what the account's library held when it was last synced: the user pulls to refresh,
        // and the photo shows once the tab is opened again.
        dashboard.findViewById<View>(R.id.view_library).performClick()
        pullToRefresh { dashboard.findViewById(R.id.swipe_lib_refresh) }
        val photo = compose.waitFor("library photo") {
            dashboard.findViewById<View>(R.id.view_home).performClick()
            dashboard.findViewById<View>(R.id.view_library).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            dashboard.findViewById<RecyclerView>(R.id.libImageList)?.takeIf { it.childCount > 0 }?.getChildAt(0)
        }
        shadowOf(dashboard).clearNextStartedActivities() // the notification permission asked at start
        photo.performClick()
        val open = compose.waitFor("slider") { shadowOf(dashboard).nextStartedActivity }
        assertEquals(LibraryImageSliderActivity::class.java.name, open.component!!.className)
        return Robolectric.buildActivity(LibraryImageSliderActivity::class.java, open).setup().get()
    }

    /** The file-scope role check: a user whose roles lack the library's delete scope gets no Delete on a photo. */
    @Test
    fun withoutTheDeleteScopeThePhotoHasNoDelete() {
        gateway.store.put("privileges", mutableMapOf("owner" to "ann", "privilegeId" to 1, "privilegeName" to "library:read"))
        val toolbar = openSlider(dashboardWithAPhoto()).findViewById<androidx.appcompat.widget.Toolbar>(R.id.image_slider_toolbar)

        assertFalse(toolbar.menu.findItem(R.id.single_delete_menu).isVisible)
    }

    /** A photo the gateway no longer serves: Edit says on the slider that it could not be downloaded. */
    @Test
    fun editingAPhotoThatCannotBeDownloadedSaysSo() {
        val dashboard = dashboardWithAPhoto()
        gateway.store.table("library_files").values.single()["external_url"] = "${url}photos/gone/beach.png"
        val slider = openSlider(dashboard)
        val toolbar = slider.findViewById<androidx.appcompat.widget.Toolbar>(R.id.image_slider_toolbar)
        compose.waitFor("photo in slider") { toolbar.title?.toString()?.takeIf { it == "beach.png" } }

        toolbar.menu.performIdentifierAction(R.id.edit_image_menu, 0)
        compose.waitFor("download error banner") {
            slider.findViewById<ViewGroup>(android.R.id.content).findViewWithTag<TextView>("message_banner")
                ?.takeIf { it.text == slider.getString(R.string.image_edit_download_error) }
        }
    }

    /** A slider on a folder with no photo: Delete, confirmed, deletes nothing and the slider stays open. */
    @Test
    fun confirmingDeleteWithNoPhotoLoadedDeletesNothing() {
        val dashboard = dashboardWithAPhoto()
        shadowOf(dashboard).clearNextStartedActivities()
        LibraryImageSliderActivity.start(dashboard, "7", "9", SortOrder.CreatedDate) // folder 9 holds no photo
        val slider = Robolectric.buildActivity(LibraryImageSliderActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        slider.findViewById<androidx.appcompat.widget.Toolbar>(R.id.image_slider_toolbar).menu.performIdentifierAction(R.id.single_delete_menu, 0)
        val dialog = compose.waitFor("delete dialog") {
            (slider.supportFragmentManager.findFragmentByTag("delete_image_dialog") as? DialogFragment)?.dialog as? AlertDialog
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(slider.isFinishing)
        assertEquals(1, gateway.store.table("library_files").size)
    }

    /** Two photos, the newest deleted from its slider: the slider goes on to the other. */
    @Test
    fun deletingOneOfTwoPhotosShowsTheOther() {
        val dashboard = dashboardWithAPhoto()
        gateway.store.put("library_files", (gateway.store.table("library_files").values.single() + mapOf("id" to 8L, "name" to "dune.png",
            "modified_date" to "2026-01-04T10:00:00.000Z", "added_date" to "2026-01-04T10:00:00.000Z")).toMutableMap())
        val slider = openSlider(dashboard)
        val toolbar = slider.findViewById<androidx.appcompat.widget.Toolbar>(R.id.image_slider_toolbar)
        compose.waitFor("photo in slider") { toolbar.title?.toString()?.takeIf { it == "beach.png" } }

        toolbar.menu.performIdentifierAction(R.id.single_delete_menu, 0)
        val dialog = compose.waitFor("delete dialog") {
            (slider.supportFragmentManager.findFragmentByTag("delete_image_dialog") as? DialogFragment)?.dialog as? AlertDialog
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        compose.waitFor("success banner") {
            slider.findViewById<ViewGroup>(android.R.id.content).findViewWithTag<TextView>("message_banner")
                ?.takeIf { it.text == slider.getString(R.string.single_delete_success) }
        }
        assertEquals(listOf("dune.png"), gateway.store.table("library_files").values.map { it["name"] })
        assertEquals("dune.png", toolbar.title)
        assertFalse(slider.isFinishing)
    }

    @Test
    fun editingALibraryPhotoOpensTheEditorWithEveryToolLocked() {
        val slider = openSlider(dashboardWithAPhoto())
        val toolbar = slider.findViewById<androidx.appcompat.widget.Toolbar>(R.id.image_slider_toolbar)
        compose.waitFor("photo in slider") { toolbar.title?.toString()?.takeIf { it == "beach.png" } }
        assertTrue(toolbar.menu.findItem(R.id.edit_image_menu).isEnabled)
        assertTrue(toolbar.menu.findItem(R.id.single_delete_menu).isVisible) // no role narrows the user's scopes

        toolbar.menu.performIdentifierAction(R.id.edit_image_menu, 0)
        val edit = compose.waitFor("photo editor") {
            generateSequence { shadowOf(slider).nextStartedActivityForResult?.intent }.firstOrNull { it.component?.className == PhotoEditorActivity::class.java.name }
        }
        // What the editor starts from (PhotoEditorActivity reads it so): the downloaded photo, and the licence lock:
        // without a key none of its tools is unlocked, not even the filters the slider configured.
        val settings = PhotoEditorBuilder(edit).settingsList
        val state = StateHandler(slider, ConfigType.PESDK, settings)
        assertEquals("beach.png", state.getSettingsModel(LoadSettings::class.java).source!!.lastPathSegment)
        for (feature in ConfigFeature.values()) assertFalse(feature.name, state.hasFeature(feature))
        assertFalse(state.getSettingsModel(FilterSettings::class.java).isSupported)
        settings.release()
        // The editor opens on its main menu, the root of its tool stack, with no tool to offer.
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, edit).setup().get()
        assertEquals(Lifecycle.State.RESUMED, editor.lifecycle.currentState)
        assertEquals("imgly_tool_mainmenu", editor.stateHandler[UiStateMenu::class].currentToolData.id)
        // Its panel, the SDK's main menu panel, shows in the editor's tool container; its tool list is empty.
        assertTrue((editor.stateHandler[UiStateMenu::class].currentToolPanel as MenuToolPanel).isAttached)
        assertEquals(0, editor.findViewById<RecyclerView>(R.id.imgly_main_menu_list).adapter!!.itemCount)
        assertEquals(1, gateway.store.table("library_files").size) // nothing edited, nothing uploaded
        // The editor's own save: on its main menu the title bar's accept button saves; the editor finishes with the
        // photo, which goes up to the library, and the slider closes.
        val accept = editor.findViewById<ViewGroup>(R.id.editor_root_view).descendants.filterIsInstance<AcceptButton>().single()
        compose.waitFor("accept button shown") { accept.takeIf { it.visibility == View.VISIBLE } }.performClick()
        compose.waitFor("editor finished") { editor.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        shadowOf(slider).receiveResult(edit, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        // (no renderer here: the export writes the photo unchanged to the slider's output uri)
        compose.waitFor("saved photo at the gateway") { gateway.store.table("library_files").values.firstOrNull { it["name"] == "beach_edited.png" } }
        compose.waitFor("slider closed") { slider.isFinishing.takeIf { it } }
    }
}
