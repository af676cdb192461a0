/*
 * Holds one contact form's state and turns actions into mutations, which reduce folds into State;
 * one-off outcomes go out as Effects. Load runs at construction and merges two streams: the
 * contact, from a vCard or the gateway, and the account's lists. Whichever stream arrives second
 * still fills memberLists, because both reducers recompute it. Field, address, phone, permission
 * and list edits copy the current contact into a mutation without calling any use case. Only save
 * and delete reach the services, wrapped in SetBusy(true) and SetBusy(false), and save first
 * validates and stops at SetValidationErrors when anything fails.
 */
package app.contacts.edit

import android.net.Uri
import androidx.annotation.StringRes
import androidx.work.WorkManager
import analytics.CompositeAnalytics
import app.address.AddressType
import app.address.ContactDetails
import app.address.PhoneNumber
import app.address.PhoneType2
import app.address.StreetAddress
import app.antispam.consent.PermissionMode
import app.changeevent.containsEmoji
import app.compose.CanadianProvince
import app.compose.CountryCode
import app.compose.UsState
import app.contacts.StringIds
import java.util.Date
import app.address.ContactListDetails
import app.address.ContactStatus
import app.address.toContactListDetails
import app.config.CompositeConfigSource
import app.base.BaseViewModel
import app.contacts.PolicyUrl
import app.contacts3.BooleanSupplier
import app.contacts3.GetContactListsUseCase
import app.contacts3.ContactLoader
import app.contacts3.ContactSearchSource
import app.contacts3.DeleteContactUseCase
import app.contacts3.GetContactUseCase
import app.contacts3.ProviderSupplierAlt
import app.contacts3.UpdateContactUseCase
import app.contacts3.VCardImportUseCase
import com.melvevex.appgateway.contacts.ContactList
import com.melvevex.toolkit.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Adds or edits one contact: loads it (by id, or from a shared vCard), takes the field edits, the
 * email permission and the list memberships, validates on save, then creates, updates or deletes
 * it through the contact use cases. Screens send [Action]s and read [State] and [Effect]s.
 */
class ContactEditViewModel(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    workManager: WorkManager,
    private val getContactUseCase: GetContactUseCase,
    getContactByEmailUseCase: ContactSearchSource,
    private val getContactListsUseCase: GetContactListsUseCase,
    getCustomFieldsUseCase: ProviderSupplierAlt,
    private val createContactUseCase: ContactLoader,
    private val updateContactUseCase: UpdateContactUseCase,
    private val deleteContactUseCase: DeleteContactUseCase,
    private val getContactDetailsFromVCardUriUseCase: VCardImportUseCase,
    private val hasAdvancedEmailPermissionsUseCase: BooleanSupplier,
    val initialState: State,
) : BaseViewModel<ContactEditViewModel.Action, ContactEditViewModel.Mutation, ContactEditViewModel.State,
        ContactEditViewModel.Effect>(initialState) {

    /**
     * contact starts as initialContact, so a contact passed in can be edited before any load, or
     * without one. memberLists stays null until a contact or the lists arrive, and
     * validationErrors is null while no errors are shown.
     */
    data class State(
        val contactId: String? = null,
        val vcardUri: Uri? = null,
        val initialContact: ContactDetails? = null,
        val contact: ContactDetails? = initialContact,
        val contactLists: List<ContactListDetails> = emptyList(),
        val memberLists: List<ContactListDetails>? = null,
        val validationErrors: Set<ContactValidationError>? = null,
        val isLoading: Boolean = false,
        val isBusy: Boolean = false,
    )

    /**
     * The plain text fields that updateField can change; editing Email also drops the email errors
     * left from the old address.
     */
    enum class FieldType { FirstName, LastName, JobTitle, CompanyName, Email }

    sealed class Action {
        object Load : Action()
        data class UpdateField(val value: String, val type: FieldType) : Action()
        data class UpdatePermissionToSend(val status: ContactStatus) : Action()
        data class UpdateListSelection(val list: ContactListDetails, val selected: Boolean) : Action()
        /**
         * Handled with two mutations. SetContactLists adds the list to the choices, and
         * SetMemberLists adds it to the contact's lists; a null memberLists counts as empty.
         */
        data class AddNewlyCreatedList(val list: ContactListDetails) : Action()
        data class OpenKnowledgeBaseArticle(val policyUrl: PolicyUrl) : Action()
        object SaveTapped : Action()
        object DeleteTapped : Action()
        /**
         * Losing focus replaces the email errors with a fresh check of the current contact, and
         * gaining focus changes nothing.
         */
        data class OnEmailAddressFocusedChanged(val focused: Boolean) : Action()
        data class UpdatePermissionMode(val mode: PermissionMode?) : Action()
        object SelectListsTapped : Action()
        /**
         * Picks the first AddressType, in declaration order, that no address of the contact uses
         * yet; when every kind is already used, the list stays unchanged.
         */
        object AddPhysicalAddress : Action()
        data class RemovePhysicalAddress(val kind: AddressType) : Action()
        data class UpdatePhysicalAddress(val address: StreetAddress) : Action()
        /**
         * Replaces the address of the old kind with the given address, which carries its new kind.
         */
        data class UpdatePhysicalAddressType(val kind: AddressType, val address: StreetAddress) : Action()
        /**
         * Works like AddPhysicalAddress, but over PhoneType2, and starts the new number as an
         * empty string.
         */
        object AddPhoneNumber : Action()
        data class UpdatePhoneNumber(val kind: PhoneType2, val number: PhoneNumber) : Action()
    }

    /** Messages the form shows for a field or the permission; findValidationError picks one for a text. */
    enum class ValidationError(@StringRes val errorMessageId: Int) {
        SendToPermissionRequired(R.string.contact_edit_send_permission_required),
        AntiSpamConsentRequired(R.string.contact_edit_consent_required),
        ContainsEmoji(R.string.contact_edit_contains_emoji),
    }

    /**
     * Each mutation is folded by reduce. None leaves the state unchanged; it is returned where an
     * action only emits an effect or finds no contact.
     */
    sealed class Mutation {
        data class SetLoading(val loading: Boolean) : Mutation()
        data class SetBusy(val busy: Boolean) : Mutation()
        data class SetContact(val contact: ContactDetails) : Mutation()
        data class Edit(val contact: ContactDetails, val errors: Set<ContactValidationError>?) : Mutation()
        data class SetContactLists(val lists: List<ContactListDetails>) : Mutation()
        data class SetMemberLists(val lists: List<ContactListDetails>) : Mutation()
        data class SetValidationErrors(val errors: Set<ContactValidationError>?) : Mutation()
        object None : Mutation()
    }

    sealed class Effect {
        data class ContactListWarn(@StringRes val errorMessageId: Int) : Effect()
        data class OpenUrl(val url: String) : Effect()
        data class ContactCreated(val contact: ContactDetails) : Effect()
        data class ContactSaved(val contact: ContactDetails) : Effect()
        data class ContactDeleted(val contactId: String) : Effect()
        data class Failed(val error: Throwable) : Effect()
        object SelectLists : Effect()
    }

    companion object {
        /**
         * Only emoji are checked: a text containing an emoji gives ContainsEmoji, and any other
         * text gives null.
         */
        fun findValidationError(text: String): ValidationError? =
            if (text.containsEmoji()) ValidationError.ContainsEmoji else null
    }

    /** The permission choices of the form's filter menu. */
    fun consentFilters(): List<ConsentFilterItem<ContactStatus>> = listOf(
        ConsentFilterItem(StringIds.status_implicit, type = ContactStatus.Implicit),
        ConsentFilterItem(StringIds.status_explicit, type = ContactStatus.Explicit),
    )

    /** Accounts with advanced email permissions pick implied or express from the filters; others confirm consent. */
    fun showConsentFilters(): Boolean = hasAdvancedEmailPermissions()

    /** The permission is given when the contact is added. */
    fun isConsentEditable(): Boolean = currentState.contactId.isNullOrBlank()

    /**
     * The inverse of UpdatePermissionMode's mapping. NotSet, a missing email address and a missing
     * contact all give null, and UpdatePermissionMode turns null back into NotSet.
     */
    fun consentSelection(): PermissionMode? = when (currentState.contact?.emailAddress?.permissionToSend) {
        ContactStatus.Implicit -> PermissionMode.Implied
        ContactStatus.Explicit -> PermissionMode.Express
        else -> null
    }

    /**
     * Built once per view model, unlike the item lists below, which are rebuilt on every call.
     */
    val phoneTypeOptions: List<PhoneNumberFilterItem> = listOf(
        PhoneNumberFilterItem(StringIds.home, type = PhoneType2.Home),
        PhoneNumberFilterItem(StringIds.work, type = PhoneType2.Work),
        PhoneNumberFilterItem(StringIds.mobile, type = PhoneType2.Mobile),
        PhoneNumberFilterItem(StringIds.fax, type = PhoneType2.Fax),
        PhoneNumberFilterItem(StringIds.other, type = PhoneType2.Other),
    )

    fun getAddressKindItems(): List<PhysicalAddressFilterItem> = listOf(
        PhysicalAddressFilterItem(StringIds.home, type = AddressType.Home),
        PhysicalAddressFilterItem(StringIds.work, type = AddressType.Work),
        PhysicalAddressFilterItem(StringIds.vacation, type = AddressType.Vacation),
        PhysicalAddressFilterItem(StringIds.other, type = AddressType.Other),
    )

    /** Countries, then US states and Canadian provinces, by name or code. */
    fun getEmailTypeItems(): List<CountryFilterItem> =
        CountryCode.entries.map { CountryFilterItem(0, itemText = it.countryName, selectedText = it.countryName, type = it) }

    fun getAddressTypeItems(): List<StateFilterItem> =
        UsState.entries.map { StateFilterItem(0, itemText = it.code, selectedText = it.code, type = it) }

    fun getOtherTypeItems(): List<StateFilterItem> =
        CanadianProvince.entries.map { StateFilterItem(0, itemText = it.code, selectedText = it.code, type = it) }

    /**
     * Dispatches Load as the view model is built, so the contact and the lists start loading
     * without a screen asking.
     */
    init {
        actions.accept(Action.Load)
    }

    fun hasAdvancedEmailPermissions(): Boolean = hasAdvancedEmailPermissionsUseCase.invoke()

    /**
     * Most edits are computed synchronously from currentState into a single mutation; Load, save
     * and delete return streams of several.
     */
    override fun handleAction(action: Action): Observable<out Mutation> = when (action) {
        is Action.Load -> Observable.merge(loadContact(), loadContactLists())
        is Action.UpdateField -> Observable.just(updateField(action.value, action.type))
        is Action.UpdatePermissionToSend -> Observable.just(updatePermission(action.status))
        is Action.UpdateListSelection -> Observable.just(updateListSelection(action.list, action.selected))
        is Action.AddNewlyCreatedList -> Observable.just(
            Mutation.SetContactLists(currentState.contactLists + action.list),
            Mutation.SetMemberLists(currentState.memberLists.orEmpty() + action.list),
        )
        is Action.OpenKnowledgeBaseArticle -> {
            // The policy URL's url is used as the config key. When the key has no value no effect
            // is emitted, and no mutation is emitted either way.
            remoteParameters.getString(action.policyUrl.url)?.let { emit(Effect.OpenUrl(it)) }
            Observable.empty()
        }
        is Action.SaveTapped -> save()
        is Action.DeleteTapped -> delete()
        // Leaving the email field shows its errors.
        is Action.OnEmailAddressFocusedChanged -> Observable.just(
            if (action.focused) Mutation.None
            else Mutation.SetValidationErrors(currentState.validationErrors.orEmpty().toMutableSet()
                .also { removeEmailErrors(it) } + currentState.contact?.let { getEmailErrors(it) }.orEmpty())
        )
        is Action.UpdatePermissionMode -> Observable.just(updatePermission(when (action.mode) {
            PermissionMode.Implied -> ContactStatus.Implicit
            PermissionMode.Express -> ContactStatus.Explicit
            null -> ContactStatus.NotSet
        }))
        is Action.SelectListsTapped -> {
            // Emits the effect alone and leaves the state unchanged.
            emit(Effect.SelectLists)
            Observable.empty()
        }
        // A new address takes the first kind no other address of the contact uses.
        is Action.AddPhysicalAddress -> Observable.just(editAddresses { addresses ->
            AddressType.entries.firstOrNull { kind -> addresses.none { it.kind == kind } }
                ?.let { addresses + StreetAddress(kind = it, createdAt = Date(), updatedAt = Date()) } ?: addresses
        })
        is Action.RemovePhysicalAddress -> Observable.just(editAddresses { addresses -> addresses.filter { it.kind != action.kind } })
        is Action.UpdatePhysicalAddress -> Observable.just(editAddresses { addresses ->
            addresses.map { if (it.kind == action.address.kind) action.address else it }
        })
        is Action.UpdatePhysicalAddressType -> Observable.just(editAddresses { addresses ->
            addresses.map { if (it.kind == action.kind) action.address else it }
        })
        is Action.AddPhoneNumber -> Observable.just(editPhoneNumbers { numbers ->
            PhoneType2.entries.firstOrNull { kind -> numbers.none { it.kind == kind } }
                ?.let { numbers + PhoneNumber(kind = it, phoneNumber = "", createdAt = Date(), updatedAt = Date()) } ?: numbers
        })
        is Action.UpdatePhoneNumber -> Observable.just(editPhoneNumbers { numbers ->
            numbers.map { if (it.kind == action.kind) action.number else it }
        })
    }

    /**
     * Both editors return None when there is no contact, and both keep the current validation
     * errors. A missing address or phone list is treated as empty.
     */
    private fun editAddresses(edit: (List<StreetAddress>) -> List<StreetAddress>): Mutation {
        val contact = currentState.contact ?: return Mutation.None
        return Mutation.Edit(contact.copy(streetAddresses = edit(contact.streetAddresses.orEmpty())), currentState.validationErrors)
    }

    private fun editPhoneNumbers(edit: (List<PhoneNumber>) -> List<PhoneNumber>): Mutation {
        val contact = currentState.contact ?: return Mutation.None
        return Mutation.Edit(contact.copy(phoneNumbers = edit(contact.phoneNumbers.orEmpty())), currentState.validationErrors)
    }

    /**
     * SetContact and SetContactLists each rebuild memberLists from the other half of the data. For
     * example, a contact in lists A and B, with lists A, B and C loaded, gives memberLists A and
     * B, whichever arrives last. SetMemberLists goes the other way and rewrites the contact's
     * listMemberships from the chosen lists. SetContact also clears isLoading.
     */
    override fun reduce(state: State, mutation: Mutation): State = when (mutation) {
        is Mutation.SetLoading -> state.copy(isLoading = mutation.loading)
        is Mutation.SetBusy -> state.copy(isBusy = mutation.busy)
        is Mutation.SetContact -> state.copy(contact = mutation.contact, isLoading = false,
            memberLists = state.contactLists.filter { it.id in mutation.contact.listMemberships.orEmpty() })
        is Mutation.Edit -> state.copy(contact = mutation.contact, validationErrors = mutation.errors)
        is Mutation.SetContactLists -> state.copy(contactLists = mutation.lists,
            memberLists = mutation.lists.filter { it.id in state.contact?.listMemberships.orEmpty() })
        is Mutation.SetMemberLists -> state.copy(memberLists = mutation.lists,
            contact = state.contact?.copy(listMemberships = mutation.lists.map { it.id }))
        is Mutation.SetValidationErrors -> state.copy(validationErrors = mutation.errors)
        is Mutation.None -> state
    }

    /** An existing contact comes from the gateway, a shared vCard from its file; else the initial contact stays. */
    private fun loadContact(): Observable<Mutation> {
        // A vCard takes priority over an id. An id is fetched only when the initial contact has no
        // email address, so a contact handed in with an address is used as it is. With neither a
        // vCard nor an id, the stream is empty and isLoading never turns on.
        val source: Single<Result<ContactDetails>> = when {
            initialState.vcardUri != null -> getContactDetailsFromVCardUriUseCase.importVCard(
                initialState.vcardUri, initialState.initialContact?.listMemberships)
            !initialState.contactId.isNullOrBlank() && initialState.initialContact?.emailAddress?.address.isNullOrEmpty() ->
                getContactUseCase.getContact(initialState.contactId)
            else -> return Observable.empty()
        }
        // A failed Result and a stream error end the same way, with a Failed effect and
        // SetLoading(false). On success SetContact is sent, and its reducer clears isLoading.
        // SetLoading(true) is emitted first.
        return source.toObservable().map<Mutation> { result ->
            result.fold({ Mutation.SetContact(it) }, { emit(Effect.Failed(it)); Mutation.SetLoading(false) })
        }.onErrorReturn { emit(Effect.Failed(it)); Mutation.SetLoading(false) }
            .startWithItem(Mutation.SetLoading(true))
    }

    /**
     * An error becomes None, so a failed list request leaves contactLists as it was and does not
     * end the merged Load stream.
     */
    @Suppress("UNCHECKED_CAST")
    private fun loadContactLists(): Observable<Mutation> =
        (getContactListsUseCase.filter(null, false) as Observable<List<ContactList>>)
            .map<Mutation> { lists -> Mutation.SetContactLists(lists.map { it.toContactListDetails() }) }
            .onErrorReturnItem(Mutation.None)

    /**
     * Returns None when there is no contact. The other fields keep the current errors as they are,
     * and null errors stay null.
     */
    private fun updateField(value: String, type: FieldType): Mutation {
        val contact = currentState.contact ?: return Mutation.None
        val errors = currentState.validationErrors
        return when (type) {
            FieldType.FirstName -> Mutation.Edit(contact.copy(firstName = value), errors)
            FieldType.LastName -> Mutation.Edit(contact.copy(lastName = value), errors)
            FieldType.JobTitle -> Mutation.Edit(contact.copy(jobTitle = value), errors)
            FieldType.CompanyName -> Mutation.Edit(contact.copy(companyName = value), errors)
            // An edited address clears the email errors shown for the old one.
            FieldType.Email -> Mutation.Edit(contact.copy(emailAddress = contact.emailAddress?.copy(address = value)),
                errors?.toMutableSet()?.also { removeEmailErrors(it) })
        }
    }

    /** Choosing a permission clears the "permission not set" error. */
    private fun updatePermission(status: ContactStatus): Mutation {
        // Null errors stay null; otherwise a copy of the errors is kept with the consent error
        // removed.
        val contact = currentState.contact ?: return Mutation.None
        return Mutation.Edit(contact.copy(emailAddress = contact.emailAddress?.copy(permissionToSend = status)),
            currentState.validationErrors?.toMutableSet()?.also { removeConsentNotSet(it) })
    }

    /** A contact stays on at least one list: taking it off its last list only warns. */
    private fun updateListSelection(list: ContactListDetails, selected: Boolean): Mutation {
        // With members A and B, deselecting A leaves B. With A alone, deselecting A warns and
        // changes nothing. Selecting a list drops any old entry for it before appending, so no
        // list appears twice. Deselecting a list that is not a member leaves the members as they
        // are.
        val members = currentState.memberLists.orEmpty()
        return when {
            selected -> Mutation.SetMemberLists(members.filter { it.id != list.id } + list)
            members.size <= 1 && members.any { it.id == list.id } -> {
                emit(Effect.ContactListWarn(R.string.error_missing_contact_list))
                Mutation.None
            }
            else -> Mutation.SetMemberLists(members.filter { it.id != list.id })
        }
    }

    /**
     * Validation runs before any call: getContactErrors, plus ConsentPermissionNotSet when the
     * permission is NotSet. A missing email address adds no consent error. Any error stops here
     * with only SetValidationErrors, so no request is made and the busy flag is untouched.
     */
    private fun save(): Observable<Mutation> {
        val contact = currentState.contact ?: return Observable.empty()
        val errors = getContactErrors(contact).toMutableSet()
        if (contact.emailAddress?.permissionToSend == ContactStatus.NotSet) {
            errors += ContactValidationError.ConsentPermissionNotSet
        }
        if (errors.isNotEmpty()) return Observable.just(Mutation.SetValidationErrors(errors))
        // A null or blank contactId means the contact is created; otherwise it is updated.
        val isNew = currentState.contactId.isNullOrBlank()
        @Suppress("UNCHECKED_CAST")
        val call = if (isNew) createContactUseCase.load(contact) as Single<Result<ContactDetails>>
        else updateContactUseCase.updateContact(contact)
        // Emissions come in this order: errors cleared, busy on, then SetContact or None, then
        // busy off. Errors become a Failed effect and None, so the stream completes and concatWith
        // still sends SetBusy(false).
        return call.toObservable().map<Mutation> { result ->
            result.fold({
                // Tracked only on success, with the event name chosen by isNew.
                analytics.trackEvent(if (isNew) "E:Contact Created" else "E:Contact Updated")
                emit(if (isNew) Effect.ContactCreated(it) else Effect.ContactSaved(it))
                // Stores the returned contact, and the reducer recomputes memberLists from its
                // memberships.
                Mutation.SetContact(it)
            }, { emit(Effect.Failed(it)); Mutation.None })
        }.onErrorReturn { emit(Effect.Failed(it)); Mutation.None }
            .startWithArray(Mutation.SetValidationErrors(null), Mutation.SetBusy(true))
            .concatWith(Observable.just(Mutation.SetBusy(false)))
    }

    private fun delete(): Observable<Mutation> {
        // Without a non-blank id there is nothing to delete, so no mutation is sent.
        val id = currentState.contactId?.takeIf { it.isNotBlank() } ?: return Observable.empty()
        // Both outcomes only emit an effect, ContactDeleted with the id or Failed, and every
        // mapped value is None. As in save, busy is turned on before the call and off after it.
        return deleteContactUseCase.loadContact(id).toObservable().map<Mutation> { result ->
            result.fold({ emit(Effect.ContactDeleted(id)) }, { emit(Effect.Failed(it)) })
            Mutation.None
        }.onErrorReturn { emit(Effect.Failed(it)); Mutation.None }
            .startWithItem(Mutation.SetBusy(true))
            .concatWith(Observable.just(Mutation.SetBusy(false)))
    }
}
