/*
 * Parcelable pairing of an editor profile with its network. selected is mutable, so toggling it
 * changes the shared instance in every list holding it.
 */
package social.picker

import android.os.Parcelable
import app.social.mapping.EditorSocialProfile
import com.melvevex.toolkit.model.SocialNetwork
import kotlinx.parcelize.Parcelize

@Parcelize
data class SocialProfileForPost(
    val profile: EditorSocialProfile,
    val network: SocialNetwork,
    var selected: Boolean = false
) : Parcelable {
    companion object
}
