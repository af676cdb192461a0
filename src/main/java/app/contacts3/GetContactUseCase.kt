/*
 * Loads one contact's ContactDetails by id, delivered as a Result through a Single.
 */
package app.contacts3

import app.address.ContactDetails
import io.reactivex.rxjava3.core.Single

interface GetContactUseCase {
    fun getContact(id: String): Single<Result<ContactDetails>>
}
