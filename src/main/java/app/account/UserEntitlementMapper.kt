package app.account

import com.melvevex.account.UserEntitlement
import com.melvevex.appgateway.product.Entitlement

/**
 * The key is kept as key. A missing allowance leaves total, remaining and used all null.
 */
fun Entitlement.toUserEntitlement(): UserEntitlement {
    return UserEntitlement(
        key = key,
        available = available,
        allowed = allowed,
        allowanceTotal = allowance?.total,
        allowanceRemaining = allowance?.remaining,
        allowanceUsed = allowance?.used
    )
}
