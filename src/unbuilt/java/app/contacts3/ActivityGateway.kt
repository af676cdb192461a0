package app.contacts3

import app.api2.ResponseMapper
import com.melvevex.appgateway.contacts.Activity
import com.melvevex.appgateway.contacts.ContactsApi
import xy.t_2

class ActivityGateway(
    private val contactService: ContactsApi
) : NameLookupProviderAlt {

    /**
     * The body is already an Activity, so the mapping returns it unchanged.
     */
    override fun fetchActivity(activityId: String): t_2<Activity> {
        return ResponseMapper.mapBodySingle(
            responseSingle = contactService.getActivity(activityId)
        ) {
            it
        }
    }
}
