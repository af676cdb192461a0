/*
 * loadContact takes a contact id and yields an Int wrapped in a Result.
 */
package app.contacts3

import io.reactivex.rxjava3.core.Single

interface DeleteContactUseCase {
    fun loadContact(contactId: String): Single<Result<Int>>
}
