/*
 * Loads the account's custom field definitions from ContactsApi and converts the raw response into
 * a list of CustomField2 inside the Single of Result that ResponseMapper builds.
 */
package app.contacts3

import app.address.CustomField2
import app.address.toCustomFieldList
import app.api2.ResponseMapper
import com.melvevex.appgateway.contacts.ContactsApi
import io.reactivex.rxjava3.core.Single

class CustomFieldsGateway(
    private val contactsService: ContactsApi
) : ProviderSupplierAlt {

    /**
     * The custom fields of the account, mapped by toCustomFieldList.
     */
    override fun invoke(): Single<Result<List<CustomField2>>> {
        return ResponseMapper.mapBodySingle(
            single = contactsService.getCustomFields()
        ) { rawFields ->
            rawFields.toCustomFieldList()
        }
    }
}
