/*
 * Fetches one page of a contact's tracking activities; cursor and limit may be null.
 */
package app.contacts3

import app.address.ContactEngagementPage
import io.reactivex.rxjava3.core.Single

interface ContactEngagementUseCase {
    fun getTrackingActivities(contactId: String, cursor: String?, limit: Int?): Single<Result<ContactEngagementPage>>
}
