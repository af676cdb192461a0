/*
 * Fetches segments of the requested sources from SegmentApi and converts each returned segment
 * into a SegmentModel.
 */
package refresh

import app.api2.ItemList
import app.api2.mapBodySingle
import app.segments.SegmentApi
import com.melvevex.appgateway.segments.SegmentCollection
import io.reactivex.rxjava3.core.Single

class SegmentListRepository(
    private val segmentService: SegmentApi
) : GetSegmentsUseCase {
    private fun SegmentCollection.toSegmentModels() = segments.map { it.toSegmentModel() }

    override fun build(segmentTypes: List<Source>): Single<Result<List<SegmentModel>>> {
        // Sends each Source by its lowercased enum name; for example, PREBUILT becomes "prebuilt".
        val segmentTypeList = segmentTypes.map { it.name.lowercase() }
        return segmentService.getSegments(
            type = ItemList(segmentTypeList)
        ).mapBodySingle {
            // Each segment in the response collection goes through toSegmentModel, in order.
            it.toSegmentModels()
        }
    }
}
