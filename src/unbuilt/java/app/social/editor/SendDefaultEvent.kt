package app.social.editor

import app.social.navigation.SocialPostRoute
import y8.j0_2
import y8.p1_2

class SendDefaultEvent(
    private val navController: p1_2,
) {
    /**
     * Always navigates to ConnectAccounts and reads no message key.
     */
    suspend operator fun invoke() {
        j0_2.M(
            navController,
            SocialPostRoute.ConnectAccounts,
        )
    }
}
