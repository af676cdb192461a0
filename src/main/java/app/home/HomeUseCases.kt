/*
 * Groups the account, contacts, campaign, settings and user-info operations the home screen needs,
 * so they travel as one constructor argument.
 */
package app.home

import account2.UserInfoProvider
import app.account2.GetAccountEmailAddresses
import app.account2.GetAccountSummary
import app.account2.SendVerificationEmail
import app.campaign2.PageFetcher
import app.contacts3.ProviderSupplier
import app.settings.AccountSettings

/**
 * HomeViewModel reads each property once and passes it on to HomeViewModel2 under a different
 * parameter name.
 */
class HomeUseCases(
    val getAccountSummaryInfoUseCase: GetAccountSummary,
    val getAccountEmailAddressesUseCase: GetAccountEmailAddresses,
    val sendVerificationEmailUseCase: SendVerificationEmail,
    val getActiveContactsCountUseCase: ProviderSupplier,
    val getCampaignsUseCase: PageFetcher,
    val homeSettingsUseCase: AccountSettings,
    val getBasicUserInfo: UserInfoProvider,
)
