package app.contacts3

import app.api2.mapBodySingle
import com.melvevex.appgateway.contacts.ContactsApi
import com.melvevex.appgateway.contacts.HistoricalStats
import io.reactivex.rxjava3.core.Single
import java.time.LocalDate

class HistoricalStatsRepository(
    private val contactsService: ContactsApi
) : DateRangeQuery {

    override fun countBetween(startDate: LocalDate, endDate: LocalDate): Single<Result<Long>> {
        return contactsService.getHistoricalStats(startDate, endDate)
            .mapBodySingle { extractCount(it) }
    }

    /**
     * Only the deleted figure is returned. Other fields of HistoricalStats are ignored.
     */
    private fun extractCount(it: HistoricalStats): Long = it.deleted
}
