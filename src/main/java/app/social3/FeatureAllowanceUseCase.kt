/*
 * Loads the feature allowance by passing a new ShortFormVideoAccessCheck to
 * DrasaRelService.checkAllowance and wraps it in a Result, so a null allowance becomes an
 * IllegalStateException failure rather than a null success.
 */
package app.social3

import app.access.ShortFormVideoAccessCheck
import app.drasarel.DrasaRelService
import com.melvevex.drasarel.FeatureAllowance

/**
 * FeatureAllowanceUseCase
 *
 * Queries DrasaRelService using ShortFormVideoAccessCheck.
 * Fails when no allowance is returned.
 */
class FeatureAllowanceUseCase(
    private val drasaRel: DrasaRelService
) : LoadCallback {

    override suspend fun load(): Result<FeatureAllowance> {
        val allowance = drasaRel.checkAllowance(ShortFormVideoAccessCheck())
        return if (allowance != null) {
            Result.success(allowance)
        } else {
            Result.failure(IllegalStateException("Feature allowance not found"))
        }
    }
}
