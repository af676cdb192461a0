/*
 * Backs a contact's engagement screen: it turns user actions into streams of mutations, and reduce
 * applies each mutation to an immutable State. handleAction picks which loaders to run. Each
 * loader runs an injected query on backgroundScheduler, first emits a loading mutation, then emits
 * either a data mutation or a load-state mutation that carries the error, which it also logs.
 * Email-only or SMS-only loads pass their summary and engagement mutations through one at a time.
 * The combined load, used when SMS is supported, folds all four streams into a single
 * SetEngagementData. State derives the selected channel's metrics, engagements and tabs from its
 * own fields.
 */
package app.contactlists

import analytics.CompositeLogger
import app.address.ContactEngagement
import app.contacts.StringIds
import app.contacts3.CampaignDateQuery
import app.contacts3.ContactLookupProvider
import app.contacts3.ContactQueryWithLimit
import app.contacts3.DateRangeProvider
import app.design.formatDecimal
import app.design.formatLong
import app.design.toPercent
import sv.BaseViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import app.address.ContactEngagementPage
import app.address.SmsEngagementSummary
import com.melvevex.appgateway.reporting.ContactAverageTrackingActivity
import app.contactlists.ContactEngagementPresenter.ContactEngagementAction
import app.contactlists.ContactEngagementPresenter.ContactEngagementMutation
import app.contactlists.ContactEngagementPresenter.State
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

/**
 * contactId is passed to all four queries. backgroundScheduler is where each query is subscribed.
 * initialState goes unchanged to BaseViewModel, which provides currentState and calls handleAction
 * and reduce.
 */
class ContactEngagementPresenter(
    private val contactId: String,
    private val contactEmailEngagements: ContactQueryWithLimit,
    private val contactEmailEngagementSummary: CampaignDateQuery,
    private val contactSmsEngagements: ContactLookupProvider,
    private val contactSmsEngagementSummary: DateRangeProvider,
    private val crashReporting: CompositeLogger,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    initialState: State
) : BaseViewModel<ContactEngagementAction, ContactEngagementMutation, State>(initialState) {

    /**
     * Maps each action to the mutations it causes. Only EnterScreen, a tab change or a refresh
     * starts a load. Every decision reads currentState at the moment the action is handled.
     */
    override fun handleAction(action: ContactEngagementAction): Observable<ContactEngagementMutation> {
        return when (action) {
            is ContactEngagementAction.EnterScreen -> {
                // Any non-null map means a load has already produced data, so entering again
                // reloads nothing. Load-state mutations never set these maps, so after a failed
                // first load, entering the screen again does retry.
                val data = if (currentState.summaryMetrics != null || currentState.contactEngagements != null) {
                    Observable.empty()
                } else if (action.supportSms) {
                    // With SMS enabled, both channels load together and arrive as
                    // SetEngagementData mutations.
                    loadCombinedState()

                } else {
                    // Without SMS, only email is loaded, as separate summary and engagement
                    // mutations.
                    loadEngagements(ContactChannel.Email)
                }
                // merge subscribes to the just source first, so SetSmsSupport is emitted before
                // any loading mutation from data.
                Observable.merge(
                        Observable.just(ContactEngagementMutation.SetSmsSupport(action.supportSms)),
                        data
                )
            }
            is ContactEngagementAction.SetEngagementType -> {
                // Choosing the tab that is already selected emits nothing. Choosing another tab
                // sets the type and reloads that channel, even if its data is already in State.
                if (currentState.engagementType != action.type) {
                    Observable.merge(
                            Observable.just(ContactEngagementMutation.SetEngagementType(action.type)),
                            loadEngagements(action.type)
                    )
                } else {
                    Observable.empty()
                }

            }
            // A refresh always reloads, ignoring cached data. It relies on supportSms, which was
            // stored by the SetSmsSupport that EnterScreen emitted.
            ContactEngagementAction.RefreshEngagements ->
                if (currentState.supportSms) {
                    loadCombinedState()
                } else {
                    loadEngagements(currentState.engagementType)
                }
        }
    }

    /**
     * The when has no else branch, so it must cover every ContactChannel value. A new channel has
     * to be added here.
     */
    private fun loadEngagements(type: ContactChannel): Observable<ContactEngagementMutation> {
        return when (type) {
            ContactChannel.Email -> loadEmailEffects()
            ContactChannel.Sms -> loadSmsEffects()
        }
    }

    /**
     * Each source emits a loading item and then a result. combineLatest fires on every new pair.
     * Example: (summary loading, engagements loading), then the summary result arrives and gives
     * (SetSummary, engagements loading), then the engagements result arrives and gives
     * (SetSummary, SetContactEngagements). Mutations repeat across pairs; reduce tolerates this
     * because it overwrites by channel. onErrorReturn turns a stream error into a finished load
     * state, so the other source keeps going.
     */
    private fun loadEmailEffects(): Observable<ContactEngagementMutation> {
        return Observable.combineLatest(
                loadEmailSummary().onErrorReturn(this::emailSummaryFailure),
                loadEmailEngagements().onErrorReturn(this::emailEngagementFailure),
                this::zipEmailSummaryAndEngagements
        ).flatMap { it }
    }

    /**
     * Same pairing as loadEmailEffects, using the SMS summary and SMS engagement loaders.
     */
    private fun loadSmsEffects(): Observable<ContactEngagementMutation> {
        return Observable.combineLatest(
                loadSmsSummary().onErrorReturn(this::smsSummaryFailure),
                loadSmsEngagements().onErrorReturn(this::smsEngagementFailure),
                this::zipSmsSummaryAndEngagements
        ).flatMap { it }
    }

    /**
     * Every combination of the latest four items becomes one SetEngagementData. The first one is
     * built from the four loading items, so it holds null maps and no errors. Because reduce sets
     * both loading flags to false for SetEngagementData, this path never shows a loading state.
     */
    private fun loadCombinedState(): Observable<ContactEngagementMutation> {
        return Observable.combineLatest(
                loadEmailSummary().onErrorReturn(this::emailSummaryError),
                loadEmailEngagements().onErrorReturn(this::emailEngagementError),
                loadSmsSummary().onErrorReturn(this::smsSummaryFailure),
                loadSmsEngagements().onErrorReturn(this::smsEngagementFailure),
                this::combineEngagementMutations
        )
    }

    /**
     * Turns an error from the email summary stream into a finished load state.
     * combineEngagementMutations reads its error field.
     */
    private fun emailSummaryError(it: Throwable): ContactEngagementMutation.SetSummaryLoadState {
        return ContactEngagementMutation.SetSummaryLoadState(
                false, it
        )
    }

    /**
     * Same mapping for the email-only load, where reduce copies the error into
     * summaryLoadingError.
     */
    private fun emailSummaryFailure(it: Throwable): ContactEngagementMutation.SetSummaryLoadState {
        return ContactEngagementMutation.SetSummaryLoadState(
                false,
                it
        )
    }

    /**
     * Stream error from email engagements in the combined load becomes a finished load state
     * carrying the error.
     */
    private fun emailEngagementError(it: Throwable): ContactEngagementMutation.SetContactEngagementsLoadState {
        return ContactEngagementMutation.SetContactEngagementsLoadState(false, it)
    }

    /**
     * Stream error from email engagements in the email-only load. reduce copies it into
     * engagementsLoadingError.
     */
    private fun emailEngagementFailure(it: Throwable): ContactEngagementMutation.SetContactEngagementsLoadState {
        return ContactEngagementMutation.SetContactEngagementsLoadState(false, it)
    }

    /**
     * Used by both the SMS-only and the combined load for errors from the SMS summary stream.
     */
    private fun smsSummaryFailure(it: Throwable): ContactEngagementMutation.SetSummaryLoadState {
        return ContactEngagementMutation.SetSummaryLoadState(
                false,
                it
        )
    }

    /**
     * Used by both the SMS-only and the combined load for errors from the SMS engagements stream.
     */
    private fun smsEngagementFailure(it: Throwable): ContactEngagementMutation.SetContactEngagementsLoadState {
        return ContactEngagementMutation.SetContactEngagementsLoadState(false, it)
    }

    /**
     * Returns an Observable, not a mutation, so the flatMap in loadEmailEffects can emit both
     * items. Each inner source is synchronous, so the summary always comes out before the
     * engagements.
     */
    private fun zipEmailSummaryAndEngagements(
            summary: ContactEngagementMutation,
            engagements: ContactEngagementMutation
    ): Observable<ContactEngagementMutation> {
        return Observable.concat(
                Observable.just(summary),
                Observable.just(engagements)
        )
    }

    /**
     * Same ordering as zipEmailSummaryAndEngagements, for the SMS pair.
     */
    private fun zipSmsSummaryAndEngagements(
            summary: ContactEngagementMutation,
            engagements: ContactEngagementMutation
    ): Observable<ContactEngagementMutation> {
        return Observable.concat(
                Observable.just(summary),
                Observable.just(engagements)
        )
    }


    /**
     * Builds one complete snapshot from the latest item of each of the four streams. Channels
     * whose item is still a load state are left out of the maps.
     */
    private fun combineEngagementMutations(
            emailSummary: ContactEngagementMutation,
            emailEngagements: ContactEngagementMutation,
            smsSummary: ContactEngagementMutation,
            smsEngagements: ContactEngagementMutation
    ): ContactEngagementMutation {
        val engagements = mutableMapOf<ContactChannel, Map<String, List<ContactEngagement>>>()
        if (emailEngagements is ContactEngagementMutation.SetContactEngagements) {
            // The key is the channel the mutation carries, not the parameter position.
            engagements[emailEngagements.type] = emailEngagements.engagements
        }
        if (smsEngagements is ContactEngagementMutation.SetContactEngagements) {
            engagements[smsEngagements.type] = smsEngagements.engagements
        }

        // An empty map becomes null, so State keeps null for "nothing loaded yet", which
        // EnterScreen checks.
        val engagementMap = engagements.toMap().takeIf { it.isNotEmpty() }

        val metrics = mutableMapOf<ContactChannel, List<SummaryMetric>>()
        if (emailSummary is ContactEngagementMutation.SetSummary) {
            metrics[emailSummary.type] = emailSummary.summaryMetrics
        }
        if (smsSummary is ContactEngagementMutation.SetSummary) {
            metrics[smsSummary.type] = smsSummary.summaryMetrics
        }
        val metricMap = metrics.toMap().takeIf { it.isNotEmpty() }

        // Picks the tab to show. Example: email has no dated groups and SMS has one, so the tab is
        // Sms. If neither has any, it is Email. This runs on every combined emission, so it can
        // replace the user's current tab.
        var type: ContactChannel = when {
            engagementMap?.get(ContactChannel.Email)?.isNotEmpty() == true -> ContactChannel.Email
            engagementMap?.get(ContactChannel.Sms)?.isNotEmpty() == true -> ContactChannel.Sms
            else -> ContactChannel.Email
        }

        // The first branch that matches wins. If the email summary is still a load state, its
        // error is used, even when that error is null, and the SMS summary is not checked.
        // Example: email loading and SMS failed with e gives null.
        val summaryError = when {
            emailSummary is ContactEngagementMutation.SetSummaryLoadState -> emailSummary.error
            smsSummary is ContactEngagementMutation.SetSummaryLoadState -> smsSummary.error
            else -> null
        }

        // When both engagement items are load states, the email error is used if it is non-null;
        // otherwise the SMS error is used. Example: email loading and SMS failed with e gives e.
        val engagementError = when {
            emailEngagements is ContactEngagementMutation.SetContactEngagementsLoadState && smsEngagements is ContactEngagementMutation.SetContactEngagementsLoadState -> {
                emailEngagements.error ?: smsEngagements.error
            }
            emailEngagements is ContactEngagementMutation.SetContactEngagementsLoadState -> {
                emailEngagements.error
            }
            smsEngagements is ContactEngagementMutation.SetContactEngagementsLoadState -> {
                smsEngagements.error
            }
            else -> null
        }

        // reduce replaces whole maps with these values, so a channel missing here also disappears
        // from State.
        return ContactEngagementMutation.SetEngagementData(
                type = type,
                engagements = engagementMap,
                summaryMetrics = metricMap,
                summaryLoadingError = summaryError,
                engagementsLoadingError = engagementError
        )
    }

    /**
     * Asks for email activity from five years before the current time up to the current time. The
     * window is computed anew on every load. The result is either three metrics or a logged
     * failure.
     */
    private fun loadEmailSummary(): Observable<ContactEngagementMutation> {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -5)
        // The query's return is cast to a Single of a Result; the type argument is not checked at
        // runtime.
        @Suppress("UNCHECKED_CAST")
        return (contactEmailEngagementSummary.query(
                contactId,
                calendar.time,
                Date()
        ) as Single<Result<ContactAverageTrackingActivity>>).subscribeOn(backgroundScheduler)
                .flatMapObservable { result ->
                    result.fold(
                            onSuccess = {
                                val summaryMetrics = listOf(
                                        SummaryMetric(
                                                "sends",
                                                StringIds.metricSends,
                                                formatLong(it.includedActivitiesCount.toLong())
                                        ),
                                        SummaryMetric(
                                                "averageOpenRate",
                                                StringIds.metricAverageOpenRate,
                                                formatDecimal(toPercent(it.averageOpenRate.toDouble())) + "%"
                                        ),
                                        SummaryMetric(
                                                "averageClickRate",
                                                StringIds.metricAverageClickRate,
                                                formatDecimal(toPercent(it.averageClickRate.toDouble())) + "%"
                                        )
                                )
                                Observable.just(
                                        ContactEngagementMutation.SetSummary(
                                                ContactChannel.Email,
                                                summaryMetrics
                                        )
                                )
                            },
                            onFailure = {
                                crashReporting.logWarning(
                                        "Error loading email engagement summary: ${it.message}"
                                )
                                crashReporting.logError(it)
                                Observable.just(ContactEngagementMutation.SetSummaryLoadState(false, it))
                            }
                    )
                }
                .startWithItem(ContactEngagementMutation.SetSummaryLoadState(true))
    }

    /**
     * Loads the contact's email engagements and groups them into date-keyed lists. It emits a
     * loading item first.
     */
    private fun loadEmailEngagements(): Observable<ContactEngagementMutation> {
        @Suppress("UNCHECKED_CAST")
        return (contactEmailEngagements.query(contactId, null, 100) as Single<Result<ContactEngagementPage>>)
                .subscribeOn(backgroundScheduler)
                .flatMapObservable { result ->
                    result.fold(
                            onSuccess = { contactEngagementPage ->
                                val map = mutableMapOf<String, MutableList<ContactEngagement>>()
                                contactEngagementPage.contactEngagements.forEach {
                                    // The string returned by formatDate is the grouping key, so
                                    // engagements whose strings are equal share one list.
                                    val date = ContactEngagementScreen.formatDate(it)
                                    // mutableMapOf keeps insertion order, so date groups follow
                                    // the order in which each key first appears in the page.
                                    map.getOrPut(date, { mutableListOf() }).add(it)
                                }
                                Observable.just(
                                        ContactEngagementMutation.SetContactEngagements(
                                                ContactChannel.Email,
                                                map
                                        )
                                )
                            },
                            onFailure = {
                                crashReporting.logWarning(
                                        "Error loading email engagement details: ${it.message}"
                                )
                                crashReporting.logError(it)
                                Observable.just(
                                        ContactEngagementMutation.SetContactEngagementsLoadState(
                                                false,
                                                it
                                        )
                                )
                            }
                    )
                }
                .startWithItem(ContactEngagementMutation.SetContactEngagementsLoadState(isLoading = true))
    }

    /**
     * Same five-year window as loadEmailSummary, producing four SMS metrics. Unlike the email
     * rates, deliverRate and clickRate are formatted without toPercent.
     */
    private fun loadSmsSummary(): Observable<ContactEngagementMutation> {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -5)
        @Suppress("UNCHECKED_CAST")
        return (contactSmsEngagementSummary.invoke(
                contactId,
                calendar.time,
                Date()
        ) as Single<Result<SmsEngagementSummary>>).subscribeOn(backgroundScheduler)
                .flatMapObservable { result ->
                    result.fold(
                            onSuccess = { summary ->
                                val summaryMetrics = listOf(
                                        SummaryMetric(
                                                "sends",
                                                StringIds.metricSends,
                                                formatLong(summary.sends.toLong())
                                        ),
                                        SummaryMetric(
                                                "delivered",
                                                StringIds.metricDelivered,
                                                formatDecimal(summary.deliverRate.toDouble()) + "%"
                                        ),
                                        SummaryMetric(
                                                "clickRate",
                                                StringIds.metricClickRate,
                                                formatDecimal(summary.clickRate.toDouble()) + "%"
                                        ),
                                        SummaryMetric(
                                                "bounces",
                                                StringIds.metricBounces,
                                                formatLong(summary.bounces.toLong())
                                        )
                                )
                                Observable.just(
                                        ContactEngagementMutation.SetSummary(
                                                ContactChannel.Sms,
                                                summaryMetrics
                                        )
                                )
                            },
                            onFailure = {
                                crashReporting.logWarning(
                                        "Error loading sms engagement summary: ${it.message}"
                                )
                                crashReporting.logError(it)
                                Observable.just(ContactEngagementMutation.SetSummaryLoadState(false, it))
                            }
                    )
                }
                .startWithItem(ContactEngagementMutation.SetSummaryLoadState(true))
    }

    /**
     * Only contactId is passed. Grouping, logging and the loading item match loadEmailEngagements.
     */
    private fun loadSmsEngagements(): Observable<ContactEngagementMutation> {
        @Suppress("UNCHECKED_CAST")
        return (contactSmsEngagements.invoke(contactId) as Single<Result<ContactEngagementPage>>)
                .subscribeOn(backgroundScheduler)
                .flatMapObservable { result ->
                    result.fold(
                            onSuccess = { contactEngagementPage ->
                                val map = mutableMapOf<String, MutableList<ContactEngagement>>()
                                contactEngagementPage.contactEngagements.forEach {
                                    // Same date-string grouping key as the email list.
                                    val date = ContactEngagementScreen.formatDate(it)
                                    map.getOrPut(date, { mutableListOf() }).add(it)
                                }
                                Observable.just(
                                        ContactEngagementMutation.SetContactEngagements(
                                                ContactChannel.Sms,
                                                map
                                        )
                                )
                            },
                            onFailure = {
                                crashReporting.logWarning(
                                        "Error loading sms engagement details: ${it.message}"
                                )
                                crashReporting.logError(it)
                                Observable.just(
                                        ContactEngagementMutation.SetContactEngagementsLoadState(
                                                false,
                                                it
                                        )
                                )
                            }
                    )
                }
                .startWithItem(ContactEngagementMutation.SetContactEngagementsLoadState(isLoading = true))
    }

    /**
     * Gives the next State for a mutation. Per-channel mutations merge into the existing maps,
     * while SetEngagementData replaces them. A load state with isLoading true and no error clears
     * any earlier error for that section.
     */
    override fun reduce(
            state: State,
            mutation: ContactEngagementMutation
    ): State {
        return when (mutation) {
            is ContactEngagementMutation.SetSmsSupport -> state.copy(
                    supportSms = mutation.supported
            )
            is ContactEngagementMutation.SetEngagementType ->
                state.copy(engagementType = mutation.type)

            is ContactEngagementMutation.SetSummary -> {
                // Copying the existing map keeps the other channel's metrics when only one channel
                // reloads.
                val summaries = (state.summaryMetrics ?: mapOf()).toMutableMap()
                summaries[mutation.type] = mutation.summaryMetrics
                state.copy(
                        summaryMetrics = summaries,
                        isSummaryLoading = false,
                        summaryLoadingError = null
                )
            }
            is ContactEngagementMutation.SetContactEngagements -> {
                // Same merge rule for engagements. A successful load also ends loading and clears
                // the engagement error.
                val engagements =
                    (state.contactEngagements ?: mapOf()).toMutableMap()
                engagements[mutation.type] =
                    mutation.engagements
                state.copy(
                        contactEngagements = engagements,
                        isEngagementsLoading = false,
                        engagementsLoadingError = null
                )
            }
            is ContactEngagementMutation.SetSummaryLoadState ->
                state.copy(isSummaryLoading = mutation.isLoading, summaryLoadingError = mutation.error)
            is ContactEngagementMutation.SetContactEngagementsLoadState ->
                state.copy(isEngagementsLoading = mutation.isLoading, engagementsLoadingError = mutation.error)
            is ContactEngagementMutation.SetEngagementData -> state.copy(
                    engagementType = mutation.type,
                    contactEngagements = mutation.engagements,
                    summaryMetrics = mutation.summaryMetrics,
                    isSummaryLoading = false,
                    summaryLoadingError = mutation.summaryLoadingError,
                    isEngagementsLoading = false,
                    engagementsLoadingError = mutation.engagementsLoadingError
            )
        }
    }

    /**
     * Screen state. Null maps mean nothing has loaded, while an entry with an empty list means a
     * channel loaded and was empty.
     */
    data class State(
            val supportSms: Boolean = false,
            val engagementType: ContactChannel = ContactChannel.Email,
            val summaryMetrics: Map<ContactChannel, List<SummaryMetric>>? = null,
            val contactEngagements:
            Map<ContactChannel, Map<String, List<ContactEngagement>>>? = null,
            val isSummaryLoading: Boolean = false,
            val summaryLoadingError: Throwable? = null,
            val isEngagementsLoading: Boolean = false,
            val engagementsLoadingError: Throwable? = null
    ) {
        /**
         * This body property is computed in the constructor, not in a getter. Each copy creates a
         * new instance, so it always matches that instance's engagementType.
         */
        val currentSummaryMetrics =
            summaryMetrics?.get(
                    engagementType
            )

        /**
         * Holds the selected channel's date groups, or null when that channel has not loaded.
         */
        val currentEngagements =
            contactEngagements?.get(
                    engagementType
            )


        /**
         * Email is always the first tab. SMS is appended only when supportSms is true, so the list
         * has one or two items.
         */
        val summaryTabs = mutableListOf<EngagementTypeFilterItem>(
                EngagementTypeFilterItem(
                        itemTextId = StringIds.tabEmail,
                        value = ContactChannel.Email
                )
        ).apply {
            if (supportSms)
                add(
                        EngagementTypeFilterItem(
                                itemTextId = StringIds.tabSms,
                                value = ContactChannel.Sms
                        )
                )
        }.toList()

        /**
         * Holds only while an error is stored. A later load state with no error or a successful
         * load sets it back to false.
         */
        val hasEngagementsError: Boolean
            get() = engagementsLoadingError != null

        /**
         * Same rule as hasEngagementsError, for the summary section.
         */
        val hasSummaryError: Boolean
            get() = summaryLoadingError != null

        // True when the selected channel's engagements or summary have loaded but are empty.
        fun isEmptyForEngagementType(): Boolean {
            // Null here means the channel has not loaded, which does not count as empty.
            val engagements =
                contactEngagements?.get(
                        engagementType
                )
            val summary =
                summaryMetrics?.get(
                        engagementType
                )
            // Example: email engagements loaded as an empty map and summary not loaded gives true.
            // Both null gives false.
            return (engagements != null && engagements.isEmpty()) ||
                    (summary != null && summary.isEmpty())
        }

        /**
         * Requires all four entries to be present and non-empty. A single missing or empty channel
         * section gives false.
         */
        fun hasEmailAndSmsData(): Boolean {
            val emailEngagement =
                contactEngagements?.get(
                        ContactChannel.Email
                )
            val emailSummary =
                summaryMetrics?.get(ContactChannel.Email)
            val smsEngagement =
                contactEngagements?.get(
                        ContactChannel.Sms
                )
            val smsSummary =
                summaryMetrics?.get(ContactChannel.Sms)

            // The "== true" checks treat null the same as empty.
            return (emailEngagement?.isNotEmpty() == true
                    && emailSummary?.isNotEmpty() == true
                    && smsEngagement?.isNotEmpty() == true
                    && smsSummary?.isNotEmpty() == true)
        }
    }

    /**
     * Every change handleAction can ask reduce to make.
     */
    sealed class ContactEngagementMutation {

        /**
         * Only updates the selected tab. The matching load is emitted alongside it by
         * handleAction.
         */
        data class SetEngagementType(
                val type: ContactChannel
        ) : ContactEngagementMutation()

        /**
         * Emitted on every EnterScreen, before any load.
         */
        data class SetSmsSupport(val supported: Boolean) : ContactEngagementMutation()

        /**
         * Replaces one channel's metric list in State.
         */
        data class SetSummary(
                val type: ContactChannel,
                val summaryMetrics: List<SummaryMetric>
        ) : ContactEngagementMutation()

        /**
         * Replaces one channel's date groups in State.
         */
        data class SetContactEngagements(
                val type: ContactChannel,
                val engagements: Map<String, List<ContactEngagement>>
        ) : ContactEngagementMutation()

        /**
         * With isLoading true and the default null error, it also clears a stored summary error.
         */
        data class SetSummaryLoadState(
                val isLoading: Boolean,
                val error: Throwable? = null
        ) : ContactEngagementMutation()

        /**
         * Same as SetSummaryLoadState, for the engagements section.
         */
        data class SetContactEngagementsLoadState(
                val isLoading: Boolean,
                val error: Throwable? = null
        ) : ContactEngagementMutation()

        /**
         * Produced only by the combined load. Null maps here make the State maps null too.
         */
        data class SetEngagementData(
                val type: ContactChannel,
                val engagements: Map<ContactChannel, Map<String, List<ContactEngagement>>>?,
                val summaryMetrics: Map<ContactChannel, List<SummaryMetric>>?,
                val summaryLoadingError: Throwable?,
                val engagementsLoadingError: Throwable?
        ) : ContactEngagementMutation()
    }

    /**
     * Inputs from the screen.
     */
    sealed class ContactEngagementAction {

        /**
         * supportSms decides between the email-only load and the combined load, and it is stored
         * in State.
         */
        data class EnterScreen(val supportSms: Boolean) : ContactEngagementAction()
        /**
         * Ignored when the type is already selected.
         */
        data class SetEngagementType(
                val type: ContactChannel
        ) : ContactEngagementAction()
        /**
         * Reloads using the supportSms and engagementType already in State.
         */
        object RefreshEngagements : ContactEngagementAction()
    }
}
