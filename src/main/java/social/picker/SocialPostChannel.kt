/*
 * Pairs a channel-name string resource with the profiles listed under it.
 */
package social.picker

import androidx.annotation.StringRes

data class SocialPostChannel(@StringRes val channelName: Int, val profileList: List<SocialProfileForPost>) {
    companion object
}
