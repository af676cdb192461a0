package app.campaign2

import com.melvevex.drasarel.FeatureAllowance
import io.reactivex.rxjava3.core.Single

/** The email send allowance left on the account (DrasaRel), which send and schedule check. */
interface GetEmailSendAllowanceUseCase {
    operator fun invoke(): Single<Result<FeatureAllowance>>
}
