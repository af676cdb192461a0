package app.di5

import app.account2.SuspendActionL
import app.account.Level
import app.account2.UserRolesAction

/**
 * Bundles the plans-and-features dependencies so they can be injected as one value.
 */
data class PlansAndFeaturesUseCases(
    val loadPlansAndFeaturesData: PlanLookup,
    val getBillingCountryCode: Producer,
    val getPlanDetails: SuspendActionL,
    val getUserRoles: UserRolesAction<List<Level>>,
    val planAndFeatureCTA: RemoteSource,
    val getSupportPhoneNumber: NamedProducer,
    val getPlayStoreCountryCode: Resolver
)
