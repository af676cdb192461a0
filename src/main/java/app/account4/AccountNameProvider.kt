/*
 * Supplies a string on demand: the companyLogo of the current account info, or null when there is
 * none.
 */
package app.account4

import account2.UserAccountInfoManager
import app.util.function.StringSupplier

class AccountNameProvider(
    private val userAccountInfoManager: UserAccountInfoManager
) : StringSupplier {

    override fun invoke(): String? {
        return userAccountInfoManager.getAccountInfo()?.companyLogo
    }
}
