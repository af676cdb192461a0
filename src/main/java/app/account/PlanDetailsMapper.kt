/*
 * Converts a gateway PlanDetails into a PlanInfo. Top-level fields are copied as they are, and
 * currentPlan is flattened into id, type and description, all three null when currentPlan is null.
 */
package app.account

import com.melvevex.appgateway.product.PlanDetails

fun PlanDetails.toPlanInfo(): PlanInfo {
    val plan = this
    return PlanInfo(
        status = plan.status,
        campaignTypesAvailable = plan.campaignTypesAvailable,
        trialExpirationDate = plan.trialExpirationDate,
        trialEndDate = plan.trialEndDate,
        planGroupId = plan.planGroupId,
        currentPlanId = plan.currentPlan?.id,
        currentPlanType = plan.currentPlan?.type,
        currentPlanDescription = plan.currentPlan?.description
    )
}
