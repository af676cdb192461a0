package billing.api

import com.melvevex.appgateway.billing.BillingAccount
import u80.x_2
import z80.f_2

/**
 * Calls are suspend functions; each returns its body wrapped in x_2.
 */
internal interface BillingApi {
    @f_2("v1/billing/account")
    suspend fun fetchBillingAccount(): x_2<BillingAccount>

    @f_2("v1/billing/billingdate")
    suspend fun fetchBillingDate(): x_2<Long>
}
