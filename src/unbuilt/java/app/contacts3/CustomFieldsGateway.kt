package app.contacts3

import app.address.ContactMapper
import app.api2.ResponseMapper
import com.melvevex.appgateway.contacts.ContactsApi
import io.reactivex.rxjava3.core.Single

class CustomFieldsGateway(
    private val contactsService: ContactsApi
) : ProviderSupplierAlt {

    /**
     * The result is typed List<*>, so callers must cast the elements produced by ContactMapper
     * themselves.
     */
    override fun invoke(): Single<List<*>> {
        return ResponseMapper.mapBodySingle(
            responseSingle = contactsService.getCustomFields()
        ) { rawFields ->
            ContactMapper.toCustomFieldList(rawFields)
        }
    }
}
