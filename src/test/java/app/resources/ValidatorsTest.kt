package app.resources

import android.app.Application
import com.melvevex.toolkit.R
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The input rules that contact editing and test sends check before they call the gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValidatorsTest {
    @Test
    fun emailNeedsUserDomainAndDottedSuffix() {
        assertTrue("ann.lee+news@shop-one.example".isEmail())
        assertFalse("ann.lee@localhost".isEmail())
        assertFalse("ann lee@shop.example".isEmail())
        assertFalse("@shop.example".isEmail())
    }

    @Test
    fun postalCodesAndTextRules() {
        assertTrue("12345-6789".isUsZipCode())
        assertFalse("1234".isUsZipCode())
        assertTrue("K1A 0B1".isCanadianPostalCode())
        assertFalse("D1A 0B1".isCanadianPostalCode())
        assertFalse("K1A".isCanadianPostalCode()) // all six characters are needed
        assertTrue("Tom & Jerry / Co".isValidText())
        assertTrue("50% off".containsInvalidChars())
        // resources come from the app's own compiled table
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("Toolkit", app.getString(R.string.app_name))
    }
}
