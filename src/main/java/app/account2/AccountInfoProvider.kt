/*
 * Fetches the customer record through the legacy account service, converts it to AccountInfo,
 * saves that to the account prefs and hands it back as the lambda's value, so
 * ResponseMapper.mapBodySingle can wrap it in a Result inside a Single.
 */
package app.account2

import com.melvevex.account.AccountInfo
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.account.CustomerInfo
import app.api2.ResponseMapper
import app.di.AccountPrefs
import app.api.toAccountInfo
import io.reactivex.rxjava3.core.Single

class AccountInfoProvider(
    private val accountService: AccountServiceLegacy,
    private val userPrefs: AccountPrefs
) : GetAccountSummary {

    override fun invoke(): Single<Result<AccountInfo>> {
        return ResponseMapper.mapBodySingle(accountService.getCustomer()) { customer: CustomerInfo ->
            val accountInfo: AccountInfo = customer.toAccountInfo()
            // The save runs inside the mapping lambda, before the AccountInfo is returned from it.
            userPrefs.saveAccountInfo(accountInfo)
            accountInfo
        }
    }
}
