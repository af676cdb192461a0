package app.service

import app.compose.FooterInfo
import io.reactivex.rxjava3.core.Single

/** Saves the account's footer: its organization name and physical address, added when [create]'s addressExist is false. */
interface ServiceFactory {
    fun create(footerInfo: FooterInfo, addressExist: Boolean): Single<Result<Unit>>
}
