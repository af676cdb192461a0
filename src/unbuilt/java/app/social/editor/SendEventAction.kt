package app.social.editor

import app.social.navigation.SocialPostRoute
import y8.j0_2
import y8.p1_2

class SendEventAction(
    private val navController: p1_2,
    private val message: SocialPostViewModel.MessageKey,
) {
    suspend operator fun invoke() {
        // Opens Preview with no saved post id and the inline content; throws unless message is
        // EventContent.
        j0_2.M(
            navController,
            SocialPostRoute.Preview(
                socialPostId = null,
                inlineContent = (message as SocialPostViewModel.MessageKey.EventContent).content,
            ),
        )
    }
}
