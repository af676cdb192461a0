/*
 * Primary sort key: the contact's display name upper-cased, ignoring case.
 */
package com.melvevex.managers.contacts

internal object DeviceContactNameKey : (DeviceContact) -> Comparable<String> {
    override fun invoke(contact: DeviceContact) = contact.displayName.uppercase()
}
