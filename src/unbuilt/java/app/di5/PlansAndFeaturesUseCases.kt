package app.di5

import app.account2.SuspendActionL
import app.account2.SuspendActionX

/**
 * Bundles the plans-and-features dependencies so they can be injected as one value.
 */
data class PlansAndFeaturesUseCases(
    val loadPlansAndFeaturesData: PlanLookup,
    val getBillingCountryCode: Producer,
    val getPlanDetails: SuspendActionL,
    val getUserRoles: SuspendActionX,
    val planAndFeatureCTA: RemoteSource,
    val getSupportPhoneNumber: NamedProducer,
    val getPlayStoreCountryCode: Resolver
)
