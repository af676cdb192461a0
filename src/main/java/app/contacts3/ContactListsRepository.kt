/*
 * Fetches every active contact list by walking cursor-based pages, then optionally drops lists
 * without members and sorts the rest by name. A BehaviorSubject of page requests drives the loop:
 * each response handler either pushes the next page request or completes the subject, so toList
 * emits only after the last page has arrived.
 */
package app.contacts3

import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.api2.ItemList
import app.api2.extractCursor
import app.contacts2.ListStatusFilter
import app.util2.AppLog
import app.util2.RetryWithBackoffSingle
import com.melvevex.appgateway.contacts.ContactList
import com.melvevex.appgateway.contacts.ContactListCollection
import com.melvevex.appgateway.contacts.ContactsApi
import retrofit2.Response
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class ContactListsRepository(
    private val contactService: ContactsApi
) : GetContactListsUseCase {

    /**
     * Get active contact lists using cursor-based pagination.
     *
     * Implements non-blocking pagination with retry logic for individual page requests.
     * Automatically paginates through all results (max 500 items per page).
     *
     * @param listIds Restrict results to these list IDs, or null for no restriction
     * @param withMembersOnly If true, return only lists with at least one membership
     */
    override fun filter(listIds: List<String>?, withMembersOnly: Boolean): Observable<List<ContactList>> {
        // Seeded with the first-page request, so subscribing starts the walk without a separate
        // trigger.
        val pageRequests = BehaviorSubject.createDefault(
            contactService.getContactLists(
                500,
                false,
                ListStatusFilter.ACTIVE,
                true,
                listIds = listIds?.let { ItemList(it) }
            ).retryWhen(RetryWithBackoffSingle(3, delayMillis = 300)))

        return pageRequests
            .flatMap { it.toObservable() }
            .map { response -> handlePagedResponse(pageRequests, response) }
            .flatMapIterable { page -> page }
            .toList()
            .map { lists -> filterAndSort(withMembersOnly, lists) }
            .toObservable()
    }

    /**
     * A failed response or missing body completes the subject and contributes no lists, which ends
     * the walk early while pages already collected are still returned.
     */
    private fun handlePagedResponse(pageRequests: BehaviorSubject<Single<Response<ContactListCollection>>>, response: Response<ContactListCollection>): List<ContactList> {
        if (!response.isSuccessful) {
            AppLog.error("Failed to get a page of folders")
            pageRequests.onComplete()
            return emptyList()
        }

        val folders = response.body()
        if (folders == null) {
            pageRequests.onComplete()
            return emptyList()
        }

        val nextCursor = folders.links?.extractCursor()
        // A null or empty cursor marks the last page, and completing here lets toList emit;
        // otherwise the next page request is pushed into the subject, where flatMap picks it up
        // and subscribes to it.
        if (nextCursor.isNullOrEmpty()) {
            pageRequests.onComplete()
        } else {
            pageRequests.onNext(contactService
                .getContactListsByCursor(nextCursor).retryWhen(RetryWithBackoffSingle(3, delayMillis = 300)))
        }
        return folders.lists
    }

    private fun filterAndSort(withMembersOnly: Boolean, allLists: List<ContactList>): List<ContactList> =
        allLists.run {
            if (withMembersOnly) filter { it.membershipCount > 0 } else this
        }.sortedWith(ContactListNameComparator())

    private class ContactListNameComparator : Comparator<ContactList> {
        override fun compare(l1: ContactList, l2: ContactList): Int {
            // sort case-insensitive
            val name1 = l1.name.lowercase()
            val name2 = l2.name.lowercase()
            return name1.compareTo(name2)
        }
    }

    companion object {
        const val MAX_CONCURRENT_PAGES = 8
    }
}
