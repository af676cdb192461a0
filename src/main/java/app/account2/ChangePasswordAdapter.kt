/*
 * Adapts the legacy account service to ChangePasswordCall by passing each payload straight through
 * and returning its Single of the raw response.
 */
package app.account2

import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.account.ChangePassword
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

class ChangePasswordAdapter(authService: AccountServiceLegacy): ChangePasswordCall {
    private val legacyAccountService = authService

    override fun changePassword(payload: ChangePassword): Single<Response<Void>> {
        return legacyAccountService.changePassword(payload)
    }
}
