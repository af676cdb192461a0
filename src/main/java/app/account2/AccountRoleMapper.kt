/*
 * Translates an access Level into the matching AccountRole, from LevelOne as account owner to
 * LevelUnknown as Unknown.
 */
package app.account2

import app.account.AccountRole
import app.account.Level

fun Level.toAccountRole(): AccountRole =
    when (this) {
        Level.LevelOne -> AccountRole.AccountOwner
        Level.LevelTwo -> AccountRole.AccountManager
        Level.LevelThree -> AccountRole.CampaignCreator
        Level.LevelUnknown -> AccountRole.Unknown
    }
