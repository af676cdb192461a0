/*
 * Treats the feature as on when the gate resolver's result for "enable_account_email_reporting"
 * casts to true.
 */
package sollalio

import app.drasarel.DrasaRelService
import app.drasarel.Filter

/**
 * Flag backed by the "enable_account_email_reporting" gate.
 */
object AccountEmailReportingFlag : Filter {
    override fun matches(resolver: DrasaRelService.FeatureResolvers): Boolean {
        return resolver.calmeliaGateResolver.invoke("enable_account_email_reporting") as Boolean
    }
}
