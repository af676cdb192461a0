/*
 * Suspends while the segment obtained from the source refreshes itself.
 */
package account.settings

suspend fun refreshCoroutine(segmentSource: SegmentSource){
    segmentSource.get().refresh()
}
