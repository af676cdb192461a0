/*
 * Fetches recommended subject lines or preheaders for an email campaign and keeps the user's
 * chosen subject and preheader in an immutable State. handleAction turns each Action into a stream
 * of Mutations, and reduce folds each Mutation into a copy of the state. Entering the screen asks
 * for five recommendations on the background scheduler. It first emits busy=true and a cleared
 * error, then either the new list or an error message, with busy=false in both cases. Which part
 * is requested depends on state.type at the moment the action is handled, and selecting a line
 * only records it without starting a new request.
 */
package com.melvevex.campaigns.email.emailrecommender

import androidx.annotation.StringRes
import app.api2.ApiError
import sv.BaseViewModel
import com.melvevex.toolkit.R
import app.config.CompositeConfigSource
import app.email.MessageFactory
import app.email.MessagePart
import app.recommender.LineItem
import app.util2.AppLog
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

class EmailRecommenderStore(
    private val activityId: String,
    val accountName: String,
    private val getSubjectPreheaderRecs: MessageFactory,
    val remoteParameters: CompositeConfigSource,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    initialState: State = State()
) : BaseViewModel<EmailRecommenderStore.Action, EmailRecommenderStore.Mutation, EmailRecommenderStore.State>(initialState) {
    /**
     * The type field picks which part loadRecommendations requests. The recommendations field
     * holds the last fetched list for that part, whether it came from the subject-line path or the
     * preheader path.
     */
    data class State(
        val isBusy: Boolean = false,
        val type: MessagePart = MessagePart.SUBJECT_LINE,
        val subject: LineItem = LineItem(""),
        val preheader: LineItem = LineItem(""),
        val recommendations: List<LineItem> = listOf(),
        @StringRes
        var errorMessageId: Int? = null
    )

    sealed class Action {
        data object EnterScreen : Action()
        /**
         * @param item the item the user selected.
         */
        class SelectSubjectLine(val item: LineItem) : Action()

        /**
         * @param item the item the user selected.
         */
        class SelectPreheader(val item: LineItem) : Action()
    }

    sealed class Mutation {
        /**
         * Tell the view whether the store is busy or not.
         *
         * @param busy whether the store is busy
         */
        data class SetBusy(val busy: Boolean) : Mutation()

        /**
         * @param msgId a resource ID of an error message to show. This can be null to clear a
         * previous message.
         */
        data class SetErrorMessage(@StringRes val msgId: Int?) : Mutation()

        /**
         * @param items new recommended lines.
         */
        data class UpdateSubjectLineItems(val items: List<LineItem>) : Mutation()

        /**
         * @param item new subject line.
         */
        data class SetSubjectLine(val item: LineItem) : Mutation()

        /**
         * @param item new preheader.
         */
        data class SetPreheader(val item: LineItem) : Mutation()
    }

    /**
     * Both branches differ only in the message part and the mapper. campaignName is read from the
     * current subject title when this runs. startWith makes the busy flag and the cleared error
     * arrive before the request's result, so the view shows loading even when the result comes
     * back at once.
     */
    private fun loadRecommendations(): Observable<Mutation> {
        return when (currentState.type) {
            MessagePart.SUBJECT_LINE -> getSubjectPreheaderRecs.create(
                activityId = activityId,
                messagePart = MessagePart.SUBJECT_LINE,
                campaignName = currentState.subject.title,
                recommendationCount = 5
            ).subscribeOn(backgroundScheduler)
                .flatMapObservable(::toSubjectLineMutation)
                .startWith(
                    Observable.just<Mutation>(Mutation.SetBusy(true),
                                     Mutation.SetErrorMessage(null))
                )

            MessagePart.PRE_HEADER -> getSubjectPreheaderRecs.create(
                activityId = activityId,
                messagePart = MessagePart.PRE_HEADER,
                campaignName = currentState.subject.title,
                recommendationCount = 5
            ).subscribeOn(backgroundScheduler)
                .flatMapObservable(::toPreheaderMutation)
                .startWith(
                    Observable.just<Mutation>(Mutation.SetBusy(true),
                                     Mutation.SetErrorMessage(null))
                )
        }
    }

    /**
     * Helper function to change from [Result] to [Mutation].
     */
    private fun toSubjectLineMutation(result: Result<List<String>?>): ObservableSource<Mutation> {
        // A successful Result carrying a null list is not treated as an error. Its exception is
        // null, so it takes the success branch.
        val exception = result.exceptionOrNull()

        return if (exception == null) {
            // getOrThrow cannot throw here because the exception was checked above. orEmpty turns
            // a null list into no items, so Result.success(null) yields SetBusy(false) plus
            // UpdateSubjectLineItems(emptyList()).
            val items = result.getOrThrow().orEmpty()
                .map { LineItem(it) }
            Observable.just<Mutation>(Mutation.SetBusy(false),
                             Mutation.UpdateSubjectLineItems(items))
        } else {
            // Log and tell the user.
            AppLog.logErrorWithException(exception, "Failed to get subject line recs")
            // Only ApiError.NoConnection gets the connection message; any other failure falls back
            // to the generic error string.
            val message = if (exception is ApiError.NoConnection) {
                R.string.no_internet_connection_message
            } else {
                R.string.error_generic
            }

            // Busy is cleared on both the success and failure branches, so one result always ends
            // the loading state.
            Observable.just<Mutation>(Mutation.SetBusy(false),
                             Mutation.SetErrorMessage(message))
        }
    }

    /**
     * Helper function to change from [Result] to [Mutation].
     */
    private fun toPreheaderMutation(result: Result<List<String>?>): ObservableSource<Mutation> {
        val exception = result.exceptionOrNull()

        return if (exception == null) {
            val items = result.getOrThrow().orEmpty()
                .map { LineItem(it) }
            // Preheader results reuse UpdateSubjectLineItems, so they land in the same
            // recommendations field as subject-line results.
            Observable.just<Mutation>(Mutation.SetBusy(false),
                             Mutation.UpdateSubjectLineItems(items))
        } else {
            // Log and tell the user.
            AppLog.logErrorWithException(exception, "Failed to get preheader line recs")
            val message = if (exception is ApiError.NoConnection) {
                R.string.no_internet_connection_message
            } else {
                R.string.error_generic
            }

            Observable.just<Mutation>(Mutation.SetBusy(false),
                             Mutation.SetErrorMessage(message))
        }
    }

    /**
     * EnterScreen is the only action that does I/O. The two selection actions each emit a single
     * mutation that stores the chosen item.
     */
    override fun handleAction(action: Action): Observable<Mutation> {
        return when (action) {
            is Action.EnterScreen -> {
                loadRecommendations()
            }
            is Action.SelectSubjectLine -> {
                Observable.just<Mutation>(Mutation.SetSubjectLine(action.item))
            }
            is Action.SelectPreheader -> {
                Observable.just<Mutation>(Mutation.SetPreheader(action.item))
            }
        }
    }

    /**
     * Each branch replaces one field through copy and keeps all the others. SetErrorMessage(null)
     * clears any earlier error, and SetBusy only toggles the flag without touching the list.
     */
    override fun reduce(state: State, mutation: Mutation): State {
        return when (mutation) {
            is Mutation.SetBusy -> {
                state.copy(isBusy = mutation.busy)
            }
            is Mutation.UpdateSubjectLineItems -> {
                state.copy(recommendations = mutation.items)
            }
            is Mutation.SetSubjectLine -> {
                state.copy(subject = mutation.item)
            }
            is Mutation.SetPreheader -> {
                state.copy(preheader = mutation.item)
            }
            is Mutation.SetErrorMessage -> {
                state.copy(errorMessageId = mutation.msgId)
            }
        }
    }
}
