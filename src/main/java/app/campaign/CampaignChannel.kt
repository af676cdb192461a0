/*
 * Identifies a campaign channel by id, label string resource, optional drawable resource and
 * optional icon, with value equality over all four fields.
 */
package app.campaign

import androidx.annotation.DrawableRes
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import icon.CampaignIcon

class CampaignChannel(
    val id: String,
    @StringRes val labelId: Int,
    @DrawableRes val drawableId: Int?,
    @Nullable val icon: CampaignIcon? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CampaignChannel) return false

        if (id != other.id) return false
        if (labelId != other.labelId) return false
        if (drawableId != other.drawableId) return false
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + labelId.hashCode()
        // A null drawable or icon contributes 0, keeping hashCode consistent with equals, which
        // treats two nulls as equal.
        result = 31 * result + (drawableId?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CampaignChannel(id=$id, labelId=$labelId, drawableId=$drawableId, icon=$icon)"
    }


}
