package app.campaign2

import io.reactivex.rxjava3.core.Single

/**
 * Tells whether a campaign with the given name already exists.
 */
interface CreateContactListUseCase {
    fun exists(campaignName: String): Single<Boolean>
}
