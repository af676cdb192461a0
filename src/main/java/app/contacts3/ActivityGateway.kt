/*
 * Fetches one activity by id from ContactsApi and hands back a Single of Result built by
 * ResponseMapper, with no conversion of the value.
 */
package app.contacts3

import app.api2.ResponseMapper
import com.melvevex.appgateway.contacts.Activity
import com.melvevex.appgateway.contacts.ContactsApi
import io.reactivex.rxjava3.core.Single

class ActivityGateway(
    private val contactService: ContactsApi
) : NameLookupProviderAlt {

    override fun invoke(activityId: String): Single<Result<Activity>> {
        return ResponseMapper.mapBodySingle(
            single = contactService.getActivity(activityId)
        ) {
            it
        }
    }
}
