package app.socialscreen

/** What the social accounts screen shows in place of its list. */
object SocialAccountsScreen {
    enum class EmptyState { NoAccounts }
}
