package contacts.dashboard

import android.Manifest
import android.content.pm.PackageManager
import com.melvevex.toolkit.contacts.scan.BusinessCardScanActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import templatepicker.AppStartBase
import templatepicker.waitFor
import templatepicker.waitForText

/** The started app's Contacts tab, one class per JVM as the app-start tests run. */
@RunWith(RobolectricTestRunner::class)
class ContactScanFlowTest : AppStartBase() {
    /** The list's "Scan" asks for the camera; once it is allowed the card scanner starts. */
    @Test
    fun theCardScannerStartsOnceTheCameraIsAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // allowed earlier: no request pending
        val dashboard = compose.openContactsTab(gateway)
        compose.tapListAddItem("Fab scan contact")
        val asked = compose.waitFor("camera request") { shadowOf(dashboard).lastRequestedPermission }
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        dashboard.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val scan = compose.waitFor("scanner") { shadowOf(dashboard).nextStartedActivity?.takeIf { it.component != null } }
        assertEquals(BusinessCardScanActivity::class.java.name, scan.component!!.className)
    }
}
