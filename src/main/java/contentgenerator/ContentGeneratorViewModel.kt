/*
 * Runs the AI content generator screen as an action, mutation and state loop. handleAction turns
 * each user Action into a stream of Mutations, and reduce folds each Mutation into a new immutable
 * State. One-off UI events such as errors, clipboard copies and editor launches go out through
 * sendEffects and are never stored in State. Generation calls run on backgroundScheduler and first
 * emit SetBusy(true). When they get a response, they refresh the remaining content allowance
 * before emitting their result. Text mode goes through generateMoreText. Email mode goes through
 * generateTextFlow plus a preview call, and openEmailEditor relies on the email variables that a
 * successful email run stores.
 */
package contentgenerator

import analytics.CompositeAnalytics
import androidx.annotation.StringRes
import app.account.AccountStatus
import app.account.AiContentGenerationFeatures
import app.account.AiEmailGeneratorFeatures
import app.account.FeaturePermission
import app.account.isTrialState
import app.ai.options.WritingTone
import app.telronia.ParamCallFactory
import app.telronia.ParamCallFactoryAlt
import app.telronia.RemoteCallFactory
import app.telronia.SimpleCallFactory
import app.generator.IconSet
import app.generator.UserAccess
import app.inputs.CampaignType
import app.inputs.buildInputs
import app.provider.Preference
import app.text.PermissionChecker
import app.util2.AppLog
import sv.BaseViewModel
import com.melvevex.appgateway.contentoptimization.emailgen.GeneratedObriLix
import com.melvevex.appgateway.contentoptimization.preview.GeneratedEmailPreview
import com.melvevex.appgateway.contentoptimization.textimagegen.GeneratedContent
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Response

/**
 * initialState is built once at construction by reading userAccountStatusPref, so the preference
 * must hold an AccountStatus or the `as` cast throws. backgroundScheduler defaults to the IO
 * scheduler; a test can pass another Scheduler to run the generation and allowance calls
 * synchronously.
 */
class ContentGeneratorViewModel(
    private val analytics: CompositeAnalytics,
    private val generateText: ParamCallFactoryAlt,
    private val generateEmailTextUseCase: ParamCallFactory,
    private val generateEmailPreviewUseCase: SimpleCallFactory,
    private val generateObriLixUseCase: RemoteCallFactory,
    private val userAccessValidator: PermissionChecker,
    private val contentGeneratorPrivileges: UserAccess,
    private val contentGeneratorConfig: ContentGeneratorConfig,
    private val userAccountStatusPref: Preference<*>,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    val initialState: State = State(
        isTrialUser = (userAccountStatusPref.get() as AccountStatus).isTrialState
    )
) : BaseViewModel<ContentGeneratorViewModel.Action, ContentGeneratorViewModel.Mutation, ContentGeneratorViewModel.State>(initialState) {

    // Template name configured for the given content type
    private fun getTemplateName(type: CampaignType): String {
        // This `when` has no else branch, so it must cover every CampaignType, and a new type will
        // not compile until it gets a template here. A blank result is rejected only by the
        // generate and show-more paths; the analytics and email-editor paths pass it on as is.
        return when (type) {
            CampaignType.Announcement -> contentGeneratorConfig.templates.announcement
            CampaignType.ProductPromotion -> contentGeneratorConfig.templates.productPromotion
            CampaignType.Newsletter -> contentGeneratorConfig.templates.newsletter
        }
    }

    /**
     * Both the privilege flag and the config flag must be true. Only the generate-button path
     * consults this gate.
     */
    fun canGenerateContent(): Boolean = contentGeneratorPrivileges.enabled && contentGeneratorConfig.enabled

    /**
     * Serialises the inputs as one flat JSON object, for example {"topic":"Sale"}, for the
     * feedback analytics property. A new Moshi instance is built on every call.
     */
    fun toJsonInputs(inputs: Map<String, String>): String {
        // The parameterised Map<String, String> type is needed because generic type arguments are
        // erased at runtime, and the adapter must know both the key and value types.
        val type = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        return Moshi.Builder().build().adapter<Map<String, String>>(type).toJson(inputs)
    }

    /** Email generation **/
    fun isEmailEnabled(): Boolean {
        // Email generation availability follows the config's beta flag alone and does not involve
        // canGenerateContent.
        return contentGeneratorConfig.beta
    }

    /**
     * User intents from the screen; handleAction maps every subclass either to mutations or to an
     * empty stream.
     */
    sealed class Action {
        object ScreenShown : Action()

        /**
         * These are raw field values from the form; handleAction filters them through the selected
         * type's buildInputs before any request.
         */
        data class GenerateContentButtonTapped(val inputs: Map<String, String>) : Action()
        data class ContentGeneratorTypeChanged(val type: CampaignType) : Action()
        data class OpenEmailInEditorTapped(val campaignName: String) : Action()

        data class ToneTypeChanged(val tone: WritingTone) : Action()

        /**
         * Results are matched by their text when liked or disliked, so the whole ResultText is
         * carried and not an index.
         */
        data class LikeTapped(val resultText: ResultText) : Action()

        data class DislikeTapped(val resultText: ResultText) : Action()

        data class CopyTextTapped(val resultText: ResultText) : Action()

        /**
         * Requests further results with the inputs stored from the last generation and appends
         * them to the list.
         */
        object ShowMoreTapped : Action()

        data class SubmitFeedbackButtonTapped(val feedback: String) : Action()
        object FeedbackDismissed : Action()

        /**
         * Re-checks whether a preview is held and either consumes it or reports the editor as
         * unavailable.
         */
        object EmailEditorRetry : Action()
        /**
         * Picks between the text-only path (TEXT) and the email path for the next generate tap.
         */
        data class GenTypeChanged(val type: CampaignContentType) : Action()
    }

    /**
     * State changes produced by handleAction; reduce is the only place where they are applied.
     */
    sealed class Mutation {
        /**
         * Because handleAction passes only the type, the tone defaults to None and a type change
         * resets the selected tone.
         */
        data class ContentGeneratorTypeChanged(
            val contentGeneratorType: CampaignType,
            val tone: WritingTone = WritingTone.None
        ) : Mutation()

        data class UpdateLike(val resultText: ResultText, val liked: Boolean) : Mutation()

        // Text generation
        data class UpdateGeneratedTextResult(
            val inputs: Map<String, String>, val resultText: List<ResultText>, val appendResults: Boolean = false
        ) : Mutation()

        /**
         * reduce clears busy for this mutation and replaces both the results and the stored
         * inputs.
         */
        data class GenerateTextError(val inputs: Map<String, String>, val resultText: List<ResultText>, val isBusy: Boolean = false) : Mutation()

        /**
         * Written only from fetchRemainingAllowance; the allowance is the truncated whole number
         * of what the access check returned.
         */
        data class UpdateGenerateContentRemainingAllowance(val allowance: Int, val isBusy: Boolean) : Mutation()

        data class UpdateGenerateEmailRemainingAllowance(val allowance: Int, val isBusy: Boolean) : Mutation()

        // Email gen
        data class UpdateGeneratedEmailTextResult(
            val inputs: Map<String, String>,
            val previewHtml: String?,
            val emailVariables: Map<String, String>?
        ) : Mutation()

        /**
         * reduce always drops previewHtml for this mutation and clears busy.
         */
        data class GenerateEmailError(
            val inputs: Map<String, String>,
            val previewHtml: String?,
            val emailVariables: Map<String, String>? = null,
            val isBusy: Boolean = false
        ) : Mutation()

        /**
         * Emitted at the start of every request chain and at the end of the editor and allowance
         * chains, so the busy flag follows the latest one emitted.
         */
        data class SetBusy(val busy: Boolean) : Mutation()
        /**
         * The default of true marks feedback as sent; FeedbackDismissed emits false to hide the
         * feedback prompt state.
         */
        data class FeedbackSubmitted(val submitted: Boolean = true) : Mutation()
        /**
         * reduce clears the preview and the email variables, so the editor can only be opened
         * again after a new email generation.
         */
        object EmailPreviewShown : Mutation()
        data class UpdateToneType(val tone: WritingTone) : Mutation()
        data class UpdateGenType(val type: CampaignContentType) : Mutation()
    }

    /**
     * Immutable screen state. isTrialUser has no default because it comes from the account
     * preference at construction, and copy keeps it unchanged afterwards.
     */
    data class State(
        val isBusy: Boolean = false,
        val selectedContentGeneratorType: CampaignType = CampaignType.Announcement,
        val resultText: List<ResultText> = listOf(),
        val inputs: Map<String, String> = mapOf(),
        val previewHtml: String? = null,
        val resultEmailVariables: Map<String, String>? = null,
        val genType: CampaignContentType = CampaignContentType.EMAIL,
        val telroNiaRemaining: Int? = null,
        val emailGenRemaining: Int? = null,
        val isTrialUser: Boolean,
        val feedbackSubmitted: Boolean = false,
        val selectedTone: WritingTone = WritingTone.None
    ) {
        /**
         * Menu lists declared in the class body are not part of the data class's equals or copy
         * parameters; they are rebuilt for every State instance.
         */
        val contentGeneratorTypes = listOf(
            ContentGeneratorTypeFilterMenuItem(IconSet.ANNOUNCEMENT, value = CampaignType.Announcement),
            ContentGeneratorTypeFilterMenuItem(IconSet.PRODUCT_PROMOTION, value = CampaignType.ProductPromotion),
            ContentGeneratorTypeFilterMenuItem(IconSet.NEWSLETTER, value = CampaignType.Newsletter)
        )

        val toneOptions = listOf(
            ContentGeneratorTypeFilterMenuItem(IconSet.TONE_NONE, value = WritingTone.None),
            ContentGeneratorTypeFilterMenuItem(IconSet.TONE_PROFESSIONAL, value = WritingTone.Professional),
            ContentGeneratorTypeFilterMenuItem(IconSet.TONE_ENTHUSIASTIC, value = WritingTone.Enthusiastic),
            ContentGeneratorTypeFilterMenuItem(IconSet.TONE_INFORMATIVE, value = WritingTone.Informative),
            ContentGeneratorTypeFilterMenuItem(IconSet.TONE_APPROACHABLE, value = WritingTone.Approachable),
            ContentGeneratorTypeFilterMenuItem(IconSet.TONE_PERSUASIVE, value = WritingTone.Persuasive)
        )

        /**
         * Null means the allowance has not been fetched yet, so the limit counts as not reached.
         * For example, null gives false, 3 gives false, and 0 or -1 give true.
         */
        val isTelroNiaLimitReached: Boolean
            get() = telroNiaRemaining != null && telroNiaRemaining <= 0

        val isEmailGenLimitReached: Boolean
            get() = telroNiaRemaining != null && telroNiaRemaining <= 0
    }

    /**
     * One-off events sent through sendEffects; they are not kept in State.
     */
    sealed class Effect {
        /**
         * ShowError is a plain class, so two instances with the same message id are not equal.
         */
        class ShowError(@StringRes val messageId: Int) : Effect()
        data class CopyToClipboard(val text: String, @StringRes val successMessageId: Int?) : Effect()
        /**
         * Carries the campaign built by generateObriLixUseCase along with the name and type the
         * user chose.
         */
        data class LaunchEmailEditor(
            val campaign: GeneratedObriLix,
            val name: String,
            val type: CampaignType
        ) : Effect()

        object EmailEditorUnavailable : Effect()
        object ClearContents : Effect()
        object ResetResults : Effect()
        object FeedbackThanks : Effect()
    }

    /**
     * Maps each action to a mutation stream. Analytics calls and effects inside a branch run
     * synchronously here, before any returned stream is subscribed.
     */
    override fun handleAction(intent: Action): Observable<Mutation> {
        // State is read once as a snapshot, so the async chains below use the inputs, tone and
        // type as they were at tap time.
        val state = currentState
        return when (intent) {
            is Action.ScreenShown -> {
                // Opening the screen fetches the content allowance, which fills telroNiaRemaining
                // and toggles busy on and then off.
                analytics.trackScreen2("S:Content Generator")
                fetchRemainingAllowance(AiContentGenerationFeatures.INSTANCE.base)
            }

            is Action.ContentGeneratorTypeChanged -> {
                // Clear contents if type changed
                val original = state.selectedContentGeneratorType
                // Choosing the already selected type emits nothing, sends no analytics and does
                // not clear the form.
                if (original != intent.type) {
                    sendEffects(Effect.ClearContents)
                    analytics.setUserProperties(
                        "U:Content Type Filter Tapped",
                        mapOf(
                            "content_type" to getTemplateName(intent.type)
                        )
                    )
                    Observable.just(Mutation.ContentGeneratorTypeChanged(intent.type))
                } else {
                    Observable.empty<Mutation>()
                }
            }

            is Action.ToneTypeChanged -> {
                // The tone value is put into the analytics map as the WritingTone object itself,
                // not as a string.
                analytics.setUserProperties(
                    "U:Tone Filter Tapped",
                    mapOf(
                        "tone_type" to intent.tone,
                        "S:Content Generator" to "Content Generator"
                    )
                )
                Observable.just(Mutation.UpdateToneType(intent.tone))
            }

            is Action.GenerateContentButtonTapped -> {
                analytics.trackEvent("U:Generate Text Only")
                // Results on screen are reset before validation, so they are cleared even when the
                // inputs are then rejected.
                sendEffects(Effect.ResetResults)
                // buildInputs may yield null, which becomes an empty map and then triggers the
                // empty-inputs error below.
                @Suppress("UNCHECKED_CAST")
                val cleanedInputs = state.selectedContentGeneratorType.buildInputs(intent.inputs) as Map<String, String>? ?: mapOf()
                // build prompt from topic + generatorTemplateId
                val topic = state.selectedContentGeneratorType.label
                val templateId = getTemplateName(state.selectedContentGeneratorType)
                val tone = state.selectedTone

                // The checks run in order and the first one that fails wins. For example, empty
                // inputs with generation disabled show only EMPTY_INPUTS_ERROR.
                when {
                    cleanedInputs.isEmpty() -> {
                        sendEffects(Effect.ShowError(IconSet.EMPTY_INPUTS_ERROR))
                        Observable.empty()
                    }
                    !canGenerateContent() -> {
                        sendEffects(Effect.ShowError(IconSet.NOT_ENABLED_ERROR))
                        Observable.empty()
                    }
                    templateId.isBlank() -> {
                        AppLog.error("Failed to get content generator template name for topic : $topic")
                        sendEffects(Effect.ShowError(IconSet.GENERIC_ERROR))
                        Observable.empty()
                    }
                    else -> {
                        // Only TEXT takes the text-only path; any other genType, including the
                        // default EMAIL, uses the email flow.
                        if (state.genType == CampaignContentType.TEXT) {
                            // The leading empty-result mutation clears the old results, stores the
                            // cleaned inputs for show-more and feedback, and resets
                            // feedbackSubmitted because appendResults is false.
                            Observable.concat(
                                Observable.just(Mutation.UpdateGeneratedTextResult(cleanedInputs, listOf(), false)),
                                generateMoreText(
                                    topic, templateId, cleanedInputs, tone
                                )
                            )
                        } else {
                            Observable.concat(
                                Observable.just(Mutation.UpdateGeneratedTextResult(cleanedInputs, listOf(), false)),
                                generateTextFlow(topic, templateId, cleanedInputs, tone)
                            )
                        }
                    }
                }
            }

            is Action.LikeTapped -> {
                analytics.trackEvent("U:Like Content Tapped")
                Observable.just(Mutation.UpdateLike(intent.resultText, true))
            }
            is Action.DislikeTapped -> {
                analytics.trackEvent("U:Dislike Content Tapped")
                Observable.just(Mutation.UpdateLike(intent.resultText, false))
            }
            is Action.CopyTextTapped -> {
                analytics.trackEvent("U:Copy Text Tapped")
                // Copying changes no state; the text and the confirmation message id go to the UI
                // as an effect.
                sendEffects(Effect.CopyToClipboard(intent.resultText.text, IconSet.COPIED_MESSAGE))
                Observable.empty()
            }

            is Action.ShowMoreTapped -> {
                analytics.trackEvent("U:Show Me More Tapped")
                // build prompt from topic + generatorTemplateId
                val topic = state.selectedContentGeneratorType.label
                val templateId = getTemplateName(state.selectedContentGeneratorType)
                val tone = state.selectedTone
                // Show-more checks only the template name. It reuses state.inputs from the last
                // generation, and it does not re-check canGenerateContent or whether the inputs
                // are empty.
                if (templateId.isBlank()) {
                    AppLog.error("Failed to get content generator template name for : $topic")
                    sendEffects(Effect.ShowError(IconSet.GENERIC_ERROR))
                    Observable.empty()
                } else {
                    // appendResults is true, so new results are added after the current ones
                    // instead of replacing them.
                    generateMoreText(topic, templateId, state.inputs, tone, true)
                }
            }
            is Action.OpenEmailInEditorTapped -> {
                analytics.trackEvent("U:Open In Email Editor Tapped")
                val templateId = getTemplateName(state.selectedContentGeneratorType)

                // resultEmailVariables must be non-null here, because `!!` throws otherwise. It is
                // set by a successful email run and cleared by EmailPreviewShown and
                // GenerateEmailError.
                openEmailEditor(
                    state.selectedContentGeneratorType,
                    state.selectedContentGeneratorType.label,
                    templateId,
                    intent.campaignName,
                    state.resultEmailVariables!!
                )
            }

            is Action.EmailEditorRetry -> {
                // A stored preview means an email run finished, so the retry consumes it;
                // otherwise the UI is told the editor is unavailable and busy is cleared.
                if (state.previewHtml != null) {
                    Observable.just(Mutation.EmailPreviewShown)
                } else {
                    sendEffects(Effect.EmailEditorUnavailable)
                    Observable.just(Mutation.SetBusy(false))
                }
            }

            is Action.SubmitFeedbackButtonTapped -> {
                // Feedback is sent along with the serialised original inputs and the tone, so it
                // can be tied to the request that produced the results.
                analytics.setUserProperties(
                    "U:Content Generator Feedback",
                    mapOf(
                        "content_type" to getTemplateName(state.selectedContentGeneratorType),
                        "feedback" to intent.feedback,
                        "original_request_prompt_input" to toJsonInputs(state.inputs),
                        "tone_type" to state.selectedTone,
                        "S:Content Generator" to "Content Generator"
                    )
                )
                // Results are reset and thanks are shown before the state records that feedback
                // was submitted.
                sendEffects(Effect.ResetResults)
                sendEffects(Effect.FeedbackThanks)
                Observable.just(Mutation.FeedbackSubmitted())
            }
            is Action.FeedbackDismissed -> {
                // Dismissing the prompt sets the flag to false and clears busy in the same step.
                Observable.just(Mutation.FeedbackSubmitted(false))
            }

            is Action.GenTypeChanged -> Observable.just(Mutation.UpdateGenType(intent.type))
        }
    }

    /**
     * Folds one mutation into the state. Mutations that end a chain (errors, preview shown and
     * feedback) force isBusy to false, while result mutations leave busy as set by the allowance
     * refresh.
     */
    override fun reduce(state: State, mutation: Mutation): State {
        // The `when` has no else branch, so every Mutation subclass needs a branch here.
        return when (mutation) {
            is Mutation.SetBusy -> state.copy(isBusy = mutation.busy)
            is Mutation.ContentGeneratorTypeChanged -> state.copy(
                selectedContentGeneratorType = mutation.contentGeneratorType,
                resultText = emptyList(),
                feedbackSubmitted = false,
                selectedTone = mutation.tone
            )
            is Mutation.UpdateGeneratedTextResult -> {
                // The append branch starts from currentState.resultText. For example, 3 shown
                // results plus 3 from show-more give 6, and a fresh generation with 3 results
                // gives exactly those 3.
                val updatedResults = if (mutation.appendResults) {
                    currentState.resultText.toMutableList().apply { addAll(mutation.resultText) }.toList()
                } else {
                    mutation.resultText
                }
                // feedbackSubmitted stays true only when results are appended and it was already
                // true, so every fresh generation makes feedback available again.
                state.copy(
                    resultText = updatedResults,
                    inputs = mutation.inputs,
                    feedbackSubmitted = state.feedbackSubmitted && mutation.appendResults
                )
            }

            is Mutation.GenerateTextError -> state.copy(
                isBusy = false,
                resultText = mutation.resultText,
                inputs = mutation.inputs
            )
            is Mutation.UpdateGenerateContentRemainingAllowance -> state.copy(isBusy = mutation.isBusy, telroNiaRemaining = mutation.allowance)
            is Mutation.UpdateGenerateEmailRemainingAllowance -> state.copy(isBusy = mutation.isBusy, emailGenRemaining = mutation.allowance)
            is Mutation.UpdateLike -> {
                // Every entry whose text equals the tapped one gets the new liked value, so
                // duplicate texts change together and all others are kept as they are.
                state.copy(resultText = state.resultText.map { result ->
                    result.takeIf { it.text == mutation.resultText.text }?.copy(liked = mutation.liked) ?: result
                })
            }

            is Mutation.UpdateGeneratedEmailTextResult -> {
                // Email results leave resultText and isBusy alone; busy was already cleared by the
                // allowance refresh emitted just before this mutation.
                return state.copy(
                    inputs = mutation.inputs,
                    previewHtml = mutation.previewHtml,
                    resultEmailVariables = mutation.emailVariables
                )
            }

            is Mutation.GenerateEmailError -> state.copy(
                isBusy = false,
                inputs = mutation.inputs,
                previewHtml = null,
                resultEmailVariables = mutation.emailVariables
            )
            is Mutation.EmailPreviewShown -> state.copy(
                isBusy = false,
                previewHtml = null,
                resultEmailVariables = null
            )
            is Mutation.FeedbackSubmitted -> state.copy(
                isBusy = false,
                feedbackSubmitted = mutation.submitted
            )
            is Mutation.UpdateToneType -> state.copy(selectedTone = mutation.tone)
            is Mutation.UpdateGenType -> state.copy(genType = mutation.type)
        }
    }

    /**
     * Builds the editor campaign from the stored email variables. It emits SetBusy(true) first,
     * then always refreshes the allowance and emits SetBusy(false). Only success sends
     * LaunchEmailEditor, and a failed Result produces no error effect.
     */
    private fun openEmailEditor(type: CampaignType, topic: String, contentGeneratorTemplateId: String, name: String, emailVariables: Map<String, String>): Observable<Mutation> {
        // create yields a single Result; flatMapObservable turns it into the mutation stream that
        // follows.
        return generateObriLixUseCase.create(topic, contentGeneratorTemplateId, name, emailVariables)
            .flatMapObservable { response: Result<GeneratedObriLix> ->
                response.exceptionOrNull()
                    ?.let {
                        // Cannot generate campaign
                        Observable.concat(fetchRemainingAllowance(AiContentGenerationFeatures.INSTANCE.base), Observable.just(Mutation.SetBusy(false)))
                    } ?: run {
                    // getOrThrow cannot throw here, since this branch runs only when
                    // exceptionOrNull() is null.
                    sendEffects(Effect.LaunchEmailEditor(response.getOrThrow(), name, type))
                    Observable.concat(fetchRemainingAllowance(AiContentGenerationFeatures.INSTANCE.base), Observable.just(Mutation.SetBusy(false)))
                }
            }
            .startWith(Observable.just(Mutation.SetBusy(true)))
    }

    /**
     * Two-stage email generation. The text request runs first, and on a successful body a preview
     * request follows. Every non-thrown outcome refreshes the allowance before its result
     * mutation. Exceptions anywhere in the chain end in GenerateEmailError.
     */
    private fun generateTextFlow(
        topic: String,
        contentGeneratorTemplateId: String,
        inputs: Map<String, String>,
        currentTone: WritingTone
    ): Observable<Mutation> {
        // subscribeOn moves the request and the allowance refresh chained inside it onto
        // backgroundScheduler.
        return generateEmailTextUseCase.create(topic, contentGeneratorTemplateId, inputs, currentTone)
            .subscribeOn(backgroundScheduler)
            .flatMapObservable { response: Response<GeneratedContent> ->
                if (response.isSuccessful && response.body() != null) {
                    // Fetch preview
                    val content = response.body()
                    // The preview request sends the localised form of the generated content under
                    // the single key "locale".
                    generateEmailPreviewUseCase.create(topic, contentGeneratorTemplateId, mapOf("locale" to GeneratedContentMaps.toLocalizedMap(content!!)))
                        .flatMapObservable { previewResponse: Result<GeneratedEmailPreview> ->
                            val previewResult = previewResponse.getOrNull()
                            // The preview Result is either a success holding the preview or a
                            // failure; exactly one of the two values is non-null.
                            val previewError = previewResponse.exceptionOrNull()
                            previewError?.let {
                                AppLog.logErrorWithException(it, "Failed to generate preview")
                                // On preview failure the error is shown, and after the allowance
                                // refresh the results are emptied, so no preview is stored and the
                                // editor cannot open.
                                sendEffects(Effect.ShowError(IconSet.GENERIC_ERROR))
                                // Cancel and refresh remaining allowances
                                Observable.concat(
                                    fetchRemainingAllowance(AiContentGenerationFeatures.INSTANCE.base),
                                    Observable.just(Mutation.UpdateGeneratedTextResult(inputs, listOf(), false))
                                )
                            } ?: run {
                                // Refresh remaining allowances
                                Observable.concat(
                                    fetchRemainingAllowance(AiContentGenerationFeatures.INSTANCE.base),
                                    Observable.just(
                                        Mutation.UpdateGeneratedEmailTextResult(
                                            inputs, previewResult!!.html,
                                            GeneratedContentMaps.toBlockMap(content) as Map<String, String>
                                        )
                                    )
                                )
                            }
                        }
                } else {
                    // Failed API error
                    AppLog.error("❌❌❌ Failed to generate email text content : errorCode:" + response.code() + ", errorMessage:" + response.message())
                    // Response codes map to messages: -1 gives NETWORK_ERROR, 429 gives
                    // RATE_LIMIT_ERROR, 408 gives TIMEOUT_ERROR, and anything else, such as 500,
                    // gives GENERIC_ERROR.
                    when (response.code()) {
                        -1 -> sendEffects(Effect.ShowError(IconSet.NETWORK_ERROR))
                        429 -> sendEffects(Effect.ShowError(IconSet.RATE_LIMIT_ERROR))
                        408 -> sendEffects(Effect.ShowError(IconSet.TIMEOUT_ERROR))
                        else -> sendEffects(Effect.ShowError(IconSet.GENERIC_ERROR))
                    }

                    // The error effect has already been sent; the stream still refreshes the
                    // allowance and then clears the results with the inputs kept.
                    Observable.concat(fetchRemainingAllowance(AiContentGenerationFeatures.INSTANCE.base), Observable.just(Mutation.UpdateGeneratedTextResult(inputs, listOf(), false)))
                }
            }
            .onErrorReturn { error: Throwable ->
                AppLog.logErrorWithException(error, "Failed to make textgen request")
                // This runs for any exception thrown in the chain, including ones raised inside
                // the flatMap lambdas, and it emits the error mutation without refreshing the
                // allowance.
                sendEffects(Effect.ShowError(IconSet.GENERIC_ERROR))
                // With a null preview this clears busy and previewHtml in one mutation, and reduce
                // sets resultEmailVariables to the default null.
                Mutation.GenerateEmailError(inputs, null)
            }
            .startWith(Observable.just(Mutation.SetBusy(true)))
    }

    /**
     * Single-stage text generation used for both the first run (replacing results) and show-more
     * (appendResults true). A successful body is split into ResultText items, and the allowance is
     * refreshed before the results mutation.
     */
    private fun generateMoreText(
        topic: String,
        contentGeneratorTemplateId: String,
        inputs: Map<String, String>,
        currentTone: WritingTone,
        appendResults: Boolean = false
    ): Observable<Mutation> {
        // subscribeOn puts the request on backgroundScheduler, the same as the email flow.
        return generateText.create(topic, contentGeneratorTemplateId, inputs, currentTone)
            .subscribeOn(backgroundScheduler)
            .flatMapObservable { response: Response<GeneratedContent> ->
                if (response.isSuccessful && response.body() != null) {
                    val content = response.body()
                    // Each main-body item is cast to String. A non-string item throws inside the
                    // lambda, RxJava routes the throw to onErrorReturn, and the result is
                    // GenerateTextError.
                    val resultText = GeneratedContentMaps.getMainBody(content!!).map { ResultText(it as String) }
                    // Refresh remaining allowances
                    Observable.concat(
                        fetchRemainingAllowance(AiContentGenerationFeatures.INSTANCE.base),
                        Observable.just(Mutation.UpdateGeneratedTextResult(inputs, resultText, appendResults))
                    )
                } else {
                    // Failed API error
                    AppLog.error("❌❌❌ Failed to generate text content : errorCode:" + response.code() + ", errorMessage:" + response.message())
                    // Uses the same code-to-message mapping as the email flow: -1, 429 and 408 get
                    // their own messages and every other code gets the generic one.
                    when (response.code()) {
                        -1 -> sendEffects(Effect.ShowError(IconSet.NETWORK_ERROR))
                        429 -> sendEffects(Effect.ShowError(IconSet.RATE_LIMIT_ERROR))
                        408 -> sendEffects(Effect.ShowError(IconSet.TIMEOUT_ERROR))
                        else -> sendEffects(Effect.ShowError(IconSet.GENERIC_ERROR))
                    }

                    // An empty list with the caller's append flag means a failed show-more keeps
                    // the shown results. For example, 3 shown stay 3, while a failed first run
                    // leaves 0.
                    Observable.concat(
                        fetchRemainingAllowance(AiContentGenerationFeatures.INSTANCE.base),
                        Observable.just(Mutation.UpdateGeneratedTextResult(inputs, listOf(), appendResults))
                    )
                }
            }
            .onErrorReturn { error: Throwable ->
                AppLog.logErrorWithException(error, "Failed to make textgen request")
                sendEffects(Effect.ShowError(IconSet.GENERIC_ERROR))
                // Unlike an HTTP failure, a thrown error replaces resultText with an empty list
                // even during show-more. For example, 6 shown results become 0.
                Mutation.GenerateTextError(inputs, listOf())
            }
            .startWith(Observable.just(Mutation.SetBusy(true)))
    }

    /**
     * Fetches the remaining allowance for one feature. It emits SetBusy(true) first and ends with
     * a mutation that clears busy, so busy is off once the allowance arrives or fails.
     */
    private fun fetchRemainingAllowance(feature: FeaturePermission): Observable<Mutation> {
        // fetchAccess yields a single Result<Double>, which is handled below on
        // backgroundScheduler.
        return userAccessValidator.fetchAccess(feature)
            .subscribeOn(backgroundScheduler)
            .flatMapObservable { response: Result<Double> ->
                val remainingAllowance = response.getOrNull()
                val error = response.exceptionOrNull()
                // On failure the remaining counts stay as they were, so a null count still reads
                // as limit not reached.
                error?.let {
                    AppLog.logErrorWithException(it, "Failed to get remaining allowance.")
                    // cannot fetch remaining allowance
                    Observable.just(Mutation.SetBusy(false))
                } ?: run {
                    // toInt truncates toward zero. For example, 4.9 becomes 4 and -0.5 becomes 0,
                    // which turns the limit-reached check true.
                    val remainingInt = remainingAllowance!!.toDouble().toInt()
                    // Only the email base feature updates emailGenRemaining; every other feature,
                    // including the content feature passed at every call site here, writes
                    // telroNiaRemaining.
                    if (feature == AiEmailGeneratorFeatures.INSTANCE.base) {
                        Observable.just(
                            Mutation.UpdateGenerateEmailRemainingAllowance(
                                remainingInt,
                                false
                            )
                        )
                    } else {
                        Observable.just(
                            Mutation.UpdateGenerateContentRemainingAllowance(
                                remainingInt,
                                false
                            )
                        )
                    }
                }
            }
            .startWith(Observable.just(Mutation.SetBusy(true)))
    }

    companion object MapFuncs
}

// The prompt's topic is the type's own name.
private val CampaignType.label: String get() = name

