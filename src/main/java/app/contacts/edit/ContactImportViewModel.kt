/*
 * Builds the starting State for a contact editor from the optional id, email, list ids and vCard
 * Uri. It then constructs a single ContactEditViewModel from every injected use case plus that
 * State, and exposes it. All the work happens once, in init. The inputs select one of two
 * branches, which differ in the email status, the source label and whether the Uri reaches the
 * State.
 */
package app.contacts.edit

import android.net.Uri
import androidx.lifecycle.ViewModel
import analytics.CompositeAnalytics
import app.config.CompositeConfigSource
import app.contacts2.ClientApp
import app.contacts2.ContactSource
import app.address.ContactDetails
import app.address.ContactStatus
import app.address.EmailAddress2
import androidx.work.WorkManager
import app.contacts3.BooleanSupplier
import app.contacts3.DeleteContactUseCase
import app.contacts3.GetContactUseCase
import app.contacts3.GetContactListsUseCase
import app.contacts3.ContactLoader
import app.contacts3.ContactSearchSource
import app.contacts3.ProviderSupplierAlt
import app.contacts3.UpdateContactUseCase
import app.contacts3.VCardImportUseCase
import java.util.Date

/**
 * ViewModel that builds the initial contact and hosts the resulting [ContactEditViewModel].
 */
class ContactImportViewModel(
    analytics: CompositeAnalytics,
    remoteParameters: CompositeConfigSource,
    workManager: WorkManager,
    getContactUseCase: GetContactUseCase,
    getContactByEmailUseCase: ContactSearchSource,
    getContactListsUseCase: GetContactListsUseCase,
    getCustomFieldsUseCase: ProviderSupplierAlt,
    createContactUseCase: ContactLoader,
    updateContactUseCase: UpdateContactUseCase,
    deleteContactUseCase: DeleteContactUseCase,
    getContactDetailsFromVCardUriUseCase: VCardImportUseCase,
    hasAdvancedEmailPermissionsUseCase: BooleanSupplier,
    templateId: String?,
    contactListIds: List<String>?,
    email: String?,
    vcardUri: Uri?
) : ViewModel() {

    /**
     * Assigned exactly once, at the end of init; contactEditViewModel returns this same instance
     * on every read.
     */
    private val importer: ContactEditViewModel
    val contactEditViewModel: ContactEditViewModel get() = importer

    init {
        // Each of the two branches below sets this exactly once, so it is assigned before the
        // editor is built.
        val importerState: ContactEditViewModel.State

        if (templateId != null && email == null) {
            // An id without an email: start from a pre-filled contact whose email address is empty
            // and has the Implicit status.
            val emailAddress = EmailAddress2(
                address = "",
                permissionToSend = ContactStatus.Implicit,
                createdAt = Date(),
                updatedAt = Date(),
                "",
                null,
                null,
                ""
            )
            // The preselected lists are passed through unchanged and may be null.
            val contactDetails = ContactDetails(
                id = templateId,
                emailAddress = emailAddress,
                createSource = ClientApp.TOOLKIT_APP.label,
                updateSource = "Account",
                sourceName = ContactSource.SINGLE_CONTACT.label,
                sourceDetails = "Account",
                listMemberships = contactListIds
            )
            // This branch leaves vcardUri out of the State even when one was passed in.
            importerState = ContactEditViewModel.State(contactId = templateId, initialContact = contactDetails)
        } else {
            // A null templateId becomes an empty id on the contact, but the State below still
            // receives the null.
            val id: String = templateId ?: ""
            // A null email becomes an empty address with status NotSet, unlike the Implicit status
            // set in the other branch.
            val emailAddress = EmailAddress2(
                address = email ?: "",
                permissionToSend = ContactStatus.NotSet,
                createdAt = Date(),
                updatedAt = Date(),
                "",
                null,
                null,
                ""
            )
            val contactDetails = ContactDetails(
                id = id,
                emailAddress = emailAddress,
                createSource = ClientApp.TOOLKIT_APP.label,
                updateSource = "Account",
                sourceName = when {
                    // A non-null vcardUri marks the contact as a file import; otherwise it is
                    // labelled a single contact.
                    vcardUri != null -> ContactSource.FILE_IMPORT.label
                    else -> ContactSource.SINGLE_CONTACT.label
                },
                sourceDetails = "Account",
                listMemberships = contactListIds
            )
            importerState = ContactEditViewModel.State(contactId = templateId, vcardUri = vcardUri, initialContact = contactDetails)
        }

        // The arguments are passed by position, so their order must match the ContactEditViewModel
        // constructor's parameter list.
        importer = ContactEditViewModel(
            analytics,
            remoteParameters,
            workManager,
            getContactUseCase,
            getContactByEmailUseCase,
            getContactListsUseCase,
            getCustomFieldsUseCase,
            createContactUseCase,
            updateContactUseCase,
            deleteContactUseCase,
            getContactDetailsFromVCardUriUseCase,
            hasAdvancedEmailPermissionsUseCase,
            importerState
        )
    }
}
