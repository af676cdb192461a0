package common

import com.melvevex.account.BasicUserInfo

/** The name the signed-in user goes by ("first last"), or null when the profile has none. */
fun organizationNameOf(info: BasicUserInfo): String? =
    listOfNotNull(info.firstName, info.lastName).joinToString(" ").trim().ifBlank { null }
