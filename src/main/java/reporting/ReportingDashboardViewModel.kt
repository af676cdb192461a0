/*
 * Drives an email reporting dashboard by keeping one immutable State. That State holds the
 * has-sent flag, three chart sections (total sent, opens by device, clicks by device) with their
 * own period and load state, and the comparison figures shown beside total sent. initialize starts
 * the has-sent check, the industry averages lookup and the three section loads together, then
 * clears isBusy once they have all ended. Any section load that misses its cache queries the
 * summary for its period and fills all three per-period caches at once, so moving another section
 * to that period is served from memory. Comparison figures come from a second summary query over a
 * shifted range, cached by period and comparison type, and are skipped while comparing against
 * industry averages.
 */
package reporting

import androidx.lifecycle.viewModelScope
import analytics.CompositeAnalytics
import app.design.DateRangePreset
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import mvi.MviViewModel
import app.reporting.CampaignsRepository
import app.reporting.DateRangeQuery
import app.reporting.RangeCallback
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * initialState seeds the state flow, and because init calls initialize, building an instance
 * already starts the network loads.
 */
class ReportingDashboardViewModel(
    private val hasSentCampaignsUseCase: CampaignsRepository,
    private val getIndustryAveragesUseCase: RangeCallback,
    private val getEmailReportingSummaryUseCase: DateRangeQuery,
    private val analytics: CompositeAnalytics,

    initialState: ReportingDashboardViewModel.State
) : MviViewModel<ReportingDashboardViewModel.State>(
    MutableStateFlow(initialState)
) {

    /**
     * Holds only the running comparison query; reload, setCompareMetrics and loadTotalSent cancel
     * it before changing period, type or caches so an older comparison cannot overwrite a newer
     * one.
     */
    private var loadJob: Job? = null
    /**
     * Section jobs started by the latest initialize; a section served from cache adds nothing
     * here.
     */
    private var activeJobs: List<Job> = emptyList()
    /**
     * The coordinating coroutine that waits on activeJobs and then clears isBusy.
     */
    private var initJob: Job? = null
    private val clicksByDevicePeriodJobs = mutableMapOf<DateRangePreset, Job>()

    // Caches per period, all filled from the same summary response
    private val totalSentByPeriod = mutableMapOf<DateRangePreset, TotalSent>()
    private val opensByDeviceByPeriod = mutableMapOf<DateRangePreset, OpensByDevice>()
    private val clicksByDeviceByPeriod = mutableMapOf<DateRangePreset, ClicksByDevice>()
    // Key: "$period_$previousYear"
    private val comparisonMetricsCache = mutableMapOf<String, ComparisonMetrics>()

    /**
     * Running initialize at construction means the first requests go out before any caller does
     * anything.
     */
    init {
        initialize()
    }

    fun initialize() {
        setState(
            currentState.copy(
                hasDataLoadState = LoadState.Loading,
                totalSentLoadState = LoadState.Loading,
                opensByDeviceLoadState = LoadState.Loading,
                clicksByDeviceLoadState = LoadState.Loading
            )
        )
        // Jobs from an earlier initialize are cancelled so their results cannot land after the new
        // ones; its own coroutine goes first, so it cannot clear isBusy as those jobs end.
        initJob?.cancel()
        activeJobs.forEach { it.cancel() }
        // Launches inside this block are children of initJob, so cancelling it also stops
        // checkHasSentCampaigns and loadIndustryAverages; the section loads use viewModelScope
        // directly and are stopped only through activeJobs.
        initJob = viewModelScope.launch {
            val jobs = mutableListOf<Job>()
            // null means not yet known and false means none sent; both re-run the check, so only a
            // confirmed true skips it.
            if (currentState.hasSentCampaigns == null || !currentState.isSentCampaignsTrue) {
                jobs += launch { checkHasSentCampaigns() }
            } else {
                setState(currentState.copy(hasDataLoadState = LoadState.Idle))
            }
            jobs += launch { loadIndustryAverages() }
            // A null return means the section was filled from cache and there is nothing to wait
            // for.
            loadTotalSent(currentState.totalSentPeriod)?.let { jobs += it }
            loadOpensByDevice(currentState.opensByDevicePeriod)?.let { jobs += it }
            loadClicksByDevice(currentState.clicksByDevicePeriod)?.let { jobs += it }
            activeJobs = jobs

            // Waits until every section ends, by success, failure or cancellation; the comparison
            // query these loads may start runs in loadJob and is not awaited.
            activeJobs.joinAll()
            setState(currentState.copy(isBusy = false))
        }
    }

    fun trackScreenView() {
        analytics.trackScreen("S:Email Reporting Screen")
    }

    /**
     * Clears every cache so each period is fetched again, sets isBusy so State.isRefreshing turns
     * true once hasDataLoadState is Idle, and drops the shown figures before initialize requests
     * them.
     */
    fun reload() {
        // Cancelled before the caches are cleared so an in-flight comparison cannot write its
        // result into the emptied cache.
        loadJob?.cancel()
        totalSentByPeriod.clear()
        opensByDeviceByPeriod.clear()
        clicksByDeviceByPeriod.clear()
        comparisonMetricsCache.clear()
        setState(
            currentState.copy(
                isBusy = true,
                totalSent = null,
                comparisonMetrics = null,
                opensByDevice = null,
                clicksByDevice = null
            )
        )
        initialize()
    }

    /**
     * If the current period is still cached, this only re-shows the cached value and makes no
     * request; the returned Job is not added to activeJobs.
     */
    fun reloadTotalSent() {
        loadTotalSent(currentState.totalSentPeriod)
    }

    fun reloadOpensByDevice() {
        loadOpensByDevice(currentState.opensByDevicePeriod)
    }

    fun reloadClicksByDevice() {
        loadClicksByDevice(currentState.clicksByDevicePeriod)
    }

    /**
     * The event records the total-sent period length with the new type. Shown comparison figures
     * are cleared and any pending query is cancelled; Industry needs no comparison query, other
     * types are served from cache or fetched.
     */
    fun setCompareMetrics(compareMetrics: ComparisonType) {
        analytics.setUserProperties(
            "U:Comparison Changed Event",
            mapOf(
                "timePeriod" to currentState.totalSentPeriod.getDays(),
                "compareType" to compareMetrics.label
            )
        )
        loadJob?.cancel()
        setState(currentState.copy(comparisonMetrics = null, compareMetrics = compareMetrics))
        if (compareMetrics != ComparisonType.Industry) loadComparisonMetricsIfNeeded()
    }

    /**
     * A failure sets a network message for UnknownHostException and a generic one otherwise;
     * cancellation leaves hasDataLoadState as Loading for the next initialize to replace.
     */
    private suspend fun checkHasSentCampaigns() {
        val result = hasSentCampaignsUseCase()
        result.fold(
            onSuccess = { hasSentCampaigns ->
                val nextState = currentState.copy(
                    hasSentCampaigns = hasSentCampaigns,
                    hasDataLoadState = LoadState.Idle
                )
                if (nextState.isSentCampaignsFalse) {
                    analytics.trackEvent("E:Email Reporting Empty")
                }
                setState(nextState)
            },
            onFailure = { throwable ->
                if (throwable is CancellationException) return@fold
                setState(
                    currentState.copy(
                        hasDataLoadState = LoadState.LoadFailed(
                            if (throwable is UnknownHostException) R.string.error_network
                            else R.string.error_something_went_wrong
                        )
                    )
                )
            }
        )
    }

    /**
     * Period and type are read before launching, so the result is cached under the key that was
     * requested even if state changes while the query runs.
     */
    private fun loadComparisonMetricsIfNeeded() {
        if (currentState.compareMetrics == ComparisonType.Industry) return
        val isPreviousYear = currentState.compareMetrics == ComparisonType.PreviousYear
        val period = currentState.totalSentPeriod
        val cacheKey = "${period}_$isPreviousYear"
        val cached = comparisonMetricsCache[cacheKey]
        if (cached != null) {
            setState(currentState.copy(comparisonMetrics = cached))
            return
        }
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                val range = period.toDateRange()
                // PreviousYear shifts both ends back one year; PreviousPeriod shifts them back by
                // period.getDays(), e.g. a 30-day range moves to the 30 days just before it.
                val (startAt, endAt) = if (isPreviousYear) {
                    range.startAt.minusYears(1L) to
                        range.endAt.minusYears(1L)
                } else {
                    range.startAt.minusDays(period.getDays().toLong()) to
                        range.endAt.minusDays(period.getDays().toLong())
                }
                // Only five values are used: delivered, bounce and opt-out counts from stats and
                // open and click rates from precisionOnePercents; a missing key becomes zero
                // rather than failing.
                getEmailReportingSummaryUseCase.query(startAt, endAt).fold(
                    onSuccess = { summary ->
                        val metrics = ComparisonMetrics(
                            summary.stats["em_delivered"] ?: 0L,
                            summary.precisionOnePercents["open"] ?: 0f,
                            summary.precisionOnePercents["click"] ?: 0f,
                            summary.stats["em_bounces"] ?: 0L,
                            summary.stats["em_optouts"] ?: 0L
                        )
                        comparisonMetricsCache[cacheKey] = metrics
                        setState(currentState.copy(comparisonMetrics = metrics))
                    },
                    onFailure = { t ->
                        if (t !is CancellationException) setState(currentState.copy(comparisonMetrics = null))
                    }
                )
            } catch (_: CancellationException) {}
        }
    }

    /**
     * Without a usable industry no averages request is made; comparison falls back to
     * PreviousPeriod and that comparison is loaded instead.
     */
    private suspend fun loadIndustryAverages() {
        if (!currentState.hasIndustry) {
            setState(currentState.copy(compareMetrics = ComparisonType.PreviousPeriod))
            loadComparisonMetricsIfNeeded()
            return
        }

        // The industry name is matched case-insensitively, taking the first matching entry. If
        // none matches, all five fields are null, hasAverages is false, and comparison falls back
        // to PreviousPeriod just as after a failed request.
        getIndustryAveragesUseCase().fold(
            onSuccess = { averages ->
                val industryStats = averages.industries
                    .filterKeys { it.equals(currentState.industry, ignoreCase = true) }
                    .values.firstOrNull()
                val domainModel = IndustryAverages(
                    bouncePercent = industryStats?.bouncePercent?.toFloat(),
                    clickPercent = industryStats?.clickPercent?.toFloat(),
                    deliveryPercent = industryStats?.deliveryPercent?.toFloat(),
                    openPercent = industryStats?.openPercent?.toFloat(),
                    optoutPercent = industryStats?.optoutPercent?.toFloat()
                )
                val hasAverages = domainModel.bouncePercent != null
                    || domainModel.clickPercent != null
                    || domainModel.deliveryPercent != null
                    || domainModel.openPercent != null
                    || domainModel.optoutPercent != null
                setState(
                    currentState.copy(
                        industryAverages = domainModel,
                        compareMetrics = if (hasAverages) ComparisonType.Industry else ComparisonType.PreviousPeriod
                    )
                )
                if (!hasAverages) loadComparisonMetricsIfNeeded()
            },
            onFailure = { throwable ->
                if (throwable is CancellationException) return@fold
                sendEffect(Effect.ShowError(R.string.error_industry_averages_load_failed))
                setState(currentState.copy(compareMetrics = ComparisonType.PreviousPeriod))
                loadComparisonMetricsIfNeeded()
            }
        )
    }

    /**
     * One query serves all three sections: its summary fills every per-period cache, and the
     * caller's callbacks decide which section of State changes. Because the caches are written
     * before onSuccess runs, the callbacks read their figures from the cache.
     */
    private suspend fun loadPeriodSummary(
        period: DateRangePreset,
        onSuccess: (State, DateRangePreset) -> State,
        onFailure: (State, DateRangePreset, Int) -> State,
    ) {
        val range = period.toDateRange()
        // On failure the caches are left unchanged, so the section keeps any figures still cached
        // for that period.
        getEmailReportingSummaryUseCase.query(range.startAt, range.endAt).fold(
            onSuccess = { summary ->
                totalSentByPeriod[period] = summary.toDeliverySummary()
                opensByDeviceByPeriod[period] = summary.toOpensSummary()
                clicksByDeviceByPeriod[period] = summary.toClicksSummary()
                setState(onSuccess(currentState, period))
            },
            onFailure = { throwable ->
                if (throwable is CancellationException) return@fold
                setState(
                    onFailure(
                        currentState, period,
                        if (throwable is UnknownHostException) R.string.error_network
                        else R.string.error_something_went_wrong
                    )
                )
            }
        )
    }

    /**
     * The period change is logged only when campaigns are known to be sent and the period differs
     * from the shown one. A cache hit shows the cached figures with any cached comparison and
     * returns null. A miss clears the section, marks it Loading and returns the launched job.
     */
    fun loadTotalSent(period: DateRangePreset): Job? {
        if (currentState.isSentCampaignsTrue && period != currentState.totalSentPeriod) {
            analytics.setUserProperties(
                "U:Time Period Changed Event",
                mapOf(
                    "timePeriod" to period.getDays(),
                    "chartType" to ReportMetricKey.TOTAL_SENT.value,
                    "compareType" to currentState.compareMetrics.label
                )
            )
        }
        // Any running comparison query belongs to the old period and is cancelled here.
        loadJob?.cancel()
        val cached = totalSentByPeriod[period]
        if (cached != null) {
            // For example, with PreviousYear selected, the comparison is looked up under this
            // period's key with true; with Industry nothing is looked up.
            val existingComparison = if (currentState.compareMetrics != ComparisonType.Industry) {
                val isPrevYear = currentState.compareMetrics == ComparisonType.PreviousYear
                comparisonMetricsCache["${period}_$isPrevYear"]
            } else null
            setState(
                currentState.copy(totalSentPeriod = period, totalSent = cached,
                    comparisonMetrics = existingComparison,
                    totalSentLoadState = LoadState.Idle)
            )
            // The comparison is fetched only when the cache had none for this period and type.
            if (currentState.compareMetrics != ComparisonType.Industry && existingComparison == null) {
                loadComparisonMetricsIfNeeded()
            }
            return null
        }
        setState(
            currentState.copy(
                totalSentPeriod = period,
                totalSent = null,
                comparisonMetrics = null,
                totalSentLoadState = LoadState.Loading
            )
        )
        // Each callback first checks that the section still shows period p, so a late response for
        // a period the user has left only fills the caches.
        return viewModelScope.launch {
            try {
                loadPeriodSummary(period,
                    onSuccess = { s, p ->
                        if (currentState.totalSentPeriod == p) s.copy(
                            totalSent = totalSentByPeriod[p],
                            totalSentLoadState = LoadState.Idle
                        ) else s
                    },
                    onFailure = { s, p, msg ->
                        if (currentState.totalSentPeriod == p) s.copy(
                            totalSent = totalSentByPeriod[p],
                            totalSentLoadState = LoadState.LoadFailed(msg)
                        ) else s
                    }
                )
                // This runs after a failed summary as well as a successful one, since the
                // comparison uses its own shifted range.
                if (currentState.compareMetrics != ComparisonType.Industry) loadComparisonMetricsIfNeeded()
            } catch (_: CancellationException) {}
        }.also { clicksByDevicePeriodJobs[period] = it }
    }

    /**
     * Works like loadTotalSent for the opens chart, but has no comparison and leaves loadJob
     * untouched; its event omits compareType.
     */
    fun loadOpensByDevice(period: DateRangePreset): Job? {
        if (currentState.isSentCampaignsTrue && period != currentState.opensByDevicePeriod) {
            analytics.setUserProperties(
                "U:Time Period Changed Event",
                mapOf(
                    "timePeriod" to period.getDays(),
                    "chartType" to ReportMetricKey.OPENS_BY_DEVICE.value,
                )
            )
        }
        val cached = opensByDeviceByPeriod[period]
        if (cached != null) {
            setState(
                currentState.copy(opensByDevicePeriod = period, opensByDevice = cached,
                    opensByDeviceLoadState = LoadState.Idle)
            )
            return null
        }
        setState(
            currentState.copy(opensByDevicePeriod = period, opensByDevice = null,
                opensByDeviceLoadState = LoadState.Loading)
        )
        return viewModelScope.launch {
            try {
                loadPeriodSummary(period,
                    onSuccess = { s, p ->
                        if (currentState.opensByDevicePeriod == p) s.copy(
                            opensByDevice = opensByDeviceByPeriod[p],
                            opensByDeviceLoadState = LoadState.Idle
                        ) else s
                    },
                    onFailure = { s, p, msg ->
                        if (currentState.opensByDevicePeriod == p) s.copy(
                            opensByDevice = opensByDeviceByPeriod[p],
                            opensByDeviceLoadState = LoadState.LoadFailed(msg)
                        ) else s
                    }
                )
            } catch (_: CancellationException) {}
        }.also { clicksByDevicePeriodJobs[period] = it }
    }

    /**
     * Works like loadOpensByDevice for the clicks chart, with the same cache and period checks.
     */
    fun loadClicksByDevice(period: DateRangePreset): Job? {
        if (currentState.isSentCampaignsTrue && period != currentState.clicksByDevicePeriod) {
            analytics.setUserProperties(
                "U:Time Period Changed Event",
                mapOf(
                    "timePeriod" to period.getDays(),
                    "chartType" to ReportMetricKey.CLICKS_BY_DEVICE.value,
                )
            )
        }
        val cached = clicksByDeviceByPeriod[period]
        if (cached != null) {
            setState(
                currentState.copy(clicksByDevicePeriod = period, clicksByDevice = cached,
                    clicksByDeviceLoadState = LoadState.Idle)
            )
            return null
        }
        setState(
            currentState.copy(clicksByDevicePeriod = period, clicksByDevice = null,
                clicksByDeviceLoadState = LoadState.Loading)
        )
        return viewModelScope.launch {
            try {
                loadPeriodSummary(period,
                    onSuccess = { s, p ->
                        if (currentState.clicksByDevicePeriod == p) s.copy(
                            clicksByDevice = clicksByDeviceByPeriod[p],
                            clicksByDeviceLoadState = LoadState.Idle
                        ) else s
                    },
                    onFailure = { s, p, msg ->
                        if (currentState.clicksByDevicePeriod == p) s.copy(
                            clicksByDevice = clicksByDeviceByPeriod[p],
                            clicksByDeviceLoadState = LoadState.LoadFailed(msg)
                        ) else s
                    }
                )
            } catch (_: CancellationException) {}
        }.also { clicksByDevicePeriodJobs[period] = it }
    }

    /**
     * One-off events sent through sendEffect instead of being kept in State, such as the industry
     * averages error.
     */
    sealed interface Effect {
        data class ShowError(val errorMessageResId: Int) : Effect
    }

    /**
     * Idle also serves as the loaded state; there is no separate success value.
     */
    sealed interface LoadState {
        data object Idle : LoadState
        data class LoadFailed(val messageResId: Int) : LoadState
        data object Loading : LoadState

        /** Loaded: neither loading nor failed. */
        val isLoaded: Boolean get() = this is Idle
        /**
         * True only for LoadFailed, which carries the string resource to show.
         */
        val isError: Boolean get() = this is LoadFailed
    }

    /**
     * totalSent starts as Loading while opens and clicks start Idle; initialize then sets all
     * three to Loading.
     */
    data class State(
        val isBusy: Boolean = false,
        val hasSentCampaigns: Boolean? = null,
        val hasDataLoadState: LoadState = LoadState.Loading,
        val totalSentPeriod: DateRangePreset = DateRangePreset.OneYear,
        val opensByDevicePeriod: DateRangePreset = DateRangePreset.OneYear,
        val clicksByDevicePeriod: DateRangePreset = DateRangePreset.OneYear,
        val totalSent: TotalSent? = null,
        val industryAverages: IndustryAverages? = null,
        val comparisonMetrics: ComparisonMetrics? = null,
        val compareMetrics: ComparisonType = ComparisonType.PreviousPeriod,
        val totalSentLoadState: LoadState = LoadState.Loading,
        val opensByDevice: OpensByDevice? = null,
        val opensByDeviceLoadState: LoadState = LoadState.Idle,
        val clicksByDevice: ClicksByDevice? = null,
        val clicksByDeviceLoadState: LoadState = LoadState.Idle,
        val industry: String? = null,
    ) {
        /**
         * isBusy is set only by reload, so this is true only during a reload once the has-sent
         * check has settled. These values are computed when each copy is built.
         */
        val isRefreshing: Boolean = isBusy && hasDataLoadState is LoadState.Idle
        val isSentCampaignsFalse: Boolean = hasSentCampaigns == false
        val isSentCampaignsTrue: Boolean = hasSentCampaigns == true

        // A blank industry or "other" has no industry averages to compare against
        val hasIndustry: Boolean
            get() = industry != null && !industry.isBlank() && !industry.equals("other", ignoreCase = true)
    }
}
