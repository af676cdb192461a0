package app.contacts3

import app.address.BasicDeviceContactInfo
import io.reactivex.rxjava3.core.Single

/**
 * Looks up the phone's contacts whose email or name holds the key; the result arrives through a Single.
 */
interface ContactLookup {
    fun lookup(key: String?): Single<Result<List<BasicDeviceContactInfo>>>
}
