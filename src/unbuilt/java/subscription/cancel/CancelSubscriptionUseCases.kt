package subscription.cancel

import app.account2.GetCancellationStatusUseCase
import app.account2.GetPlanDetailsUseCase
import app.account2.GetSubscriptionEndDateUseCase
import app.account2.IntStringSuspendAction
import app.account2.SuspendAction
import app.di5.NamedProducer
import app.di5.Producer

/**
 * Groups the actions the cancel-subscription flow needs. As a data class, two instances are equal
 * when every held action is equal.
 */
data class CancelSubscriptionUseCases(
    val getCancellationReasons: SuspendAction,
    val getSubscriptionEndDate: GetSubscriptionEndDateUseCase,
    val getBillingCountryCodeUseCase: Producer,
    val getSupportPhoneNumberUseCase: NamedProducer,
    val getPlanDetailsUseCase: GetPlanDetailsUseCase,
    val submitCancellation: IntStringSuspendAction,
    val getCancellationStatus: GetCancellationStatusUseCase,
)
