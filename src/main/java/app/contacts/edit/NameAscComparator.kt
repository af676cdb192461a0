/*
 * Orders ContactListDetails by name ignoring case, lowercasing with Locale.ROOT; "apple" sorts
 * before "Banana", and "Work" equals "work".
 */
package app.contacts.edit

import app.address.ContactListDetails
import java.util.Comparator
import java.util.Locale

class NameAscComparator: Comparator<ContactListDetails>{
    override fun compare(first: ContactListDetails, second: ContactListDetails): Int {
        return first.name.lowercase(Locale.ROOT).compareTo(second.name.lowercase(Locale.ROOT))
    }

}
