/*
 * Builds an ImportContactsCollection from the given contacts, list ids, consent mode and source,
 * sends it through ContactsApi.importContacts, and returns the resulting Activity as a Single of
 * Result from ResponseMapper. The client app label is always TOOLKIT_APP, whatever the caller
 * passes.
 */
package app.contacts3

import app.address.toImportContact
import app.address.EditableContact
import app.antispam.consent.PermissionMode
import app.antispam.consent.toImplicitOrExplicit
import app.api2.ResponseMapper
import app.contacts2.ClientApp
import app.contacts2.ContactSource
import com.melvevex.appgateway.contacts.Activity
import com.melvevex.appgateway.contacts.ContactsApi
import com.melvevex.appgateway.contacts.ImportContactsCollection
import io.reactivex.rxjava3.core.Single

class ContactImportGateway(
    private val contactsService: ContactsApi
) : ReportListProvider {

    /**
     * Callers must pass contacts holding only EditableContact and listIds holding only String.
     * Neither cast checks its elements, so any other element fails only when it is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        contacts: List<*>,
        listIds: List<*>,
        consentPermission: PermissionMode,
        source: ContactSource
    ): Single<Result<Activity>> {

        // Convert editable contacts to import format
        val importTo = (contacts as List<EditableContact>).map { it.toImportContact() }

        // Map permission mode
        val permission = consentPermission.toImplicitOrExplicit()

        // Build the request body
        val activity = ImportContactsCollection(
            importTo,
            listIds as List<String>,
            ClientApp.TOOLKIT_APP.label,
            source.label,
            permission
        )

        // Execute API call and map response
        return ResponseMapper.mapBodySingle(
            contactsService.importContacts(activity)
        ) {
            it
        }
    }
}
