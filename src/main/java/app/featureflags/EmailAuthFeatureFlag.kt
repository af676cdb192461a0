package app.featureflags

import app.account.AccountSetting
import app.drasarel.DrasaRelService
import app.drasarel.Filter

/** On when the account's settings suppress the email authentication dialogs (banner and overlays). */
object EmailAuthFeatureFlag : Filter {
    override fun matches(resolvers: DrasaRelService.FeatureResolvers): Boolean =
        resolvers.stringResolver(AccountSetting.suppressEmailAuthDialogs)?.lowercase() == "true"
}
