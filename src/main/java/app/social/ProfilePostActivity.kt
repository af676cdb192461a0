/*
 * Describes one profile's post within a campaign activity, with value equality over all eleven
 * properties. equals and hashCode use the same fields, so instances act as set and map keys.
 * toString prints the properties as a multi-line block. The nested class only groups the column
 * adapters for the network, status and status-date columns.
 */
package app.social

import com.melvevex.toolkit.model.SocialNetwork
import com.squareup.sqldelight.ColumnAdapter
import java.util.Date

class ProfilePostActivity(
        val campaignActivityId: String,
        val campaignId: String,
        val postContentId: String,
        val profileId: String,
        val profileName: String,
        val network: SocialNetwork,
        val networkPostId: String?,
        val imageUrl: String?,
        val campaignActivityStatus: ActivityStatus,
        val campaignActivityStatusDate: Date?,
        val postUrl: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ProfilePostActivity) return false

        // Nullable fields compare equal only when both are null or both hold equal values, so two
        // activities that differ only in status date are unequal.
        return campaignActivityId == other.campaignActivityId &&
                campaignId == other.campaignId &&
                postContentId == other.postContentId &&
                profileId == other.profileId &&
                profileName == other.profileName &&
                network == other.network &&
                networkPostId == other.networkPostId &&
                imageUrl == other.imageUrl &&
                campaignActivityStatus == other.campaignActivityStatus &&
                campaignActivityStatusDate == other.campaignActivityStatusDate &&
                postUrl == other.postUrl
    }

    /**
     * Mixes the same fields as equals, in the same order, with the 31-multiplier pattern; a null
     * field adds 0, so equal objects always hash equally.
     */
    override fun hashCode(): Int {
        var result = campaignActivityId.hashCode()
        result = 31 * result + campaignId.hashCode()
        result = 31 * result + postContentId.hashCode()
        result = 31 * result + profileId.hashCode()
        result = 31 * result + profileName.hashCode()
        result = 31 * result + network.hashCode()
        result = 31 * result + (networkPostId?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + campaignActivityStatus.hashCode()
        result = 31 * result + (campaignActivityStatusDate?.hashCode() ?: 0)
        result = 31 * result + (postUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // trimMargin drops the blank first line and strips each line up to its leading '|', so the
        // output starts at "ProfilePostActivity [".
        return """
            |ProfilePostActivity [
            |  campaignActivityId: $campaignActivityId
            |  campaignId: $campaignId
            |  postContentId: $postContentId
            |  profileId: $profileId
            |  profileName: $profileName
            |  network: $network
            |  networkPostId: $networkPostId
            |  imageUrl: $imageUrl
            |  campaignActivityStatus: $campaignActivityStatus
            |  campaignActivityStatusDate: $campaignActivityStatusDate
            |  postUrl: $postUrl""".trimMargin()
    }

    class ProfilePostActivityAdapters(private val networkAdapter: ColumnAdapter<*, *>,
                                      private val campaignActivityStatusAdapter: ColumnAdapter<*, *>,
                                      private val campaignActivityStatusDateAdapter: ColumnAdapter<*, *>)
}
