/*
 * Fetches a contact's SMS engagements as one ContactEngagementPage, taking no cursor or limit.
 */
package app.contacts3

import app.address.ContactEngagementPage
import io.reactivex.rxjava3.core.Single

interface SmsEngagementHistoryUseCase {
    fun getSmsEngagements(contactId: String): Single<Result<ContactEngagementPage>>
}
