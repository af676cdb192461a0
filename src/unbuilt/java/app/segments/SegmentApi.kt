package app.segments

import app.api2.ItemList
import com.melvevex.appgateway.segments.SegmentCollection
import u80.x_2
import xy.t_2
import z80.f_2

interface SegmentApi {
    /**
     * Defaults ask for up to 1000 segments sorted by name; type has no default.
     */
    @f_2("v1/segments/segments")
    fun getSegments(
        @z80.t_2("limit") limit: Int = 1000,
        @z80.t_2("sort_by") sortBy: String = "name",
        @z80.t_2("type") type: ItemList,
    ): t_2<x_2<SegmentCollection>>
}
