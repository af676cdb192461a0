/*
 * Converts a gateway Entitlement into a FeatureAllowance, copying key and flags and flattening the
 * optional allowance. A missing allowance gives null totals and unlimited false.
 */
package app.drasarel

import com.melvevex.appgateway.product.Entitlement
import com.melvevex.drasarel.FeatureAllowance

fun Entitlement.toFeatureAllowance(): FeatureAllowance {
    return FeatureAllowance(
        key = key,
        available = available,
        allowed = allowed,
        allowanceTotal = allowance?.total,
        allowanceRemaining = allowance?.remaining,
        unlimited = allowance?.unlimited ?: false
    )
}
