/*
 * Immutable, parcelable value holding one social profile's ids, network and display fields, so it
 * can travel between Android components.
 */
package app.social.mapping

import android.os.Parcelable
import com.melvevex.toolkit.model.SocialNetwork
import kotlinx.parcelize.Parcelize

/**
 * Representation of the social profile for the editor
 */
@Parcelize
data class EditorSocialProfile(
    val profileId: String,
    val accountId: Long?,
    val network: SocialNetwork,
    val networkProfileId: String,
    val networkUserId: String,
    val name: String?,
    val imageUrl: String?,
    val connected: Boolean?,
    val url: String?,
    val accessible: Boolean?,
    val accountUserName: String?,
) : Parcelable {

    /**
     * Empty companion gives extension functions a static-style place to attach.
     */
    companion object
}
