package app.contacts3

import android.content.ContentResolver
import android.provider.ContactsContract
import app.address.BasicDeviceContactInfo
import io.reactivex.rxjava3.core.Single

class ContactEmailRepository(
    private val contentResolver: ContentResolver
) : ContactLookup {

    /**
     * Get email addresses from device contacts.
     *
     * Queries the device contacts database for all email addresses, filters by query,
     * and returns results deduplicated by contact. This accesses the device contacts database
     * which requires READ_CONTACTS permission.
     *
     * @param query Optional query to filter by (matches email address or name)
     * @return Single emitting a successful Result with the list of BasicDeviceContactInfo, one per contact
     */
    override fun lookup(query: String?): Single<Result<List<BasicDeviceContactInfo>>> {
        return Single.create { emitter ->
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
            )

            // Keyed by contact ID. The first matching row for a contact wins, in the provider's
            // row order, since no sort order is requested.
            val emailsMap = mutableMapOf<String, BasicDeviceContactInfo>()

            try {
                // A null cursor yields a successful empty list rather than an error.
                contentResolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    projection,
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            // Column indexes follow the projection order: contact ID, address,
                            // display name.
                            val id = cursor.getString(0)
                            val email = cursor.getString(1)
                            val name = cursor.getString(2)

                            // Deduplicate by contact ID
                            if (!emailsMap.containsKey(id)) {
                                // Filter by query if provided
                                val matchesQuery = query.isNullOrBlank() ||
                                    email.contains(query, ignoreCase = true) ||
                                    name?.contains(query, ignoreCase = true) == true

                                // Only matching rows enter the map. A contact whose first email
                                // misses the query can still be added by a later matching row.
                                if (matchesQuery) {
                                    emailsMap[id] = BasicDeviceContactInfo(id, email, name ?: "")
                                }
                            }
                        } while (cursor.moveToNext())
                    }
                }

                // Convert to list and sort by display name
                val emails = emailsMap.values.sortedWith(EmailNameComparator())
                // The success path always wraps the list in Result.success. Failures arrive as
                // Single errors instead.
                emitter.onSuccess(Result.success(emails))

            } catch (e: RuntimeException) {
                // A missing READ_CONTACTS permission raises SecurityException, a RuntimeException,
                // so it ends up here.
                emitter.onError(e)
            }
        }
    }

    private class EmailNameComparator : Comparator<BasicDeviceContactInfo> {
        override fun compare(c1: BasicDeviceContactInfo, c2: BasicDeviceContactInfo): Int {
            // This comparison is case-sensitive, unlike the list-name one: "Zoe" sorts before
            // "adam".
            return c1.displayName.compareTo(c2.displayName)
        }
    }

}
