/*
 * Secondary sort key: the contact's email upper-cased, ignoring case.
 */
package com.melvevex.managers.contacts

internal object DeviceContactEmailKey : (DeviceContact) -> Comparable<String> {
    override fun invoke(contact: DeviceContact) = contact.email.uppercase()
}
