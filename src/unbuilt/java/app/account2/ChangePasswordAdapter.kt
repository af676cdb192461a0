package app.account2

import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.account.ChangePassword

class ChangePasswordAdapter(authService: AccountServiceLegacy): ChangePasswordCall {
    private val legacyAccountService = authService

    /**
     * The legacy service's result is returned as is, with no mapping.
     */
    override fun changePassword(payload: ChangePassword): xy.t_2<Any> {
        return legacyAccountService.changePassword(payload)
    }
}
