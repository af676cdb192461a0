/*
 * Hosts an AccountDetailsViewModel inside an Android ViewModel. Every constructor argument goes
 * straight through, in the same order, to a single AccountDetailsViewModel that is built at
 * construction, exposed as state and kept for this holder's lifetime.
 */
package app.accountdetails

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.account.Level
import app.account2.SuspendActionF
import app.account2.GetPlanDetails
import app.account2.UserRolesAction
import app.account2.StringPairTaskCall
import app.account2.StringTaskCall
import app.account2.TaskInvoker
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService

/**
 * ViewModel responsible for Account Details.
 */
class AccountDetailsViewModel2(
    getUserUseCase: TaskInvoker,
    updateBasicUserDetailsUseCase: StringPairTaskCall,
    updateBasicCustomerInfoUseCase: StringTaskCall,
    remoteParameters: CompositeConfigSource,
    drasaRel: DrasaRelService,
    getPlanDetailsUseCase: GetPlanDetails,
    getUserRolesUseCase: UserRolesAction<List<Level>>,
    getCancellationStatusUseCase: SuspendActionF,
    analytics: CompositeAnalytics,
    initialState: AccountDetailsViewModel.State,
    ) : ViewModel() {

    /**
     * Arguments are positional, so their order must follow AccountDetailsViewModel's parameter
     * list. initialState is only handed on and never read here.
     */
    val state = AccountDetailsViewModel(
    getUserUseCase,
    updateBasicUserDetailsUseCase,
    updateBasicCustomerInfoUseCase,
    remoteParameters,
    drasaRel,
    getPlanDetailsUseCase,
    getUserRolesUseCase,
    getCancellationStatusUseCase,
    analytics,
    initialState)
}
