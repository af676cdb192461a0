/*
 * Drives a contact details screen as a store. Actions become streams of mutations in
 * `handleAction`, `reduce` folds each mutation into an immutable `State`, and screen changes go
 * out through `emit`. Showing the screen, or any contact event naming this contact id, triggers a
 * load. The load fetches the contact with its lists and, in parallel, the custom fields, both on
 * the background scheduler.
 */
package app.contactlists

import analytics.CompositeAnalytics
import app.address.ContactDetails
import app.address.ContactListDetails
import app.address.CustomField2 as CustomField
import app.address.toContactListDetails
import app.base.BaseViewModel
import app.contacts3.ContactEventsUseCase
import app.contacts3.GetContactListsUseCase
import app.contacts3.GetContactUseCase
import app.contacts3.ProviderSupplierAlt
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * `contactEventsUseCase` is not stored; it is only subscribed to in `init`. `backgroundScheduler`
 * defaults to `Schedulers.io()` and can be replaced through the constructor.
 */
class ContactDetailsStore(
    val contactId: String,
    private val analytics: CompositeAnalytics,
    private val getContactUseCase: GetContactUseCase,
    private val getContactListsUseCase: GetContactListsUseCase,
    private val getCustomFieldsUseCase: ProviderSupplierAlt,
    contactEventsUseCase: ContactEventsUseCase,
    initialState: State,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
) : BaseViewModel<ContactDetailsStore.Action, ContactDetailsStore.Mutation, ContactDetailsStore.State, ContactDetailsStore.Navigation>(
    initialState,
) {
    sealed class Action {
        object ScreenShown : Action()

        object EditTapped : Action()

        data class SelectTab(
            val tabIndex: Int,
            val name: String,
        ) : Action()

        object Refresh : Action()

        object ModifyListsTapped : Action()
    }

    /**
     * Each mutation changes only the fields it names, except `SetContactDetails` and `SetError`,
     * which also clear `isBusy`.
     */
    sealed class Mutation {
        data class SetBusy(
            val isBusy: Boolean,
        ) : Mutation()

        data class SetError(
            val throwable: Throwable?,
        ) : Mutation()

        data class SelectTab(
            val tabIndex: Int,
        ) : Mutation()

        data class SetContactDetails(
            val contact: ContactDetails,
            val lists: List<ContactListDetails>,
        ) : Mutation()

        data class SetCustomFields(
            val customFields: List<CustomField?>,
        ) : Mutation()
    }

    /**
     * `hasError`, `hasContact`, `displayName` and `statusResId` are computed once when each
     * instance is built, including by `copy`. `hasSource` is recomputed on every read.
     */
    data class State(
        val isBusy: Boolean = false,
        val selectedTabIndex: Int = 0,
        val contact: ContactDetails? = null,
        val customFields: List<CustomField?>? = null,
        val error: Throwable? = null,
        val lists: List<ContactListDetails?>? = null,
    ) {
        val hasError = error != null
        val hasContact = contact != null

        /**
         * The display name is the first and last names joined by a space and trimmed, so "Ann" and
         * "" give "Ann". If that is blank, the email address is used, and with no email the result
         * is "".
         */
        val displayName: String =
            contact
                ?.let { contact ->
                    var displayName = "${contact.firstName} ${contact.lastName}".trim()
                    if (displayName.isBlank()) {
                        displayName = contact.emailAddress?.address ?: ""
                    }
                    displayName
                }.orEmpty()
        /**
         * The SMS subscription label comes from the permission of the first SMS consent. It is
         * null when there is no contact, SMS channel or consent, or when the consent list is
         * empty.
         */
        val statusResId =
            contact?.smsChannel?.smsChannelConsents?.firstOrNull()?.permission?.getSubscriptionLabelId()

        /**
         * The email consent label uses the email's `permissionToSend` plus the confirmed flag from
         * `isContactConfirmed`. It is null when there is no contact or no `permissionToSend`.
         */
        fun getStatusResId(hasSource: Boolean) =
            contact?.let { contact ->
                contact.emailAddress?.permissionToSend?.getStatusLabelId(
                    hasSource,
                    contact.isContactConfirmed(),
                )
            }

        val hasSource: Boolean
            get() = contact?.smsChannel != null

        /**
         * Only the constructor properties are printed; the derived values are left out.
         */
        override fun toString(): String =
            "State(isBusy=$isBusy, selectedTabIndex=$selectedTabIndex, contact=$contact, customFields=$customFields, error=$error, lists=$lists)"
    }

    sealed class Navigation {
        abstract class Base : Navigation()

        data class ShowContactListsModificationScreen(
            val contactId: String,
        ) : Navigation()
    }

    /**
     * Each event is destructured, and its second component is checked for this contact's id.
     * Matching events are pushed into `actions` as `Refresh`. The subscription is added to
     * `disposables`.
     */
    init {
        // Reload the details whenever an event concerns this contact.
        contactEventsUseCase()
            .filter { (_, ids) ->
                ids.contains(contactId)
            }.map {
                Action.Refresh
            }.subscribe(actions)
            .addTo(disposables)
    }

    /**
     * `EditTapped` and `ModifyListsTapped` produce no mutation. The latter only records analytics
     * and emits a navigation to the list modification screen.
     */
    override fun handleAction(action: Action): Observable<Mutation> =
        when (action) {
            Action.ScreenShown -> {
                analytics.trackScreen2("S:Contact Details")
                loadContactDetails(contactId)
            }
            Action.EditTapped -> {
                analytics.trackEvent("U:Contact Details Edit Tapped")
                Observable.empty()
            }
            is Action.SelectTab -> {
                analytics.trackEventWithProperties(
                    "U:Contact Details Tab Tapped",
                    mapOf("tab" to action.name),
                )
                Observable.just(Mutation.SelectTab(action.tabIndex))
            }
            Action.Refresh -> {
                loadContactDetails(contactId)
            }
            Action.ModifyListsTapped -> {
                analytics.trackEvent("U:Contact Details Modify Lists Tapped")
                emit(Navigation.ShowContactListsModificationScreen(contactId))
                Observable.empty()
            }
        }

    /**
     * The two loads run concurrently and their mutations interleave in arrival order. A failed
     * custom field load emits nothing, so it never sets an error or busy flag.
     */
    private fun loadContactDetails(contactId: String): Observable<Mutation> = Observable.merge(fetchContact(contactId), loadCustomFields())

    /**
     * Before any result, `startWith` emits `SetError(null)` and then `SetBusy(true)`. Success ends
     * in `SetContactDetails` and failure in `SetError`; either one clears busy in `reduce`. A null
     * or empty membership list skips the list lookup and uses an empty list.
     */
    private fun fetchContact(contactId: String): Observable<Mutation> =
        getContactUseCase.getContact(contactId)
            .subscribeOn(backgroundScheduler)
            .flatMapObservable { result ->
                val error = result.exceptionOrNull()
                // A null `exceptionOrNull` means the `Result` is a success, which the `!!` below
                // relies on.
                if (error == null) {
                    result
                        .getOrNull()!!
                        .let { contact ->
                            val effect =
                                contact.listMemberships?.takeUnless { it.isEmpty() }?.let { ids ->
                                    getContactListsUseCase.filter(ids, false).flatMap { lists ->
                                        Observable.just(
                                            Mutation.SetContactDetails(
                                                contact,
                                                lists.map { it.toContactListDetails() },
                                            ),
                                        )
                                    }
                                } ?: Observable.just(Mutation.SetContactDetails(contact, emptyList()))
                            effect
                        }
                } else {
                    Observable.just(Mutation.SetError(error))
                }
            }.startWith(
                Observable.just(
                    Mutation.SetError(null),
                    Mutation.SetBusy(true),
                ),
            )

    /**
     * The provider's return value is cast to a `Single` of `Result` of custom fields. Only the
     * `Single` type is checked at runtime; the generic arguments are not.
     */
    @Suppress("UNCHECKED_CAST")
    private fun loadCustomFields(): Observable<Mutation> =
        (getCustomFieldsUseCase() as Single<Result<List<CustomField>>>)
            .subscribeOn(backgroundScheduler)
            .flatMapObservable { result ->
                result
                    .fold(
                        onSuccess = {
                            Observable.just(Mutation.SetCustomFields(it))
                        },
                        onFailure = {
                            Observable.empty()
                        },
                    )
            }

    /**
     * A typical refresh runs `SetError(null)`, then `SetBusy(true)`, then `SetContactDetails`.
     * This leaves `isBusy` false, `error` null, and contact and lists replaced, while the selected
     * tab and custom fields stay as they were.
     */
    override fun reduce(
        state: State,
        effect: Mutation,
    ): State =
        when (effect) {
            is Mutation.SetBusy -> state.copy(isBusy = effect.isBusy)
            is Mutation.SelectTab -> state.copy(selectedTabIndex = effect.tabIndex)
            is Mutation.SetContactDetails ->
                state.copy(
                    isBusy = false,
                    contact = effect.contact,
                    lists = effect.lists,
                    error = null,
                )
            is Mutation.SetCustomFields -> state.copy(customFields = effect.customFields)
            is Mutation.SetError -> state.copy(isBusy = false, error = effect.throwable)
        }
}
