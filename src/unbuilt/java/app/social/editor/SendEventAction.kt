/*
 * Navigates to the Preview route, carrying the social post content from the message and no
 * campaign id.
 */
package app.social.editor

import app.social.navigation.SocialPostRoute
import androidx.navigation.NavController

class SendEventAction(
    private val navController: NavController,
    private val message: SocialPostViewModel.MessageKey,
) {
    suspend operator fun invoke() {
        // message must be an EventContent key. Any other subtype throws ClassCastException here,
        // before navigation starts.
        navController.navigate(
            SocialPostRoute.Preview(
                campaignId = null,
                socialPostContentJson = (message as SocialPostViewModel.MessageKey.EventContent).content,
            ),
        )
    }
}
