package app.contacts3

import app.address.ContactMapper
import app.api2.ResponseMapper
import com.melvevex.appgateway.contacts.ContactsApi
import xy.t_2

class CustomFieldsGateway(
    private val contactsService: ContactsApi
) : ProviderSupplierAlt {

    /**
     * The result is typed List<*>, so callers must cast the elements produced by ContactMapper
     * themselves.
     */
    override fun invoke(): t_2<List<*>> {
        return ResponseMapper.mapBodySingle(
            responseSingle = contactsService.getCustomFields()
        ) { rawFields ->
            ContactMapper.toCustomFieldList(rawFields)
        }
    }
}
