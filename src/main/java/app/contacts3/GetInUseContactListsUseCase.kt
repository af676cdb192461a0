/*
 * Adapts getInUseLists to ContactListLoader: load converts each element with toString, so a null
 * element becomes the text "null".
 */
package app.contacts3

import io.reactivex.rxjava3.core.Single

interface GetInUseContactListsUseCase : ContactListLoader {
    fun getInUseLists(ids: List<String>): Single<Result<List<String>>>

    override fun load(list: List<*>): Single<Result<List<String>>> = getInUseLists(list.map { it.toString() })
}
