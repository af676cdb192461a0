/*
 * Groups the plan, country, role, call-to-action and support-number dependencies into a single
 * value for plans-and-features consumers.
 */
package app.di5

import app.account2.GetPlanDetails
import app.account.Level
import app.account2.UserRolesAction

data class PlansAndFeaturesUseCases(
    val loadPlansAndFeaturesData: PlanLookup,
    val getBillingCountryCode: Producer,
    val getPlanDetails: GetPlanDetails,
    val getUserRoles: UserRolesAction<List<Level>>,
    val planAndFeatureCTA: RemoteSource,
    val getSupportPhoneNumber: NamedProducer,
    val getPlayStoreCountryCode: Resolver
)
