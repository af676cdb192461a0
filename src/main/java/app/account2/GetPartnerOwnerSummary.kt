package app.account2

import com.melvevex.appgateway.partner.PartnerOwnerSummary

/** Fetches the partner's central-send summary (`v1/partner/centralsend/summary`). */
interface GetPartnerOwnerSummary {
    suspend fun callSuspend(): Result<PartnerOwnerSummary>
}
