/*
 * Describes one network target by resource ids, tint and post limits, and maps its network type to
 * a label resource.
 */
package app.social.editor

import app.social.ui.ResourceIdTable
import com.melvevex.toolkit.model.SocialNetwork
import androidx.compose.ui.graphics.Color

data class Platform(
    val nameId: Int,
    val iconId: Int,
    val imagePlaceholderMessageId: Int,
    val type: SocialNetwork,
    val tint: Color = Color.Unspecified,
    val maxChars: Int = -1,
    val maxImages: Int = 30,
) {
    fun getLabelResId(): Int =
        when (type) {
            SocialNetwork.FACEBOOK -> ResourceIdTable.facebookLabel
            SocialNetwork.INSTAGRAM, SocialNetwork.INSTAGRAM_NATIVE -> ResourceIdTable.instagramLabel
            SocialNetwork.LINKEDIN -> ResourceIdTable.linkedinLabel
            SocialNetwork.TWITTER, SocialNetwork.UNKNOWN -> ResourceIdTable.twitterLabel
        }
}
