/*
 * Drives a picker in which the user chooses contact lists or a segment, following an action,
 * mutation and reduced-state cycle. On construction it subscribes to the contact-list and segment
 * streams and pushes each result into actions. handleAction turns each action into mutations, and
 * reduce folds those mutations into State. Refresh and new-list creation reload only the data for
 * the current mode: segments when segmentPicker is set, and contact lists otherwise. SetBusy(true)
 * marks the start of a load, and the matching update mutation clears it.
 */
package contact.picker

import app.address.ContactListDetails
import app.address.ContactListSummary
import app.address.toContactListSummary
import com.melvevex.appgateway.contacts.ContactList
import app.config.CompositeConfigSource
import app.contacts3.GetContactListsUseCase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import refresh.GetSegmentsUseCase
import refresh.SegmentModel
import refresh.Source
import app.base.BaseViewModel
import io.reactivex.rxjava3.core.Single
import java.util.Optional

class SegmentPickerViewModel(
    private val remoteParameters: CompositeConfigSource,
    private val getSegments: GetSegmentsUseCase,
    private val getContactListsUseCase: GetContactListsUseCase,
    initialState: State,
    private val backgroundScheduler: Scheduler = Schedulers.io()
) : BaseViewModel<SegmentPickerViewModel.Action,
        SegmentPickerViewModel.Mutation,
        SegmentPickerViewModel.State,
        SegmentPickerViewModel.Effect>(initialState) {

    data class State(
        val segmentPicker: Boolean,
        val contactLists: List<ContactListSummary> = emptyList(),
        val segments: List<SegmentModel> = emptyList(),
        val isBusy: Boolean = false,
        val selectedContactLists: Set<String> = emptySet(),
        val selectedSegmentId: Long? = null
    ) {
        /**
         * Keeps the order of contactLists and drops selected ids that are not in the current
         * lists. For example, a selection of {"a","x"} over lists [a,b] yields [a].
         */
        val selectedContacts get() =
            contactLists.filter { it.contactListId in selectedContactLists }
    }

    sealed class Action {
        object Submit : Action()
        object Refresh : Action()
        object Dismiss : Action()
        data class ContactListSelected(
            val contactList: ContactListSummary,
            val selected: Boolean
        ) : Action()
        data class SegmentSelected(val segment: SegmentModel?) : Action()
        data class OnNewContactListCreated(val contactList: ContactListDetails) : Action()
        data class UpdateContactLists(val contactLists: List<ContactListSummary>) : Action()
        data class UpdateSegments(val segments: List<SegmentModel>) : Action()
    }

    sealed class Mutation {
        data class SetBusy(val isBusy: Boolean) : Mutation()
        data class UpdateSelectedContactList(
            val contactList: ContactListSummary,
            val selected: Boolean
        ) : Mutation()
        data class UpdateSelectedSegment(val segment: SegmentModel?) : Mutation()
        data class UpdateSegments(val segments: List<SegmentModel>) : Mutation()
        data class UpdateContactLists(val lists: List<ContactListSummary>) : Mutation()
        data class AutoSelectNewlyCreatedContactList(val contactListId: String) : Mutation()
    }

    sealed class Effect {
        data class OpenWebUrl(val url: String) : Effect()
    }

    /**
     * Submit is put before the merged data, so the state becomes busy before any list or segment
     * arrives. A failed segment load is mapped to an empty Optional and produces no action, so
     * only a contact-list emission clears busy in that case.
     */
    init {
        Observable.merge<Action>(
            getContactListsUseCase.filter(null, true).map(::contactListsToAction),
            getSegments.segments(listOf(Source.USER, Source.PREBUILT))
                .mapOptional { Optional.ofNullable(resultToSegmentsAction(it)) }.toObservable()
        )
            .subscribeOn(backgroundScheduler)
            .startWithItem(Action.Submit)
            .subscribe(actions::accept)
            .addTo(disposables)
    }

    /**
     * Each action maps to zero or more mutations. Only Refresh and OnNewContactListCreated do I/O.
     */
    override fun handleAction(action: Action): Observable<Mutation> = when (action) {
        is Action.UpdateContactLists -> Observable.just(
            Mutation.UpdateContactLists(action.contactLists)
        )
        is Action.UpdateSegments -> Observable.just(
            Mutation.UpdateSegments(action.segments)
        )
        is Action.ContactListSelected ->
            Observable.just(
                Mutation.UpdateSelectedContactList(action.contactList, action.selected)
            )
        is Action.SegmentSelected ->
            Observable.just(Mutation.UpdateSelectedSegment(action.segment))
        is Action.Submit -> Observable.just(Mutation.SetBusy(true))
        is Action.Refresh -> loadSelectionData()
        is Action.OnNewContactListCreated -> Observable.merge(
            loadSelectionData(),
            Observable.just(Mutation.AutoSelectNewlyCreatedContactList(action.contactList.id))
        )
        is Action.Dismiss -> {
            // Changes no state. It only emits the effect, and it fails if the URL key is missing
            // because of the !! in segmentInfoUrl.
            emit(Effect.OpenWebUrl(segmentInfoUrl()))
            Observable.empty()
        }
    }

    override fun reduce(state: State, mutation: Mutation) = when (mutation) {
        is Mutation.UpdateSelectedContactList -> {
            // Works on a copy, so the set held by the previous State is never changed in place.
            // Adding an id that is already selected, or removing one that is absent, has no
            // effect.
            val next = state.selectedContactLists.toMutableSet().apply {
                val id = mutation.contactList.contactListId
                if (mutation.selected) add(id) else remove(id)
            }
            state.copy(selectedContactLists = next.toSet())
        }
        is Mutation.UpdateSelectedSegment ->
            state.copy(selectedSegmentId = mutation.segment?.segmentId)
        is Mutation.SetBusy -> state.copy(
            isBusy = mutation.isBusy
        )
        is Mutation.UpdateContactLists -> state.copy(
            isBusy = false,
            contactLists = mutation.lists
        )
        is Mutation.UpdateSegments -> state.copy(
            isBusy = false,
            segments = mutation.segments
        )
        is Mutation.AutoSelectNewlyCreatedContactList ->
            state.copy(selectedContactLists = state.selectedContactLists.toMutableSet().apply {
                add(mutation.contactListId)
            }.toSet())
    }

    private fun loadSelectionData(): Observable<Mutation> {
        // The mode is read when the action is handled, so a later change to segmentPicker affects
        // only later reloads.
        return if (currentState.segmentPicker) {
            // Single.flatMapObservable turns the one result into its mutation. A failure inside
            // the Result becomes SetBusy(false), not an error.
            getSegments.segments(listOf(Source.USER, Source.PREBUILT))
                .subscribeOn(backgroundScheduler)
                .flatMapObservable(::resultToSegmentsMutation)
                .startWith(Observable.just(Mutation.SetBusy(true)))
        } else {
            getContactListsUseCase.filter(null, true)
                .subscribeOn(backgroundScheduler)
                .flatMap(::contactListsToMutation)
                .startWith(Observable.just(Mutation.SetBusy(true)))
        }
    }

    /** The segments use case hands its results over untyped: each is a [Result] of the segments. */
    @Suppress("UNCHECKED_CAST")
    private fun GetSegmentsUseCase.segments(sources: List<Source>) = build(sources) as Single<Result<List<SegmentModel>>>

    /**
     * Reads the URL from remote config each time Dismiss is handled. !! throws when the source
     * returns null.
     */
    private fun segmentInfoUrl() = remoteParameters.getString("segment_info_url")!!

    /**
     * Maps each emitted ContactList batch to summaries for the init stream, which feeds actions.
     */
    private fun contactListsToAction(contactLists: List<ContactList>) =
        Action.UpdateContactLists(contactLists.map(ContactList::toContactListSummary))

    /**
     * Same mapping as contactListsToAction, but returned as a mutation for the reload path, which
     * skips the action step.
     */
    private fun contactListsToMutation(lists: List<ContactList>): ObservableSource<Mutation> =
        Observable.just(
            Mutation.UpdateContactLists(lists.map(ContactList::toContactListSummary))
        )

    // Yields null when the segments could not be loaded.
    private fun resultToSegmentsAction(result: Result<List<SegmentModel>>) =
        result.getOrNull()?.let { Action.UpdateSegments(it) }

    /**
     * A failure leaves the existing segments in place and only clears the busy flag. A success
     * replaces the whole list, and that also clears busy in reduce.
     */
    private fun resultToSegmentsMutation(result: Result<List<SegmentModel>>): ObservableSource<Mutation> =
        if (result.isSuccess) {
            Observable.just(Mutation.UpdateSegments(result.getOrDefault(emptyList())))
        } else {
            Observable.just(Mutation.SetBusy(false))
        }
}
