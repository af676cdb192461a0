package app.di2

import app.contacts3.ContactFilter
import app.contacts3.GetContactListUseCase
import app.contacts3.ReportSource
import app.contacts3.ReportUpdater
import refresh.Builder

/**
 * Use cases for preforming contact/list/segment operations
 * @param createContactListUseCase Use Case for creating a contact list
 * @param updateContactListUseCase Use Case for updating a contact list
 */
data class ContactUseCases(
    val createContactListUseCase: ReportSource,
    val getContactListUseCase: GetContactListUseCase,
    val updateContactListUseCase: ReportUpdater,
    val getSegmentsUseCase: Builder,
    val getContactListsUseCase: ContactFilter,
)
