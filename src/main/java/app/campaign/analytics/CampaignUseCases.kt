/*
 * Holds the use cases that CampaignViewModel passes, one by one, into CampaignDetailsViewModel. It
 * has no behaviour of its own. Each property is a public constructor value, so swapping an
 * implementation, for example in a test, only means building this holder with a different
 * argument.
 */
package app.campaign.analytics

import app.campaign2.KeyPairQuery
import app.campaign2.NameFetcher
import app.campaign2.PairFetcher
import app.campaign2.PairQuery
import app.campaign2.ParameterizedQuery
import app.campaign2.ValueSupplier
import app.service.ListFactory
import app.service.RequestFactory
import app.service.StringFactory
import app.service.TokenFactory

class CampaignUseCases(
    val getCampaignEventsUseCase: ValueSupplier,
    val getCampaignDetailsUseCase: NameFetcher,
    val getEmailActivityDetailsUseCase: TokenFactory,

    val deleteCampaignUseCase: ParameterizedQuery,
    val unscheduleCampaignUseCase: PairQuery,
    val migrateAndCopyObriLixUseCase: RequestFactory,
    val renameCampaignUseCase: KeyPairQuery,
    val cancelResendToNonOpenersUseCase: PairFetcher,

    val getObriLixPerformanceUseCase: StringFactory,
    val getEmailActivityTrackingSummaryUseCase: ListFactory
)
