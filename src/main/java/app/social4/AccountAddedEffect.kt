/*
 * Starts the social sign-in flow for a connect-account effect by launching the activity-result
 * launcher with the effect's authorization URL.
 */
package app.social4

import androidx.activity.result.ActivityResultLauncher
import app.media.SocialAuthContract

class AccountAddedEffect(
    private val launcher: ActivityResultLauncher<SocialAuthContract.Request>,
    private val effect: SocialAccountsViewModel2.SocialAccountEffect.LaunchConnectSocialAccount,
) {
    suspend fun invoke() {
        launcher.launch(SocialAuthContract.Request(effect.authorizationUrl))
    }
}
