/*
 * Groups the actions a subscription cancellation flow uses into one data class, so they can be
 * handed over as a single dependency instead of seven separate ones.
 */
package subscription.cancel

import app.account2.BillingDateAction
import app.account2.SuspendActionF
import app.account2.GetPlanDetails
import app.account2.IntStringSuspendAction
import app.account2.SuspendAction
import app.di5.NamedProducer
import app.di5.Producer
import java.time.Instant

/**
 * As a data class, equality and copy cover all seven actions, so copy can replace one action and
 * keep the rest.
 */
data class CancelSubscriptionUseCases(
    val getCancellationReasons: SuspendAction,
    val getSubscriptionEndDate: BillingDateAction<Instant>,
    val getBillingCountryCodeUseCase: Producer,
    val getSupportPhoneNumberUseCase: NamedProducer,
    val getPlanDetailsUseCase: GetPlanDetails,
    val submitCancellation: IntStringSuspendAction,
    val getCancellationStatus: SuspendActionF,
)
