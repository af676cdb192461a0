/*
 * Pairs a network id with its content, built from either share or follow icons.
 */
package app.sytaren

import android.os.Parcelable
import app.layout.SocialFollowBlock
import app.layout.SocialShareComponent
import kotlinx.parcelize.Parcelize

@Parcelize
data class EditableSocialItem(val networkId:  String, val content:  String) : Parcelable {
    constructor(icon: SocialShareComponent.Icon) : this(icon.id, icon.content)

    /**
     * Follow icons supply their link URI with any leading "mailto:" removed.
     */
    constructor(icon: SocialFollowBlock.Icon2) : this(icon.id, icon.link.uri.removePrefix("mailto:"))
}
