/*
 * Maps numeric role codes to roles; 1 to 3 pick a role, and null or any other code gives Unknown.
 */
package app.account

enum class AccountRole {
    AccountOwner, AccountManager, CampaignCreator, Unknown;

    companion object {
        fun fromCode(code: Int?): AccountRole = when (code) {
            1 -> AccountOwner
            2 -> AccountManager
            3 -> CampaignCreator
            else -> Unknown
        }
    }
}
