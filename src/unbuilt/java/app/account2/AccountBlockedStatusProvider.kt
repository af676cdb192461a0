package app.account2

import app.account3.AccountBlockedApi
import app.api2.ResponseMapper
import com.melvevex.appgateway.system.AccountBlockedStatus
import io.reactivex.Single

class AccountBlockedStatusProvider(
    private val systemService: AccountBlockedApi,
) : CreateContactListUseCase {

    override fun invoke(): Single<Result<AccountBlockedStatus>> =
        ResponseMapper.mapBodySingle(systemService.getAccountBlocked()) { it.toDomain() }

    /**
     * Identity mapping: the gateway value is returned unchanged.
     */
    private fun AccountBlockedStatus.toDomain(): AccountBlockedStatus = this
}
