package app.address

import com.melvevex.appgateway.contacts.ContactList

/**
 * Converts a [ContactList] to a [ContactListSummary].
 */
internal fun ContactList.toContactListSummary(): ContactListSummary =
    ContactListSummary(
        contactListId = id,
        name = name,
        status = "",
        sequenceId = sequenceId.toLong(),
        dynamicFilteredList = dynamicFilteredList,
        favorite = favorite,
        contactCount = membershipCount.toLong(),
        createdDate = createdAt,
        modifiedDate = updatedAt
    )
