/*
 * Asks the contacts API for historical stats between a start and end date and reduces the response
 * body to its net-change count, which mapBodySingle wraps in a Result.
 */
package app.contacts3

import app.api2.mapBodySingle
import com.melvevex.appgateway.contacts.ContactsApi
import com.melvevex.appgateway.contacts.HistoricalStats
import io.reactivex.rxjava3.core.Single
import java.time.LocalDate

class HistoricalStatsRepository(
    private val contactsService: ContactsApi
) : DateRangeQuery {

    override fun query(startDate: LocalDate, endDate: LocalDate): Single<Result<Long>> {
        return contactsService.getHistoricalStats(startDate, endDate)
            .mapBodySingle { extractCount(it) }
    }

    /**
     * The net change: added across all sources minus unsubscribed and deleted.
     */
    private fun extractCount(it: HistoricalStats): Long = it.netChange
}
