package app.dmarc

import org.junit.Assert.assertEquals
import org.junit.Test

/** The address helpers the overlays build their routes from: an address splits at its '@'. */
class ShareContentOverlayTest {

    @Test
    fun anAddressSplitsIntoItsLocalPartAndItsDomain() {
        assertEquals("joe", "joe@acme.com".firstPart())
        assertEquals("acme.com", "joe@acme.com".secondPart())
    }
}
