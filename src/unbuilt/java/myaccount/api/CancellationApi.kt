package myaccount.api

import app.campaigns.create.AccountCancellation
import com.melvevex.appgateway.myaccount.CancelReason
import u80.x_2
import z80.a_2
import z80.f_2
import z80.o_2

interface CancellationApi {

    @f_2("v1/myaccountapi/billing/cancelreasons")
    suspend fun fetchCancelReasons(): x_2<List<CancelReason>>

    /**
     * The response type is Void, so this call returns status only and no body.
     */
    @o_2("v1/myaccountapi/billing/customers/online_cancel")
    suspend fun submitCancellation(
        @a_2 cancellation: AccountCancellation,
    ): x_2<Void>
}
