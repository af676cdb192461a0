package app.di2

import app.contacts3.GetContactListsUseCase
import app.contacts3.GetContactListUseCase
import app.contacts3.CreateContactListUseCase
import app.contacts3.UpdateContactListUseCase
import refresh.GetSegmentsUseCase

/**
 * Use cases for preforming contact/list/segment operations
 * @param createContactListUseCase Use Case for creating a contact list
 * @param updateContactListUseCase Use Case for updating a contact list
 */
data class ContactUseCases(
    val createContactListUseCase: CreateContactListUseCase,
    val getContactListUseCase: GetContactListUseCase,
    val updateContactListUseCase: UpdateContactListUseCase,
    val getSegmentsUseCase: GetSegmentsUseCase,
    val getContactListsUseCase: GetContactListsUseCase,
)
