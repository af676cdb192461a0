package app.address

import com.melvevex.appgateway.contacts.ContactList

/**
 * Converts a [ContactListDetails] to a [ContactList].
 */
internal fun ContactListDetails.toContactList(): ContactList =
    ContactList(
        name = name,
        sequenceId = sequenceId,
        dynamicFilteredList = dynamicFilteredList,
        favorite = favorite,
        contactsCount = contactCount,
        id = id,
        createdAt = createdDate,
        updatedAt = modifiedDate
    )

/**
 * Converts a [ContactList] to a [ContactListDetails].
 */
internal fun ContactList.toContactListDetails(): ContactListDetails =
    ContactListDetails(
        id = id,
        name = name,
        sequenceId = sequenceId,
        dynamicFilteredList = dynamicFilteredList,
        favorite = favorite,
        createdDate = createdAt,
        modifiedDate = updatedAt,
        contactCount = contactsCount ?: 0,
        emailMembershipCount = emailMembershipCount,
        smsMembershipCount = smsMembershipCount
    )
