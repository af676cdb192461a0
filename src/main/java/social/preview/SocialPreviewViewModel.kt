/*
 * Drives the social preview screen as an action, mutation and state loop: handleAction turns each
 * incoming action into one mutation, reduce copies it into State, and commands for the view are
 * emitted along the way. EnterScreen builds the preview URL and stores it, with a session and
 * campaign id, in state. A later SetupSuccess emits LoadPreviewUrl with that stored URL, so
 * EnterScreen must be reduced first. Page lifecycle actions only toggle isBusy. The setup and
 * preview error actions log the failure and raise a ShowPreviewError command.
 */
package social.preview

import android.net.Uri
import analytics.CompositeAnalytics
import app.changeevent.UserAgentProvider
import app.config.CompositeConfigSource
import app.social.ui.ResourceIdTable
import app.social.ui.SocialAppPreferences
import app.util2.AppLog
import app.base.BaseViewModel
import io.reactivex.rxjava3.core.Observable
import java.util.UUID

class SocialPreviewViewModel(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val socialAppPreferences: SocialAppPreferences,
    val userAgent: UserAgentProvider,
    val token: () -> String?,
    initialState: SocialPreviewViewModel.State = SocialPreviewViewModel.State()
) : BaseViewModel<SocialPreviewViewModel.SocialPreviewAction, SocialPreviewViewModel.SocialPreviewMutation, SocialPreviewViewModel.State, SocialPreviewViewModel.SocialPreviewCommand>(
    initialState
) {
    /** A single model for the social preview screen. */
    data class State(
        val isBusy: Boolean = false,
        val socialPostContent: String? = null,
        val socialCampaignId: String? = null,
        val url: String = "",
        val sessionId: String = "",
        val hostName: String? = null
    )

    /** The social preview actions that can be dispatched to this ViewModel. */
    sealed class SocialPreviewAction {
        /**
         * isEmbeddedPreview only decides whether the screen analytics event is sent; content and
         * campaign id go into state either way.
         */
        data class EnterScreen(
            val socialPostContent: String? = null,
            val socialCampaignId: String? = null,
            val isEmbeddedPreview: Boolean = false
        ) : SocialPreviewAction()

        /**
         * Sent once the view's own setup has finished; it starts loading the URL built during
         * EnterScreen.
         */
        data object SetupSuccess : SocialPreviewAction()

        data class SetupError(
            val error: Throwable? = null
        ) : SocialPreviewAction()

        data class PageLoadStart(val url: String?): SocialPreviewAction()

        data class PageLoadComplete(val url: String?): SocialPreviewAction()

        data class PageCommitVisible(val url: String?): SocialPreviewAction()

        /**
         * The handler only clears isBusy for this action; the throwable is neither logged nor
         * shown.
         */
        data class PageLoadError(val error: Throwable): SocialPreviewAction()

        data class PreviewError(
            val errorCode: String?,
            val errorMessage: String?
        ): SocialPreviewAction()
    }

    /** The social preview mutations that can result in the current model being changed. */
    sealed class SocialPreviewMutation {
        data class SetBusy(val busy: Boolean): SocialPreviewMutation()

        /**
         * Replaces every state field in one step, unlike SetBusy, which touches only isBusy.
         */
        data class SetupSocialPreview(
            val url: String,
            val sessionId: String,
            val socialPostContent: String?,
            val socialCampaignId: String?,
            val isBusy: Boolean,
            val host: String
        ) : SocialPreviewMutation()
    }

    /** The social preview commands that can be raised to be handled by the view. */
    sealed class SocialPreviewCommand {
        data class LoadPreviewUrl(val url: String): SocialPreviewCommand()

        /**
         * Raised on every PageLoadComplete, so the view can receive it more than once per screen.
         */
        data object SetPreviewErrorListener: SocialPreviewCommand()

        data class ShowPreviewError(val messageId: Int): SocialPreviewCommand()
    }

    companion object

    /** Base URL of the social preview page, taken from the remote parameters. */
    val previewUrl: String
        get() = requireNotNull(remoteParameters.getString("social_preview_url"))

    /**
     * Every branch returns a single mutation, and any command is emitted before that mutation is
     * returned and reduced.
     */
    override fun handleAction(action: SocialPreviewAction): Observable<SocialPreviewMutation> =
        when (action) {
            is SocialPreviewAction.EnterScreen -> {
                if (!action.isEmbeddedPreview) {
                    // Fires once per EnterScreen, so dispatching EnterScreen again records the
                    // event again.
                    analytics.trackEventWithProperties("S:Social Post Preview", mapOf("legacyUI" to false))
                }
                buildPreviewUrl(
                    socialPostContent = action.socialPostContent,
                    socialCampaignId = action.socialCampaignId
                )
            }

            is SocialPreviewAction.SetupSuccess -> {
                // If no SetupSocialPreview has been reduced yet, currentState.url is still the
                // default empty string.
                emit(
                    SocialPreviewCommand.LoadPreviewUrl(url = currentState.url)
                )
                // isBusy stays true until a page commit, page completion or error action clears
                // it.
                Observable.just(
                    SocialPreviewMutation.SetBusy(busy = true)
                )
            }

            is SocialPreviewAction.SetupError -> {
                // The error may be null when the setup failure came without an exception.
                AppLog.logErrorWithException(action.error, "Social preview error")
                emit(
                    SocialPreviewCommand.ShowPreviewError(
                        ResourceIdTable.preview_error_message
                    )
                )
                Observable.just(SocialPreviewMutation.SetBusy(busy = false))
            }

            is SocialPreviewAction.PageLoadStart -> {
                Observable.just(SocialPreviewMutation.SetBusy(busy = true))
            }

            is SocialPreviewAction.PageLoadComplete -> {
                // Emitted for any page that finishes loading, including navigations after the
                // first.
                emit(
                    SocialPreviewCommand.SetPreviewErrorListener
                )
                Observable.just(SocialPreviewMutation.SetBusy(busy = false))
            }

            is SocialPreviewAction.PageCommitVisible -> {
                // Both this and PageLoadComplete clear isBusy, so whichever arrives first ends the
                // busy state.
                Observable.just(SocialPreviewMutation.SetBusy(busy = false))
            }

            is SocialPreviewAction.PageLoadError -> {
                Observable.just(SocialPreviewMutation.SetBusy(busy = false))
            }

            is SocialPreviewAction.PreviewError -> {
                AppLog.error("Social Preview error : ${action.errorMessage}")
                emit(
                    SocialPreviewCommand.ShowPreviewError(
                        ResourceIdTable.preview_error_message
                    )
                )
                Observable.just(SocialPreviewMutation.SetBusy(busy = false))
            }
        }

    /**
     * A pure copy: no side effects, so it is safe to replay mutations through it.
     */
    override fun reduce(state: State, mutation: SocialPreviewMutation): State =
        when (mutation) {
            is SocialPreviewMutation.SetBusy -> {
                state.copy(isBusy = mutation.busy)
            }

            is SocialPreviewMutation.SetupSocialPreview -> {
                state.copy(
                    isBusy = mutation.isBusy,
                    socialPostContent = mutation.socialPostContent,
                    socialCampaignId = mutation.socialCampaignId,
                    url = mutation.url,
                    sessionId = mutation.sessionId,
                    hostName = mutation.host
                )
            }
        }

    /**
     * Reading previewUrl throws IllegalArgumentException when the remote parameter
     * social_preview_url is absent, so a missing config fails here on EnterScreen.
     */
    private fun buildPreviewUrl(
        socialPostContent: String?,
        socialCampaignId: String?
    ): Observable<SocialPreviewMutation> {
        // A fresh session id is generated on each call and kept in state even when the campaign id
        // is used in the query instead.
        val sessionId = UUID.randomUUID().toString()
        // A campaign id, when present, takes the place of the session id in the query
        val url = StringBuilder(previewUrl).apply {
            // Null, empty and whitespace-only ids all count as blank; for example a campaign id of
            // "  " still produces ?session_id=<uuid>.
            if (socialCampaignId.isNullOrBlank()) {
                append("?session_id=$sessionId")
            } else {
                append("?campaign_id=$socialCampaignId")
            }
        }.toString()

        // When the parsed URL has no host, hostName is stored as an empty string rather than null.
        val hostName = Uri.parse(url).host ?: ""

        // isBusy is set to true here so the screen shows as busy from entry until the page reports
        // progress.
        return Observable.just(
            SocialPreviewMutation.SetupSocialPreview(
                url = url,
                sessionId = sessionId,
                socialPostContent = socialPostContent,
                socialCampaignId = socialCampaignId,
                isBusy = true,
                host = hostName
            )
        )
    }
}
