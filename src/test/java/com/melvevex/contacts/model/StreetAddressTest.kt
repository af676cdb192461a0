package com.melvevex.contacts.model

import com.melvevex.appgateway.contacts.StreetAddressType
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

/** A street of two lines, split at its line break into the first and second line. */
class StreetAddressTest {
    @Test
    fun aTwoLineStreetSplitsAtItsLineBreak() {
        val address = StreetAddress(StreetAddressType.HOME, street = "1 Main St\nApt 4", createdAt = Date(), updatedAt = Date())

        assertEquals("1 Main St", address.firstLine)
        assertEquals("Apt 4", address.secondLine)
    }
}
