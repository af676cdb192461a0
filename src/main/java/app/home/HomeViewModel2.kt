/*
 * Runs the home screen as a loop of actions, mutations and effects. handleAction turns each UI
 * action into a stream of mutations and sends one-shot navigation or messages through sendEffects;
 * reduceState folds each mutation into a new copy of State. A load combines several background
 * requests with combineLatest, so one SetHomeScreenData is built only after every source has
 * emitted, and any failure becomes a SetErrorState plus a failure message. Step-card progress and
 * the "hooray" flag are written to homeSettings as a side effect of loading. Email-authentication
 * overlays are chosen from stored preferences and marked in overlayUserPreferences once launched.
 */
package app.home

import android.os.Bundle
import analytics.CompositeAnalytics
import app.account.AccountStatus
import app.account.AiContentGenerationFeatures
import app.account.CtctFeature
import app.account.isTrialState
import app.account2.GetAccountEmailAddresses
import app.account2.GetAccountSummary
import app.account2.SendVerificationEmail
import app.api2.ApiError
import app.campaign.CampaignDetails
import app.campaign.CampaignFilterCriteria
import app.campaign.ValreDex
import app.campaign.CampaignTypes
import app.campaign.StatusFilter
import app.campaign2.PageFetcher
import campaigns.dashboard.filterItems
import campaigns.dashboard.tabFilters
import campaigns.dashboard.CampaignUIRegistry
import app.campaign.create.CampaignEntryPoint
import app.config.CompositeConfigSource
import app.contacts3.ProviderSupplier
import app.dmarc.secondPart
import app.featureflags.EmailAuthFeatureFlag
import app.drasarel.DrasaRelService
import app.gateway.account.ConfirmSourceType
import app.gateway.account.ConfirmStatus
import app.generator.UserAccess
import app.util2.AppLog
import app.navigation.OverlayEntitlement
import app.navigation.OverlayUserPreferences
import app.navigation.NavRoute
import app.provider.Preference
import app.settings.AccountSettings
import app.text.ContactScopes
import app.text.PermissionChecker
import account2.UserInfoProvider
import app.viewmodel.BaseViewModel
import campaign.CampaignType
import pillbutton.ColorRole
import com.melvevex.account.AccountEmail
import com.melvevex.account.AccountInfo
import com.melvevex.account.BasicUserInfo
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.melvevex.toolkit.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import app.campaign.CampaignsPage
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Every network request below subscribes on backgroundScheduler, so passing a different scheduler
 * changes where all loading and sending runs.
 */
class HomeViewModel2(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val drasaRel: DrasaRelService,
    private val userAccessValidator: PermissionChecker,
    private val getAccountSummary: GetAccountSummary,
    private val getBasicUserInfo: UserInfoProvider,
    private val getAccountEmailAddresses: GetAccountEmailAddresses,
    private val sendVerificationEmail: SendVerificationEmail,
    private val getActiveContactsCounts: ProviderSupplier,
    private val getCampaigns: PageFetcher,
    private val homeSettings: AccountSettings,
    private val uiRegistry: CampaignUIRegistry,
    private val campaignCreatorUser: Boolean,
    private val contentGeneratorPrivileges: UserAccess,
    private val contentGeneratorConfig: ContentGeneratorConfig,
    private val emailAuthInfoConfig: EmailAuthInfoConfig,
    private val authEmailGroupPref: Preference<Int>,
    private val accountEmailsPref: Preference<List<AccountEmail>>,
    private val accountStatusPref: Preference<AccountStatus>,
    private val basicUserInfoPref: Preference<BasicUserInfo?>,
    private val overlayUserPreferences: OverlayUserPreferences,
    private val defaultEmailAddress: String? = null,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    initialState: State
) : BaseViewModel<HomeViewModel2.State, HomeViewModel2.HomeAction, HomeViewModel2.HomeMutation, HomeViewModel2.HomeEffect>(initialState) {

    /**
     * Computed once at construction from whether the validator grants ContactScopes.readScope, so
     * a scope granted later is not seen by this instance; isEmailAuthRequired and getTagResId both
     * read it.
     */
    private val emailAuthRequired = !userAccessValidator.hasScope(ContactScopes.readScope)

    /** Whether the home screen had loaded for this account before this view model was made. */
    val isReturningUser = homeSettings.homeLoaded

    /** The email-auth banner is shown to group 1 only, and links to that group's article. */
    val emailAuthBannerUrl get() = emailAuthInfoConfig.group1BannerKbUrl

    /**
     * True only when the stored account status is not TrialEnded, the user's privileges enable the
     * content generator and the config enables it. loadContentGeneratorAllowance makes its request
     * only when this holds.
     */
    fun isContentGeneratorAvailable(): Boolean {
        return !isAccountStatusRestricted() && contentGeneratorPrivileges.enabled &&
                contentGeneratorConfig.enabled
    }

    /**
     * Returns the constructor flag; handleAction instead reads State.isCampaignCreatorUser when
     * choosing between partial and full loads.
     */
    fun isCampaignCreatorUser() = campaignCreatorUser

    fun isEmailAuthRequired(): Boolean {
        return emailAuthRequired
    }

    /**
     * Reads the preference on each call, so a status saved after construction is seen on the next
     * check.
     */
    private fun isAccountStatusRestricted(): Boolean {
        return accountStatusPref.get() is AccountStatus.TrialEnded
    }

    /**
     * Picks the label resource from emailAuthRequired: the account-owners tag when the read scope
     * is missing, otherwise the learn-more tag.
     */
    fun getTagResId(): Int {
        return if (emailAuthRequired) {
            R.string.account_owners_tag
        } else {
            R.string.learn_more_tag
        }
    }

    fun getEmailAuthInfo(): String {
        return emailAuthInfoConfig.toJson()
    }

    /**
     * Comparing with true treats a missing or null remote value as disabled.
     */
    private fun isRemoteFlagEnabled(): Boolean {
        return remoteParameters.getBoolean(CtctFeature.dmarcOverlays.key) == true
    }

    /**
     * A key with no saved entry counts as not shown, so a new overlay key is launchable once.
     */
    private fun isOverlayShown(key: String): Boolean {
        return overlayUserPreferences.entitlementStates[key]?.isEntitled ?: false
    }

    /**
     * Copies the whole saved map, replaces only this key and saves the full map back, so entries
     * for other overlay keys are kept.
     */
    private fun saveOverlayPreference(key: String, showOnce: Boolean = true, dismissed: Boolean = false) {
        val currentPreferences = overlayUserPreferences.entitlementStates.toMutableMap()
        currentPreferences[key] = OverlayEntitlement(showOnce, dismissed)
        overlayUserPreferences.saveEntitlements(currentPreferences)
    }

    /**
     * Sends to state.contactEmail as read when this is called. Emits SetVerificationBusy(true)
     * first, then ShowSent on success or ShowError on failure, followed two seconds later by
     * ShowResend. A failed Result becomes status mutations rather than a stream error. reduceState
     * clears isVerificationBusy on each SetEmailVerificationState.
     */
    private fun resendVerificationEmail(): Observable<HomeMutation> {
        return sendVerificationEmail.startTask(state.contactEmail)
            .subscribeOn(backgroundScheduler)
            .flatMapObservable { result ->
                result.fold(
                    onSuccess = {
                        Observable.merge<HomeMutation>(
                            Observable.just(
                                HomeMutation.SetEmailVerificationState(ResendStatus.ShowSent),
                            ),
                            Observable.just(
                                HomeMutation.SetEmailVerificationState(ResendStatus.ShowResend),
                            ).delay(2, TimeUnit.SECONDS)
                        )
                    },
                    onFailure = {
                        Observable.merge<HomeMutation>(
                            Observable.just(
                                HomeMutation.SetEmailVerificationState(ResendStatus.ShowError),
                            ),
                            Observable.just(HomeMutation.SetEmailVerificationState(ResendStatus.ShowResend))
                                .delay(2, TimeUnit.SECONDS)
                        )
                    }
                )
            }
            .startWithItem(
                HomeMutation.SetVerificationBusy(true),
            )
    }

    /**
     * A cached AccountInfo in homeSettings is emitted at once and skips the request. A failed
     * Result becomes onError, which the load methods turn into an error state.
     */
    private fun loadAccountInfo(): Observable<AccountInfo> {
        return homeSettings.cachedAccountInfo?.let {
            Observable.just(it)
        } ?: getAccountSummary.invoke()
            .subscribeOn(backgroundScheduler)
            .flatMapObservable { result ->
                result.fold(
                    onSuccess = { Observable.just(it) },
                    onFailure = { Observable.error<AccountInfo>(it) }
                )
            }
    }

    /**
     * No cache here, so each full load requests the email list again.
     */
    private fun loadAccountEmails(): Observable<List<AccountEmail>> {
        return getAccountEmailAddresses.invoke()
            .subscribeOn(backgroundScheduler)
            .flatMapObservable { result ->
                result.fold(
                    onSuccess = { Observable.just(it) },
                    onFailure = { Observable.error<List<AccountEmail>>(it) }
                )
            }
    }

    /**
     * Same cache-first rule as loadAccountInfo, using the cached basic user info.
     */
    private fun loadBasicUserInfo(): Observable<BasicUserInfo> {
        return homeSettings.cachedBasicUserInfo?.let {
            Observable.just(it)
        } ?: getBasicUserInfo.invoke()
            .subscribeOn(backgroundScheduler)
            .flatMapObservable { result ->
                result.fold(
                    onSuccess = { Observable.just(it) },
                    onFailure = { Observable.error<BasicUserInfo>(it) }
                )
            }
    }

    /**
     * Emits the raw count; loadFullHomeScreen treats only a count above 1 as contacts created.
     */
    private fun loadActiveContactsCount(): Observable<Int> {
        @Suppress("UNCHECKED_CAST")
        return (getActiveContactsCounts.invoke() as Single<Result<Int>>)
            .subscribeOn(backgroundScheduler)
            .flatMapObservable { result ->
                result.fold(
                    onSuccess = { Observable.just(it) },
                    onFailure = { Observable.error<Int>(it) }
                )
            }
    }

    /**
     * With a campaign id, builds a Bundle carrying campaign_id and a referrer of
     * create_campaign_flow; without one the effect carries null. The effect is sent when this is
     * called, not when the returned stream is subscribed, and the stream only clears isBusy.
     */
    private fun showCampaignList(campaignId: String? = null): Observable<HomeMutation> {
        val deepLink = campaignId?.let {
            Bundle().apply {
                putString("campaign_id", it)
                putString(
                    "referrer",
                    "create_campaign_flow"
                )
            }
        }

        sendEffects(HomeEffect.ShowCampaignListScreen(deepLink))
        return Observable.just(HomeMutation.SetBusy(false))
    }

    /**
     * Filters on all campaign types and the first status listed for the tab of the first filter
     * item; a tab with no statuses gives a null status. filterItems must be non-empty with a
     * non-null first value, or this throws before any request. Passes 0 and 2 as the paging
     * arguments.
     */
    private fun loadCampaigns(): Observable<List<CampaignDetails>> {
        val campaignTypes = CampaignTypes.getAllTypes()
        val nonDrafts = tabFilters
        val firstFilter = filterItems.first().value!!
        val firstStatus = nonDrafts[firstFilter]?.firstOrNull()?.value as StatusFilter?
        @Suppress("UNCHECKED_CAST")
        return (getCampaigns.fetchPage(
            CampaignFilterCriteria(
                campaignTypes,
                firstStatus
            ),
            0,
            2
        ) as Single<Result<CampaignsPage>>).subscribeOn(backgroundScheduler)
            .flatMapObservable { result ->
                result.fold(
                    onSuccess = { Observable.just(it.campaigns) },
                    onFailure = { Observable.error<List<CampaignDetails>>(it) }
                )
            }
    }

    /**
     * Pairs each campaign with the dashboard item the registry gives for it, keeping the input
     * order.
     */
    private fun buildCampaignItems(campaigns: List<CampaignDetails>): List<ValreDex> {
        return campaigns.map {
            ValreDex(
                it,
                uiRegistry.getDashboardItem(it)
            )
        }
    }

    /**
     * Emits 0.0 with no request when the generator is unavailable. A failed request is logged and
     * also emits 0.0, so this source never fails the combined load.
     * State.isContentAllowanceExhausted treats 0.0 as exhausted.
     */
    private fun loadContentGeneratorAllowance(): Observable<Double> {
        return when {
            isContentGeneratorAvailable() -> {
                userAccessValidator.fetchAccess(AiContentGenerationFeatures.INSTANCE.base)
                    .subscribeOn(backgroundScheduler)
                    .flatMapObservable { result ->
                        result.fold(
                            onSuccess = { Observable.just(it.toDouble()) },
                            onFailure = { exception ->
                                AppLog.error(
                                    exception,
                                    "Failed to get remaining allowance."
                                )
                                Observable.just(0.0)
                            }
                        )
                    }
            }
            else -> {
                Observable.just(0.0)
            }
        }
    }

    /**
     * combineLatest emits only after all six sources have emitted, and any single error ends the
     * stream into onErrorReturn. The first item is SetBusy(state.loadState != Loading), evaluated
     * when this is called: false on the first load, when loadState is still Loading, and true on
     * later reloads.
     */
    private fun loadFullHomeScreen(): Observable<HomeMutation> {
        return Observable.combineLatest(
            loadAccountInfo(),
            loadBasicUserInfo(),
            loadAccountEmails(),
            loadActiveContactsCount(),
            loadCampaigns(),
            loadContentGeneratorAllowance()
        ) { accountInfo, basicUserInfo, accountEmails, contactsCount, campaigns, remainingAllowance ->
            if (!homeSettings.allStepCardsCompleted && homeSettings.homeLoaded) {
                // This branch runs only when an earlier load set homeLoaded and not all cards are
                // done. Each newly met step sends its event once, because its flag is saved right
                // after.
                if (accountEmails.hasConfirmedEmail() && !homeSettings.verifyEmailStepCompleted) {
                    analytics.trackEventWithProperties(
                        "E:Step Card Completed",
                        mapOf("step" to "verify_email")
                    )
                    homeSettings.verifyEmailStepCompleted = true
                }
                // A count of exactly 1 leaves the contacts step open; 2 or more completes it.
                if (contactsCount > 1 && !homeSettings.addContactsStepCompleted) {
                    analytics.trackEventWithProperties(
                        "E:Step Card Completed",
                        mapOf("step" to "add_contacts", "from" to "mobile")
                    )
                    homeSettings.addContactsStepCompleted = true
                }
                if (campaigns.isNotEmpty() && !homeSettings.createCampaignStepCompleted) {
                    analytics.trackEventWithProperties(
                        "E:Step Card Completed",
                        mapOf("step" to "create_campaign", "from" to "mobile")
                    )
                    homeSettings.createCampaignStepCompleted = true
                }
            } else if (!homeSettings.allStepCardsCompleted) {
                // First load: flags are set silently with no events, so steps already done before
                // home ever loaded are not reported as completions.
                if (accountEmails.hasConfirmedEmail()) homeSettings.verifyEmailStepCompleted = true
                if (contactsCount > 1) homeSettings.addContactsStepCompleted = true
                if (campaigns.isNotEmpty()) homeSettings.createCampaignStepCompleted = true
            }
            // Set after the step checks, so the first load takes the silent branch and every later
            // one takes the tracked branch.
            homeSettings.homeLoaded = true

            // Derived from the current data, not the stored flags. Example: a confirmed email, 3
            // contacts and 1 campaign give true; the same with 1 contact gives false even if
            // addContactsStepCompleted was saved earlier.
            val allStepCardsCompleted =
                accountEmails.hasConfirmedEmail() && contactsCount > 1 && campaigns.isNotEmpty()
            // Hooray is raised only on the load that first sees all steps complete; the stored
            // flag then sends later loads to the else branch, which keeps state.showHooray. After
            // this, handleAction picks the partial load.
            val showHooray = if (allStepCardsCompleted && !homeSettings.allStepCardsCompleted) {
                analytics.trackEvent("E:All Step Cards Completed")
                homeSettings.allStepCardsCompleted = true
                true
            } else {
                state.showHooray
            }

            // loadState is Loaded here; reduceState copies it into State.
            HomeMutation.SetHomeScreenData(
                accountInfo = accountInfo,
                basicUserInfo = basicUserInfo,
                accountEmails = accountEmails,
                contactsCreated = contactsCount > 1,
                campaigns = campaigns,
                loadState = LoadState2.Loaded,
                allStepCardsCompleted = allStepCardsCompleted,
                showHooray = showHooray,
                contentGeneratorRemainingAllowance = remainingAllowance
            )
        }.ofType(HomeMutation::class.java)
            .onErrorReturn { error ->
                when (error) {
                    is ApiError.NoConnection -> {
                        // On error, fields loaded earlier stay in State, because SetErrorState
                        // only changes isBusy and loadState.
                        sendEffects(HomeEffect.ShowFailureMessage(R.string.generic_no_internet_connection_message))
                        HomeMutation.SetErrorState(LoadState2.NetworkError)
                    }
                    else -> {
                        sendEffects(HomeEffect.ShowFailureMessage(R.string.generic_failed_to_fetch_data_message))
                        // Any other error, including non-API ones, gives the generic fetch message
                        // and LoadState2.Error.
                        HomeMutation.SetErrorState(LoadState2.Error)
                    }
                }
            }
            .startWithItem(HomeMutation.SetBusy(state.loadState != LoadState2.Loading))
    }

    /**
     * Skips the email and contact requests and the step-card logic. It sends null emails and
     * contacts, allStepCardsCompleted true and the current showHooray, and still marks homeLoaded.
     */
    private fun loadPartialHomeScreen(): Observable<HomeMutation> {
        return Observable.combineLatest(
            loadAccountInfo(),
            loadBasicUserInfo(),
            loadCampaigns(),
            loadContentGeneratorAllowance()
        ) { accountInfo, basicUserInfo, campaigns, remainingAllowance ->
            homeSettings.homeLoaded = true
            // The nulls clear State.accountEmails and hasContacts, so hasVerifiedAccountEmail
            // becomes null and shouldShowStepCards depends only on hasCreatedCampaign.
            HomeMutation.SetHomeScreenData(
                accountInfo = accountInfo,
                basicUserInfo = basicUserInfo,
                accountEmails = null,
                contactsCreated = null,
                campaigns = campaigns,
                loadState = LoadState2.Loaded,
                allStepCardsCompleted = true,
                showHooray = state.showHooray,
                contentGeneratorRemainingAllowance = remainingAllowance
            )
        }.ofType(HomeMutation::class.java)
            .onErrorReturn { error ->
                when (error) {
                    is ApiError.NoConnection -> {
                        sendEffects(HomeEffect.ShowFailureMessage(R.string.generic_no_internet_connection_message))
                        HomeMutation.SetErrorState(LoadState2.NetworkError)
                    }
                    else -> {
                        sendEffects(HomeEffect.ShowFailureMessage(R.string.generic_failed_to_fetch_data_message))
                        HomeMutation.SetErrorState(LoadState2.Error)
                    }
                }
            }
            .startWithItem(HomeMutation.SetBusy(state.loadState != LoadState2.Loading))
    }

    // Falls back to the user name when the display name is blank.
    private fun resolveDisplayName(info: BasicUserInfo): String {
        // Example: "Ana" and "Lee" give "Ana Lee". When both are null the join is "", which is
        // blank, so the null first name leads to "".
        val displayName = listOfNotNull(info.firstName, info.lastName).joinToString(" ").trim()
        // A null last name also yields the first name alone.
        return (if (displayName.isBlank()) info.firstName else displayName) ?: ""
    }

    /**
     * A null stored value gives "".
     */
    private fun resolveUserName(preference: Preference<BasicUserInfo?>): String {
        return preference.get()?.let { resolveDisplayName(it) } ?: ""
    }


    /**
     * Effects in the branches below are sent synchronously while the action is handled; the
     * returned stream carries only state changes.
     */
    override fun handleAction(action: HomeAction): Observable<HomeMutation> {
        return when (action) {
            is HomeAction.EnterScreen -> {
                analytics.trackScreen("S:Home")
                // A non-null id returns no mutations, so entering the screen with a newly created
                // campaign starts no load.
                if (action.newlyCreatedCampaignId != null) {
                    Observable.empty()
                } else {
                    // Campaign creators and users whose step cards are all done get the partial
                    // load; everyone else gets the full one.
                    if (state.isCampaignCreatorUser || homeSettings.allStepCardsCompleted) {
                        loadPartialHomeScreen()
                    } else {
                        loadFullHomeScreen()
                    }
                }
            }

            is HomeAction.CreateCampaignTapped -> {
                analytics.trackEventWithProperties(
                    "U:Create New campaign Tapped",
                    mapOf("from" to action.source.trackingName)
                )
                // Only the step-card entry point sends the extra step-card event and its own
                // launch effect.
                if (action.source == CampaignEntryPoint.StepCard) {
                    analytics.trackEventWithProperties(
                        "U:Step Card CTA Tapped",
                        mapOf("step" to "create_campaign")
                    )
                    sendEffects(HomeEffect.LaunchCreateCampaignFromStepCard)
                } else {
                    sendEffects(HomeEffect.LaunchCreateCampaign)
                }
                Observable.empty()
            }

            is HomeAction.VerifyEmailTapped -> {
                analytics.trackEventWithProperties(
                    "U:Step Card CTA Tapped",
                    mapOf("step" to "verify_email")
                )
                // Tracks before sending, so the event is recorded even if the send later fails.
                resendVerificationEmail()
            }

            is HomeAction.AddContactsTapped -> {
                analytics.trackEventWithProperties(
                    "U:Step Card CTA Tapped",
                    mapOf("step" to "add_contacts")
                )
                // Passes true as addContact.
                sendEffects(HomeEffect.LaunchContactsScreen(true))
                Observable.empty()
            }

            is HomeAction.ViewAllTapped -> {
                analytics.trackEvent("U:View All Tapped")
                // No campaign id, so the list opens without a deep-link Bundle.
                showCampaignList()
            }

            is HomeAction.CampaignCreated -> {
                showCampaignList(campaignId = action.campaignId)
            }

            is HomeAction.PreviewCampaign -> {
                with(action.campaignDetails) {
                    // Social posts and bulk SMS open details. Other types open a preview only when
                    // primaryActivityId is non-null; otherwise nothing happens.
                    if (type == CampaignType.SOCIAL_POSTS || type == CampaignType.SMS_BULK) {
                        sendEffects(HomeEffect.ShowCampaignDetails(this))
                    } else primaryActivityId?.let {
                        sendEffects(HomeEffect.ShowCampaignPreview(it))
                    }
                }
                Observable.empty()
            }

            is HomeAction.ScreenResumed -> {
                // Uses the same partial-or-full choice as EnterScreen.
                if (state.isCampaignCreatorUser || homeSettings.allStepCardsCompleted) {
                    loadPartialHomeScreen()
                } else {
                    loadFullHomeScreen()
                }
            }

            is HomeAction.SetUserName -> {
                // Mirrors the action into a mutation; the init block produces these actions from
                // preference changes.
                Observable.just(
                    HomeMutation.SetUserName(
                        action.name,
                    )
                )
            }

            is HomeAction.TryItOutTapped -> {
                analytics.trackEvent("U:Try It Out Tapped")
                sendEffects(HomeEffect.LaunchTryItOut)
                Observable.empty()
            }

            is HomeAction.ShowDmarcOverlays -> {
                // Passes the address from the action together with the constructor's
                // defaultEmailAddress, which formatLabel needs.
                if (state.isDmarcEnabled()) {
                    launchDmarcOverlay(action.defaultEmailAddress, defaultEmailAddress)
                }
                Observable.empty()
            }
        }
    }

    /**
     * Runs only when the remote dmarcOverlays flag is on and EmailAuthFeatureFlag is off. It looks
     * for a pair of domain and route label: first from the newest (highest emailId) confirmed,
     * non-NON_INBOX account email, then from emailAddress. The label is the email's
     * fromEmailAddress when present, otherwise formatLabel with accountEmail; a null accountEmail
     * gives no pair in that case. If no pair is found, nothing is launched.
     */
    private fun launchDmarcOverlay(emailAddress: String, accountEmail: String?) {
        if (isRemoteFlagEnabled() && !isFeatureFlagEnabled()) {
            val overlayRoute = accountEmailsPref.get()
                .sortedByDescending { it.emailId }
                .firstOrNull { payload ->
                    payload.confirmStatus == ConfirmStatus.CONFIRMED &&
                            payload.confirmSourceType != ConfirmSourceType.NON_INBOX
                }
                ?.let { confirmed ->
                    val fromEmailAddress = confirmed.fromEmailAddress
                    // The domain part comes from secondPart() of the confirmed address, whichever
                    // label is used.
                    if (!fromEmailAddress.isNullOrBlank() && confirmed.emailAddress.isNotBlank()) {
                        confirmed.emailAddress.secondPart() to fromEmailAddress
                    } else if (confirmed.emailAddress.isNotBlank()) {
                        accountEmail?.let { formatLabel(confirmed.emailAddress, it) }?.let {
                            confirmed.emailAddress.secondPart() to it
                        }
                    } else {
                        null
                    }
                }
                ?: if (emailAddress.isNotBlank()) {
                    // Used only when no confirmed email produced a pair.
                    accountEmail?.let { formatLabel(emailAddress, it) }?.let { emailAddress.secondPart() to it }
                } else {
                    null
                }

            // If neither the confirmed email nor emailAddress gave a pair, this returns without
            // launching anything or saving preferences.
            val (domain, route) = overlayRoute ?: return

            // The stored group decides which email authentication overlay is shown.
            when (authEmailGroupPref.get()) {
                // Group 0 saves its entry with dismissed set to true; groups 1 to 3 save with
                // dismissed false. Any other stored group launches nothing.
                0 -> {
                    val overlay = NavRoute.EmailAuthGroup0Route
                    if (!isOverlayShown(overlay.key)) {
                        sendEffects(HomeEffect.LaunchOverlay(overlay.buildRoute(route)))
                        saveOverlayPreference(overlay.key, dismissed = true)
                    }
                }
                1 -> {
                    // Prefers the domain of the oldest (lowest emailId) authenticated email with a
                    // CNAME or TXT record and a valid DMARC status, falling back to the domain
                    // from the pair.
                    val authenticatedDomain = accountEmailsPref.get()
                        .sortedBy { it.emailId }
                        .firstOrNull { it.isAuthenticated && it.hasCnameOrTxtRecordType && !it.isDmarcStatusInvalid }
                        ?.domain ?: domain
                    val overlay = NavRoute.EmailAuthGroup1Route
                    // The preference is saved right after the effect, so this overlay launches at
                    // most once per stored key.
                    if (!isOverlayShown(overlay.key)) {
                        sendEffects(HomeEffect.LaunchOverlay(overlay.buildRouteWithDomain(route, authenticatedDomain)))
                        saveOverlayPreference(overlay.key)
                    }
                }
                2 -> {
                    val overlay = NavRoute.EmailAuthGroup2Route
                    if (!isOverlayShown(overlay.key)) {
                        sendEffects(HomeEffect.LaunchOverlay(overlay.buildRoute(route)))
                        saveOverlayPreference(overlay.key)
                    }
                }
                3 -> {
                    val overlay = NavRoute.EmailAuthGroup3Route
                    if (!isOverlayShown(overlay.key)) {
                        sendEffects(HomeEffect.LaunchOverlay(overlay.buildRoute(route)))
                        saveOverlayPreference(overlay.key)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun reduceState(state: State, mutation: HomeMutation) = when (mutation) {
        is HomeMutation.SetBusy -> {
            state.copy(isBusy = mutation.busy)
        }

        is HomeMutation.SetVerificationBusy -> {
            state.copy(isVerificationBusy = mutation.busy)
        }

        is HomeMutation.SetEmailVerificationState -> {
            state.copy(isVerificationBusy = false, emailSentState = mutation.emailSentState)
        }

        is HomeMutation.SetHomeScreenData -> {
            // Reads the view model's current state, not the state parameter, to decide; the effect
            // carries the newly loaded contact email.
            if (this.state.isDmarcEnabled()) {
                sendEffects(HomeEffect.ShowDmarcOverlays(mutation.accountInfo.contactEmail))
            }
            // hasCreatedCampaign is true when the returned page is non-empty; hasContacts may be
            // null after a partial load.
            val newState = state.copy(
                isBusy = false,
                hasContacts = mutation.contactsCreated,
                hasCreatedCampaign = mutation.campaigns.isNotEmpty(),
                accountEmails = mutation.accountEmails,
                name = resolveDisplayName(mutation.basicUserInfo),
                contactEmail = mutation.accountInfo.contactEmail,
                campaignItems = buildCampaignItems(mutation.campaigns),
                allStepCardsCompleted = mutation.allStepCardsCompleted,
                showHooray = mutation.showHooray,
                loadState = mutation.loadState,
                contentGeneratorRemainingAllowance = mutation.contentGeneratorRemainingAllowance
            )
            // Checked on the new state: true when neither hasContacts nor hasCreatedCampaign is
            // true.
            if (newState.shouldShowStepCards()) {
                sendEffects(HomeEffect.ShowHoorayFromState)
            }
            newState
        }

        is HomeMutation.SetErrorState -> {
            // Only isBusy and loadState change, so previously loaded content stays visible.
            state.copy(isBusy = false, loadState = mutation.errorState)
        }

        is HomeMutation.SetUserName -> {
            state.copy(name = mutation.name)
        }
    }

    sealed interface HomeAction {
        /**
         * A non-null id makes EnterScreen emit no mutations.
         */
        data class EnterScreen(val newlyCreatedCampaignId: String?) : HomeAction
        data class CreateCampaignTapped(val source: CampaignEntryPoint) : HomeAction
        object VerifyEmailTapped : HomeAction
        object AddContactsTapped : HomeAction
        object ViewAllTapped : HomeAction
        data class CampaignCreated(val campaignId: String) : HomeAction
        data class PreviewCampaign(val campaignDetails: CampaignDetails) : HomeAction
        object ScreenResumed : HomeAction
        data class SetUserName(val name: String) : HomeAction
        object TryItOutTapped : HomeAction
        /**
         * The fallback address used when no confirmed account email yields an overlay route.
         */
        data class ShowDmarcOverlays(val defaultEmailAddress: String) : HomeAction
    }

    sealed interface HomeEffect {
        object ShowHoorayFromState : HomeEffect
        object LaunchCreateCampaign : HomeEffect
        object LaunchCreateCampaignFromStepCard : HomeEffect
        data class LaunchContactsScreen(val addContact: Boolean) : HomeEffect
        data class ShowCampaignListScreen(val deepLinkInfo: Bundle?) : HomeEffect
        data class ShowCampaignDetails(val showCampaignDetails: CampaignDetails) : HomeEffect
        data class ShowCampaignPreview(val primaryActivityId: String) : HomeEffect
        data class ShowFailureMessage(val errorMessageId: Int) : HomeEffect
        /**
         * Carries accountInfo.contactEmail from the loaded data.
         */
        data class ShowDmarcOverlays(val defaultEmailAddress: String) : HomeEffect
        /**
         * A route string built by one of the NavRoute email-auth group routes.
         */
        data class LaunchOverlay(val route: String) : HomeEffect
        object LaunchTryItOut : HomeEffect
    }

    sealed interface HomeMutation {
        data class SetBusy(val busy: Boolean) : HomeMutation
        data class SetVerificationBusy(val busy: Boolean) : HomeMutation
        data class SetEmailVerificationState(val emailSentState: ResendStatus) : HomeMutation
        /**
         * Null accountEmails and contactsCreated mark a partial load.
         */
        data class SetHomeScreenData(
            val accountInfo: AccountInfo,
            val basicUserInfo: BasicUserInfo,
            val accountEmails: List<AccountEmail>?,
            val contactsCreated: Boolean?,
            val campaigns: List<CampaignDetails>,
            val loadState: LoadState2,
            val allStepCardsCompleted: Boolean,
            val showHooray: Boolean,
            val contentGeneratorRemainingAllowance: Double?
        ) : HomeMutation

        data class SetUserName(val name: String) : HomeMutation
        data class SetErrorState(val errorState: LoadState2) : HomeMutation
    }

    /**
     * loadState starts as Loading, so the first load begins with SetBusy(false).
     */
    data class State(
        val isBusy: Boolean = false,
        var isVerificationBusy: Boolean = false,
        val hasContacts: Boolean? = null,
        val hasCreatedCampaign: Boolean? = null,
        val accountEmails: List<AccountEmail>? = null,
        val name: String = "",
        val contactEmail: String = "",
        val campaignItems: List<ValreDex> = emptyList(),
        val emailSentState: ResendStatus = ResendStatus.ShowResend,
        val allStepCardsCompleted: Boolean = false,
        val showHooray: Boolean = false,
        val loadState: LoadState2 = LoadState2.Loading,
        val isCampaignCreatorUser: Boolean = false,
        val accountStatus: AccountStatus = AccountStatus.Unknown,
        val contentGeneratorRemainingAllowance: Double? = null
    ) {
        /**
         * Counts up to three steps; a null check counts as not done. Example: verified email true,
         * hasContacts null and hasCreatedCampaign true give 2.
         */
        fun countCompletedSteps() =
            if (hasVerifiedAccountEmail() == true) {
                1
            } else {
                0
            }.let { if (hasContacts == true) it.inc() else it }.let {
                if (hasCreatedCampaign == true) {
                    it.inc()
                } else {
                    it
                }
            }

        fun isDmarcEnabled(): Boolean {
            return false
        }

        /**
         * Nulls count as not done. Example: hasContacts null and hasCreatedCampaign false give
         * true.
         */
        fun shouldShowStepCards() = !(hasContacts == true || hasCreatedCampaign == true)

        /**
         * Null until a full load supplies the email list, and after a partial load.
         */
        fun hasVerifiedAccountEmail() = accountEmails?.hasConfirmedEmail()

        /**
         * Exhaustive over ResendStatus, so a new status needs a branch here.
         */
        fun getBadgeStyle() = when (emailSentState) {
            ResendStatus.ShowResend -> ColorRole.Secondary
            ResendStatus.ShowSent -> ColorRole.Primary
            ResendStatus.ShowError -> ColorRole.Warning
        }

        fun isAccountStatusFlagged(): Boolean {
            return accountStatus.isTrialState
        }

        fun isContentAllowanceExhausted(): Boolean {
            // Null (not loaded) counts as not exhausted; 0.0 or a negative value counts as
            // exhausted.
            return contentGeneratorRemainingAllowance?.let { it <= 0.0 } ?: false
        }
    }

    companion object

    /**
     * Requires stored group 1, the remote dmarcBanner flag set to true and EmailAuthFeatureFlag
     * off.
     */
    fun shouldShowCampaignPrompt(): Boolean {
        return authEmailGroupPref.get() == 1 &&
                remoteParameters.getBoolean(CtctFeature.dmarcBanner.key) == true &&
                !isFeatureFlagEnabled()
    }

    private fun isFeatureFlagEnabled(): Boolean {
        // false is the value passed as the default.
        return drasaRel.isFeatureAllowed(EmailAuthFeatureFlag, false)
    }

    /**
     * Each preference change re-reads the stored value and feeds a SetUserName action through
     * handleAction. The subscription joins disposables, so it ends with the view model.
     */
    init {
        basicUserInfoPref.observeChanges()
            .map { HomeAction.SetUserName(resolveUserName(basicUserInfoPref)) }
            .subscribe(actions)
            .addTo(disposables)
    }
}
