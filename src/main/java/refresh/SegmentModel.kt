/*
 * Holds one segment's details as a parcelable value; the dates, count and criteria may be null.
 */
package refresh

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class SegmentModel(
    val accountId: Long,
    val segmentType: Source,
    val name: String,
    val status: RefreshState,
    val segmentCriteria: String?,
    val segmentId: Long,
    val refreshedAt: Date?,
    val count: Int?,
    val createdAt: Date?,
    val editedAt: Date?,
    val updatedAt: Date?
) : Parcelable {
    /**
     * The empty companion object allows extension functions to be declared on
     * SegmentModel.Companion.
     */
    companion object
}
