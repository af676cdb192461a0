package app.contacts3

import io.reactivex.rxjava3.core.Single

interface GetInUseContactListsUseCase {
    fun getInUseLists(ids: List<String>): Single<Result<List<String>>>
}
