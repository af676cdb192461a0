/*
 * Invoked with a list id and two delete flags, it yields an Activity wrapped in a Result.
 */
package app.contacts3

import com.melvevex.appgateway.contacts.Activity
import io.reactivex.rxjava3.core.Single

interface DeleteContactListUseCase : FilteredListProvider {
    override operator fun invoke(contactListId: String, deleteContacts: Boolean, permanentDelete: Boolean): Single<Result<Activity>>
}
