/*
 * Drives the legacy dashboard's Library tab against GatewayServer. libraryTab seeds one folder and
 * three photo records, and stores list view as the display preference. It then opens the
 * dashboard, marks the network as online and switches to the Library tab. Finally it triggers a
 * refresh and waits until three names show. The tests then act through the toolbar menu, the
 * add-photo sheet, a gallery result, select mode and the folder pane. After each step they poll
 * with compose.waitFor, whose lambda returns null until the list or the gateway store reaches the
 * expected state. names and sheetItem idle the main looper before reading views, so pending UI
 * work runs first.
 */
package app.library

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import app.library2.ViewMode
import app.prefs.AppPreferences
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitFor
import java.io.File

/**
 * The Library tab lists the account's photos in the sort order the user picks, a folder opened in the folder pane lists only
 * its own, and a photo picked from the phone's gallery is added; a photo picked in select mode is deleted once the dialog is
 * confirmed.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryBrowseTest : AppStartBase() {
    /**
     * Builds one gateway library record. day is written as the single digit after "2026-01-0", so
     * only 1 to 9 give valid dates. Every URL field points at the photos route libraryTab
     * registers.
     */
    private fun photo(id: Long, name: String, day: Int, folderId: Long, folder: String) = mutableMapOf<String, Any?>("id" to id,
        "name" to name, "height" to 10, "width" to 10, "size" to 4L, "url" to "${url}photos/$name", "folder" to folder,
        "source" to "Mobile", "type" to "PNG", "status" to "Active", "thumbnail" to mapOf("width" to 10, "height" to 10, "url" to "${url}photos/$name"),
        "external_url" to "${url}photos/$name", "is_image" to true, "modified_date" to "2026-01-0${day}T10:00:00.000Z",
        "added_date" to "2026-01-0${day}T10:00:00.000Z", "folder_id" to folderId)

    /**
     * The signed-in dashboard's Library tab, online, in list view, synced with the gateway's library: banana.png
     * (added 2 January) at the top level, cherry.png (3 January) and apple.png (1 January) in the folder Trips.
     */
    private fun libraryTab(): LegacyDashboardActivity {
        // A public route that answers any photo name with the same fixed four-byte body, so
        // thumbnails and downloads load without a token.
        gateway.route("GET", "photos/{name}", public = true) { MockResponse().setBody(Buffer().write(byteArrayOf(-119, 80, 78, 71))) }
        // Folder id 5 named Trips at level 1 under parent 0. Photos with folderId 5 belong to it,
        // and those with 0 sit at the top level.
        gateway.store.put("library_folders", mutableMapOf("id" to 5L, "name" to "Trips", "level" to 1, "children" to emptyList<Any>(),
            "document_count" to 0, "parent_id" to 0L, "modified_date" to "2026-01-01T10:00:00.000Z", "added_date" to "2026-01-01T10:00:00.000Z"))
        gateway.store.put("library_files", photo(1, "banana.png", 2, 0, "Library"))
        gateway.store.put("library_files", photo(2, "cherry.png", 3, 5, "Trips"))
        gateway.store.put("library_files", photo(3, "apple.png", 1, 5, "Trips"))
        // the user's earlier choice of the list view, which shows each photo's name
        AppPreferences(app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE)).imagePickerDisplay = ViewMode.List
        val dashboard = openDashboard(compose, gateway)
        val net = dashboard.getSystemService(ConnectivityManager::class.java)
        // Gives the shadow ConnectivityManager's active network the internet capability, so the
        // app sees an online connection.
        shadowOf(net).setNetworkCapabilities(net.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        dashboard.findViewById<View>(R.id.view_library).performClick()
        val pull = compose.waitFor("library list") { dashboard.findViewById<SwipeRefreshLayout>(R.id.swipe_lib_refresh) }
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as OnRefreshListener).onRefresh()
        // takeIf yields null until exactly three names are listed, and waitFor keeps polling while
        // it is null.
        compose.waitFor("synced library") { names(dashboard).takeIf { it.size == 3 } }
        return dashboard
    }

    /** The names the file list shows, top to bottom. */
    private fun names(dashboard: LegacyDashboardActivity): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        // Returns an empty list while the list view does not exist yet, so callers polling for
        // names keep waiting.
        val list = dashboard.findViewById<RecyclerView>(R.id.libImageList) ?: return emptyList()
        // Only rows currently attached as children are read, top to bottom.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(android.R.id.title).text.toString() }
    }

    @Test
    fun aSortOrderPickedFromTheMenuRelistsThePhotos() {
        val dashboard = libraryTab()
        assertEquals(listOf("cherry.png", "banana.png", "apple.png"), names(dashboard)) // newest first, the stored default

        val menu = dashboard.findViewById<Toolbar>(R.id.toolbar).menu
        // performIdentifierAction runs the menu item's action as if the user picked it.
        menu.performIdentifierAction(R.id.action_sort_name, 0)
        compose.waitFor("name order") { names(dashboard).takeIf { it == listOf("apple.png", "banana.png", "cherry.png") } }
        // The chosen sort is also shown as the checked menu item.
        assertEquals(true, menu.findItem(R.id.action_sort_name).isChecked)

        // Dates 3, 2 and 1 January give the newest-first order cherry, banana, apple.
        menu.performIdentifierAction(R.id.action_sort_recent, 0)
        compose.waitFor("date order") { names(dashboard).takeIf { it == listOf("cherry.png", "banana.png", "apple.png") } }
    }

    /** The add button's sheet (its padding and theme held by numeric ids) picks a photo from the phone's gallery: the app uploads it. */
    @Test
    fun aPhotoPickedFromThePhonesGalleryIsAddedToTheLibrary() {
        val dashboard = libraryTab()
        dashboard.findViewById<View>(R.id.library_add_photo).performClick()
        // sheetItem returns null until the sheet is showing with that label.
        compose.waitFor("the add-photo sheet") { sheetItem(app.getString(R.string.media_source_gallery)) }.performClick()
        // Stays null until the app starts an activity for a result, here the gallery chooser.
        val pick = compose.waitFor("the gallery") { shadowOf(dashboard).nextStartedActivityForResult }
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // A file in the app's cache with the same four bytes stands for the photo picked in the
        // gallery.
        val photo = File(app.cacheDir, "dog.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71)) }
        // Returns the file's Uri as the gallery's result to the request the app made.
        shadowOf(dashboard).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        // The upload shows up as a new library_files row at the gateway before the list update is
        // checked.
        compose.waitFor("dog.png at the gateway") { gateway.store.table("library_files").values.firstOrNull { it["name"] == "dog.png" } }
        compose.waitFor("dog.png listed") { names(dashboard).takeIf { "dog.png" in it } }
    }

    /** A long press starts select mode; Delete asks first: Cancel keeps the picked photo, Delete removes it at the gateway. */
    @Test
    fun aPickedPhotoIsDeletedOnceTheDialogIsConfirmed() {
        val dashboard = libraryTab()
        val list = dashboard.findViewById<RecyclerView>(R.id.libImageList)
        // Looks the banana.png row up afresh on each call. first() throws if no attached row shows
        // that name.
        fun banana() = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(android.R.id.title).text == "banana.png" }
        banana().performLongClick()
        val select = dashboard.findViewById<Toolbar>(R.id.selectModeToolbar)
        // Waits until the select toolbar shows and the adapter has no pending updates, so the next
        // click lands on a settled row.
        compose.waitFor("select mode") { select.takeIf { it.visibility == View.VISIBLE && !list.hasPendingAdapterUpdates() } }
        banana().performClick()
        // The row's selector view becomes visible once the photo is picked.
        compose.waitFor("banana.png picked") { banana().findViewById<View>(R.id.selector).takeIf { it.visibility == View.VISIBLE } }
        // Taps Delete in the select toolbar and waits for a showing dialog. The as? cast yields
        // null for any other dialog type, so polling continues.
        fun ask(): AlertDialog {
            select.menu.performIdentifierAction(R.id.action_multi_delete, 0)
            return compose.waitFor("the delete dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as? AlertDialog }
        }

        // Cancel is pressed and the main looper idled. The gateway still holds all three photos
        // afterwards.
        ask().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, gateway.store.table("library_files").size)
        val dialog = ask()
        // With one photo picked, the dialog uses the single-image message.
        assertEquals(app.getString(R.string.delete_single_image_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        compose.waitFor("banana.png gone at the gateway") { gateway.store.table("library_files").values.takeIf { v -> v.none { it["name"] == "banana.png" } } }
        // The deleted photo also leaves the list, which keeps the newest-first order.
        compose.waitFor("banana.png gone from the list") { names(dashboard).takeIf { it == listOf("cherry.png", "apple.png") } }
    }

    /** The shown bottom sheet's item labelled [label]. */
    private fun sheetItem(label: String): View? {
        shadowOf(Looper.getMainLooper()).idle()
        // The most recent dialog counts only while it is showing; otherwise the caller keeps
        // waiting.
        val sheet = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return null
        val found = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT collects the views in the sheet whose text matches the label.
        sheet.window!!.decorView.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT)
        return found.firstOrNull()
    }

    /** On a tablet in landscape the folder pane stands beside the file list. */
    @Test
    @Config(qualifiers = "w960dp-h600dp-land")
    fun aFolderOpenedInTheFolderPaneListsOnlyItsPhotos() {
        val dashboard = libraryTab()
        val container = dashboard.findViewById<ViewGroup>(R.id.navigation_fragment_container)
        assertEquals(View.VISIBLE, container.visibility)
        // The container's first child is the folder ListView. The cast throws if the pane is laid
        // out differently.
        val pane = container.getChildAt(0) as ListView
        val trips = compose.waitFor("Trips in the folder pane") {
            (0 until pane.adapter.count).firstOrNull { pane.adapter.getView(it, null, pane).findViewById<TextView>(android.R.id.text1).text == "Trips (2)" }
        }

        // Clicks Trips with a freshly built row view, its position and its adapter id.
        pane.performItemClick(pane.adapter.getView(trips, null, pane), trips, pane.adapter.getItemId(trips))
        compose.waitFor("Trips' photos") { names(dashboard).takeIf { it == listOf("cherry.png", "apple.png") } }
        // Opening the folder puts its name in the action bar title.
        assertEquals("Trips", dashboard.supportActionBar!!.title)
    }
}
