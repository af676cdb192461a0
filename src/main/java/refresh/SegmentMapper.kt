/*
 * Converts gateway segments into local SegmentModel values. Fields are copied directly, and the
 * status and type enums are translated by name.
 */
package refresh

import com.melvevex.appgateway.segments.Segment
import com.melvevex.appgateway.segments.SegmentStatus
import com.melvevex.appgateway.segments.SegmentType

fun Segment.toSegmentModel() = SegmentModel(
    accountId = accountId,
    segmentType = segmentType.toLocalType(),
    name = name,
    status = status.toLocalStatus(),
    segmentCriteria = segmentCriteria,
    segmentId = segmentId,
    refreshedAt = refreshedAt,
    count = count,
    createdAt = createdAt,
    editedAt = editedAt,
    updatedAt = updatedAt
)

/**
 * Maps each status to the RefreshState of the same name. Since there is no else branch, a new
 * SegmentStatus constant will not compile until it is mapped here.
 */
fun SegmentStatus.toLocalStatus() = when (this) {
    SegmentStatus.REFRESHED -> RefreshState.REFRESHED
    SegmentStatus.UNREFRESHED -> RefreshState.UNREFRESHED
    SegmentStatus.EXECUTING -> RefreshState.EXECUTING
    SegmentStatus.DELETED -> RefreshState.DELETED
    SegmentStatus.ERROR -> RefreshState.ERROR
    SegmentStatus.UNKNOWN -> RefreshState.UNKNOWN
}

/**
 * Only USER and PREBUILT exist to map, and this function is visible only in this file.
 */
private fun SegmentType.toLocalType() = when (this) {
    SegmentType.USER -> Source.USER
    SegmentType.PREBUILT -> Source.PREBUILT
}
