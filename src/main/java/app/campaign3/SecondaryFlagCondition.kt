/*
 * Same check on a different setting: only "true" in any case matches, while null or other text
 * gives false.
 */
package app.campaign3

import app.account.AccountSetting
import app.drasarel.Filter
import app.drasarel.DrasaRelService

object SecondaryFlagCondition : Filter {
    override fun matches(resolver: DrasaRelService.FeatureResolvers): Boolean {
        return resolver.stringResolver(AccountSetting.suppressEmailAuthDialogs)?.lowercase() == "true"
    }
}
