/*
 * Fetches one ContactList by id, passing isNotWithCount through, and delivers it as a Result.
 */
package app.contacts3

import com.melvevex.appgateway.contacts.ContactList
import io.reactivex.rxjava3.core.Single

interface GetContactListUseCase {
    fun fetchContactList(id: String, isNotWithCount: Boolean): Single<Result<ContactList>>
}
