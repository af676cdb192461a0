/*
 * Takes ContactDetails and yields ContactDetails back, wrapped in a Result through a Single.
 */
package app.contacts3

import app.address.ContactDetails
import io.reactivex.rxjava3.core.Single

interface UpdateContactUseCase {
    fun updateContact(contactDetails: ContactDetails): Single<Result<ContactDetails>>
}
