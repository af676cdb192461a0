package deeplink

import io.branch.indexing.BranchUniversalObject

/**
 * The link data Branch delivered (`$deeplink_path`, `~campaign`, `~channel`, …) as analytics
 * properties; null when the link carried none.
 */
fun BranchUniversalObject.toAnalyticsProperties(): Map<String, Any?>? =
    contentMetadata?.customMetadata?.takeIf { it.isNotEmpty() }?.toMap()
