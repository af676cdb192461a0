/*
 * Checks the filter groups that the contact list builds from a status, a list-membership mode and
 * a search criterion. Each case returns an "or" ContactFilterGroup holding one FilterGroup, or
 * null when no filter applies.
 */
package app.contacts.list

import app.contacts2.ContactStatus
import com.melvevex.appgateway.contacts.ContactFilterGroup
import com.melvevex.appgateway.contacts.FilterGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The filters the contact list sends with `POST v1/contacts-v4/contacts/filter`. */
class ContactFilterGroupsTest {
    @Test
    fun statusFilterMatchesTheLowercaseStatusAndAllHasNone() {
        // TEMP_HOLD is sent as the lowercase "temp_hold" with "eq".
        assertEquals(
            ContactFilterGroup("or", listOf(FilterGroup("status", "eq", "temp_hold"))),
            ofContactStatus(ContactStatus.TEMP_HOLD),
        )
        // ALL returns null, so no status filter is sent.
        assertNull(ofContactStatus(ContactStatus.ALL))
    }

    @Test
    fun listMembershipFilterOnlyForAnyOrNone() {
        assertEquals(
            ContactFilterGroup("or", listOf(FilterGroup("list_membership_ids", "eq", "none"))),
            ofListMembership(MatchMode.None),
        )
        // All returns null; None matches list_membership_ids equal to "none".
        assertNull(ofListMembership(MatchMode.All))
    }

    @Test
    fun searchMatchesEmailDomainAtTheEndAndOtherFieldsAtTheStart() {
        // The search value is passed through unchanged: email domains match with "ends-with" and
        // cities with "starts-with".
        assertEquals(
            ContactFilterGroup("or", listOf(FilterGroup("email_address", "ends-with", "shop.example"))),
            FilterCriterion.EmailDomain.searchFilterGroup("shop.example"),
        )
        assertEquals(
            ContactFilterGroup("or", listOf(FilterGroup("city", "starts-with", "Bos"))),
            FilterCriterion.City.searchFilterGroup("Bos"),
        )
    }
}
