/*
 * Keeps the signed-in account's cached profile, e-mail list, privileges and entitlements readable
 * and observable, and copies account fields into analytics as events and user properties.
 * Construction starts a background privileges fetch that stores its result in prefs, and replays
 * any stored account info into analytics at once. The e-mail methods chain server calls and finish
 * by refreshing the cached e-mail list. The color members load and store recent and saved colors
 * through customer properties and the LanreZo use cases. They publish the results through two
 * relays that deliver on the main thread.
 */
package account2

import analytics.CompositeAnalytics
import app.account.AccountStatus
import app.account.FeaturePermission
import app.api.toAccountEmail
import app.api2.ApiError
import app.api2.ItemList
import app.api2.mapBodySingle as mapBody
import app.api2.mapResponseSingle as mapResponse
import app.config.CompositeConfigSource
import app.di.AccountPrefs
import app.di.AccountSessionManager
import app.gateway.account.ConfirmStatus
import app.link.Color2
import app.link.toColor
import app.product.api.AccountApi
import app.provider.Preference
import app.rx.mapResult
import app.text.PermissionChecker
import app.util2.AppLog
import app.util2.RetryWithBackoffSingle
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.disposables.CompositeDisposable
import ixvitra.GetLanreZoAssetsUseCase
import ixvitra.UpdateLanreZoColors
import com.melvevex.account.AccountEmail
import com.melvevex.account.AccountInfo
import com.melvevex.account.LanreZoAssets
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.account.CustomerEmail
import com.melvevex.appgateway.account.CustomerProperty
import com.melvevex.appgateway.account.NewCustomerEmail
import com.melvevex.appgateway.account.Privilege
import app.account.UserPrivilege
import resources2.ApiEndpoints
import resources2.RecentSavedList
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Serves three roles. hasScope, fetchAccess and isAllowed answer PermissionChecker, the color
 * members answer RecentSavedList, and endpoint and endpointFor answer ApiEndpoints.
 */
class UserAccountInfoManager(
    private val appLoginManager: AccountSessionManager,
    private val userPrefs: AccountPrefs,
    private val prefs: AccountState,
    private val accountService: AccountServiceLegacy,
    private val productService: AccountApi,
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val lanreZoAssetsPref: Preference<LanreZoAssets?>,
    private val updateLanreZoColors: UpdateLanreZoColors,
    private val getLanreZoAssetsUseCase: GetLanreZoAssetsUseCase
) : PermissionChecker, RecentSavedList, ApiEndpoints {

    private val userPrefsStream = userPrefs.accountChanges
    private val userPrefsFlow = userPrefs.entitlementsChanges
    /**
     * The notification payload is ignored. Each change triggers a fresh read of the stored account
     * info, and emissions are dropped while that value is null. Every emitted value also goes to
     * analytics, once per subscriber, because doOnNext runs on each subscription's chain.
     */
    private val accountInfoStream: Observable<AccountInfo> =
        prefs.accountInfo.observeChanges().filter { hasAccountInfo(it) }.map {
            requireAccountInfo(it)
        }.doOnNext(::applyAccountInfoToAnalytics)

    // Default color palette
    private val defaultColors = listOf(
        Color2(4278190080), Color2(4281874488), Color2(4286151033),
        Color2(4288256409), Color2(4292335575), Color2(4294967295),
        Color2(4278226100), Color2(4278231512), Color2(4278306812),
        Color2(4283619068), Color2(4287882236), Color2(4291555583),
        Color2(4278212310), Color2(4278215165), Color2(4282025981),
        Color2(4285835263), Color2(4289185535), Color2(4292010750),
        Color2(4281801364), Color2(4283245234), Color2(4284362987),
        Color2(4286992381), Color2(4289826046), Color2(4292397566),
        Color2(4288226383), Color2(4290325853), Color2(4293278586),
        Color2(4293816734), Color2(4294223040), Color2(4294562784),
        Color2(4290058752), Color2(4293010432), Color2(4294918165),
        Color2(4294861392), Color2(4294937730), Color2(4294948271),
        Color2(4292051713), Color2(4294945537), Color2(4294882367),
        Color2(4294887287), Color2(4294891944), Color2(4294896852),
        Color2(4294306816), Color2(4294900545), Color2(4294965099),
        Color2(4294965652), Color2(4294966201), Color2(4294835165),
        Color2(4284914996), Color2(4285971264), Color2(4288074591),
        Color2(4289846667), Color2(4291684533), Color2(4292800212)
    )
    /**
     * Holds every subscription started by init, showItems and selectTab, so they can be cleared
     * together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts with an empty list, so a new subscriber gets a value at once. Only a successful load
     * or save replaces it.
     */
    private val recentColorsRelay = BehaviorRelay.createDefault(listOf<Color2>())
    /**
     * Delivers on the main thread for UI consumers. hide() stops callers from casting the stream
     * back to the relay and pushing values.
     */
    private val recentColorsStream = recentColorsRelay.observeOn(AndroidSchedulers.mainThread()).hide()

    private val savedColorsRelay = BehaviorRelay.createDefault(listOf<Color2>())
    private val savedColorsStream = savedColorsRelay.observeOn(AndroidSchedulers.mainThread()).hide()

    init {
        // Runs on the io scheduler with backoff retries. The privilege list is reduced to a set of
        // names before storeUserPrivileges keeps it or logs the failure.
        accountService.getPrivileges() //first time fetch
            .subscribeOn(Schedulers.io())
            .retryWhen(RetryWithBackoffSingle())
            .mapBody { privilegesToSet(it) }
            .subscribe { storeUserPrivileges(it) }
            .addTo(disposables)

        // Sends the already stored account info to analytics now, without waiting for a subscriber
        // of accountInfoStream.
        val accountInfo = prefs.accountInfo.get()
        accountInfo?.let {
            applyAccountInfoToAnalytics(it)
        }
    }

    /**
     * The result depends only on whether the store currently holds account info, not on the
     * argument.
     */
    private fun hasAccountInfo(it: String): Boolean {
        return prefs.accountInfo.get() != null
    }

    /**
     * Re-reads the store instead of using the argument. It relies on the preceding filter in
     * accountInfoStream having just seen a non-null value.
     */
    private fun requireAccountInfo(it: String): AccountInfo {
        return prefs.accountInfo.get()!!
    }

    /**
     * Each non-null field is sent twice under one key, as an event and as a user property. Numeric
     * ids go through toString, and businessType is skipped when it is blank.
     */
    private fun applyAccountInfoToAnalytics(info: AccountInfo) {
        info.accountId?.let {
            analytics.trackEvent("soid", it.toString())
            analytics.setUserProperty("soid", it.toString())
        }

        info.planGroupId?.let {
            analytics.trackEvent("Plan Group Id", it.toString())
            analytics.setUserProperty("Plan Group Id", it.toString())
        }
        info.currentPlanId?.let {
            analytics.trackEvent("Current Plan Id", it.toString())
            analytics.setUserProperty("Current Plan Id", it.toString())
        }
        info.currentPlanType?.let {
            analytics.trackEvent("Current Plan Type", it)
            analytics.setUserProperty("Current Plan Type", it)
        }
        info.businessType?.let {
            if (it.isNotBlank()) {
                analytics.trackEvent("User Industry", it)
                analytics.setUserProperty("User Industry", it)
            }
        }
    }

    fun getAccountInfoStream(): Observable<AccountInfo> {
        return accountInfoStream
    }

    /**
     * Emits the stored account status each time a new one is stored.
     */
    fun accountStatusUpdates(): Observable<AccountStatus> =
        prefs.accountStatus.observeChanges().map { prefs.accountStatus.get() }

    fun getUserPrefsFlow() = userPrefsFlow

    fun getUserPrefsStream() = userPrefsStream

    fun getAccountInfo(): AccountInfo? {
        return prefs.accountInfo.get()
    }

    fun getAccountName(): String {
        // Returns "" when no account info is stored or it has no organization name.
        return prefs.accountInfo.get()?.organizationName ?: ""
    }

    fun getAccountId(): String? {
        // Comes from the current login session's username, not from the stored AccountInfo.
        return appLoginManager.currentAccount?.username
    }

    /**
     * Prefers the contact e-mail only if it is among the confirmed addresses. Example: confirmed
     * [a, b] with contact b gives b, while contact c or null gives a. With no confirmed addresses
     * the result is null.
     */
    fun getPrimaryConfirmedEmail(): String? {
        val contactEmail = prefs.accountInfo.get()?.contactEmail
        val emails = prefs.accountEmails.get().filter {
            it.confirmStatus == ConfirmStatus.CONFIRMED
        }.map { it.emailAddress }
        return if (emails.contains(contactEmail)) {
            contactEmail
        } else {
            emails.firstOrNull()
        }
    }
    fun getCachedEmailList(): List<AccountEmail> {
        return prefs.accountEmails.get()
    }

    fun createCustomerEmail(accountEmail: AccountEmail): Single<Result<AccountEmail>> {
        // Requests a verification mail, then refetches the full e-mail list with the DomainKeyInfo
        // field. The status code from the first call is passed through but is not used by the
        // second step.
        return accountService.sendVerificationEmail(accountEmail.emailId)
                .retryWhen(RetryWithBackoffSingle())
                .mapResponse { passThroughInt(it) }
                .flatMap {
                    // Refresh the cached e-mail list once the verification was requested
                    accountService.getCustomerEmails(ItemList(CustomerEmail.Field.DomainKeyInfo))
                        .retryWhen(RetryWithBackoffSingle())
                        .mapBody { customerEmails -> cacheCustomerEmails(accountEmail, customerEmails) }
                }
    }

    /**
     * Replaces the whole cached list with the server's copy. It returns the caller's email
     * unchanged, so the chain yields the address that was being verified.
     */
    private fun cacheCustomerEmails(accountEmail: AccountEmail, customerEmails: List<CustomerEmail>): AccountEmail {
        prefs.accountEmails.set(customerEmails.map { it.toAccountEmail() })
        return accountEmail
    }

    fun verifyNewEmail(emailToVerify: String): Single<Result<AccountEmail>> {
        val newEmail = NewCustomerEmail(emailToVerify)
        // Creates the address on the server first. A response with a body continues into
        // createCustomerEmail (verification plus cache refresh). A response with an empty body
        // ends at once with a GeneralError failure and makes no further calls.
        return accountService.createCustomerEmail(newEmail)
            .retryWhen(RetryWithBackoffSingle())
            .flatMap { response ->
                val customerEmail = response.body()
                if (customerEmail != null) {
                    createCustomerEmail(customerEmail.toAccountEmail())
                } else {
                    Single.just(Result.failure<AccountEmail>(ApiError.GeneralError()))
                }
            }
    }

    override fun hasScope(privilege: UserPrivilege): Boolean {
        // A null or empty stored set grants every privilege. Otherwise the enum name is matched
        // against the stored privilege names. Example: stored {"A"} with a privilege named A gives
        // true.
        return if (prefs.privileges.get().isNullOrEmpty()) {
            true
        } else {
            prefs.privileges.get()!!.contains(privilege.name)
        }
    }

    override fun fetchAccess(activity: FeaturePermission): Single<Result<Double>> {
        // Yields the remaining allowance and falls back to 0.0 when the body or allowance is
        // missing. An unsuccessful response is logged but still returns success with 0.0, so
        // callers see no allowance rather than a failure.
        return productService.getEntitlement(activity.application, activity.feature)
            .flatMap { response ->
                when {
                    response.isSuccessful -> {
                        Single.just(Result.success(response.body()?.allowance?.remaining ?: 0.0))
                    }

                    else -> {
                        AppLog.error("Failed to get entitlement allowance")
                        Single.just(Result.success(0.0))
                    }
                }
            }
    }

    override fun isAllowed(activity: FeaturePermission): Boolean {
        // Looks up the stored entitlement by activity.key. A known entitlement grants access only
        // when it is both available and allowed.
        val entitlement =  prefs.entitlements.get()[activity.key]
        return if (entitlement == null) {
            activity.toString()
            // No entitlement known for this activity: allow it
            true
        } else {
            entitlement.available && entitlement.allowed
        }
    }

    override fun endpoint(socialShareTypeKey: String): Single<Result<String>> {
        // Reads the property named by buildSocialShareKey and returns its first value, or "" when
        // the list is empty. Stream errors become Result.failure instead of error signals.
        val propertyName = buildSocialShareKey(socialShareTypeKey)

        return accountService.getCustomerProperty(propertyName)
            .mapBody { urlProperty -> urlPropertyValues(urlProperty) }
            .onErrorReturn { Result.failure(it) }
    }

    override fun endpointFor(socialShareTypeKey: String, value: String): Single<Result<Boolean>> {
        var baseUrl = value
        // Only the email type is normalised. A value x becomes mailto:x, a value already starting
        // with mailto: is kept, and other types are stored exactly as given.
        if(socialShareTypeKey == "email") {
            baseUrl = if(!value.startsWith("mailto:"))
                "mailto:$value"
            else
                value
        }

        val accountProperty = listOf(CustomerProperty(buildSocialShareKey(socialShareTypeKey), baseUrl))
        // The result is true only when the update answers 204. Any other status gives false, and
        // stream errors give Result.failure.
        return accountService.updateCustomerProperties(accountProperty)
            .retryWhen(RetryWithBackoffSingle())
            .mapResponse { isNoContentStatus(it) }
            .onErrorReturn { Result.failure(it) }
    }

    private fun isNoContentStatus(statusCode: Int): Boolean {
        return statusCode == 204
    }

    private fun passThroughInt(statusCode: Int): Int {
        return statusCode
    }

    /**
     * Example: "email" becomes VE_EMAIL_URL. Kotlin's uppercase() is locale-invariant, so the key
     * does not depend on the device language.
     */
    private fun buildSocialShareKey(socialShareTypeKey: String): String {
        return "VE_" + socialShareTypeKey.uppercase() + "_URL"
    }

    private fun urlPropertyValues(urlProperty: List<CustomerProperty>): String {
        return urlProperty.firstOrNull()?.value ?: ""
    }

    private fun savedColorsFrom(savedColors: List<CustomerProperty>): List<Color2> {
        // Splits the first property's value on commas and converts each piece with toColor. A
        // missing property or null value gives an empty list. selectTab uses this for the Recent
        // tab.
        return savedColors.firstOrNull()?.value?.split(",")?.map { it.toColor() }
            ?: emptyList()
    }

    private fun privilegesToSet(it: List<Privilege>): HashSet<String> {
        // Duplicate privilege names collapse into one entry.
        return it.map { privileges -> privileges.privilegeName }.toHashSet()
    }

    private fun storeUserPrivileges(result: Result<HashSet<String>>) {
        if (result.isSuccess) {
            // This branch runs only on success, so the empty-set default is never used here.
            prefs.privileges.set(result.getOrDefault(HashSet()))
        } else {
            AppLog.logErrorWithException(result.exceptionOrNull(), "Failed to get user privileges")
        }
    }

    override val items: List<Color2>
        get() = defaultColors

    override fun showItems(colorType: RecentSavedList.Tab, colors: List<Color2>) {
        // The Recent tab stores at most the first 10 colors as comma-joined hex in
        // CP_RECENT_COLORS. The Saved tab sends at most the first 6 to the LanreZo color update.
        // Both run on io and are tracked in disposables.
        when (colorType) {
            RecentSavedList.Tab.Recent -> {
                val newRecentColors =
                    colors.take(10).joinToString(",", transform = Color2::toHex)
                val accountProperties = listOf(CustomerProperty("CP_RECENT_COLORS", newRecentColors))
                accountService.updateCustomerProperties(accountProperties)
                    .subscribeOn(Schedulers.io())
                    .retryWhen(RetryWithBackoffSingle())
                    .mapResponse { passThroughInt(it) }
                    .subscribe({ saveRecentResult(it, colors) }) { logRecentColorsSaveError(it) }
                    .addTo(disposables)
            }
            RecentSavedList.Tab.Saved -> {
                updateLanreZoColors.update(
                    colors.take(6).map { colorValue -> colorValue.toHex() }
                ).subscribeOn(Schedulers.io())
                    .subscribe ({ saveColorsToLanreZo(it) }, { logLanreZoColorsSaveError(it) })
                    .addTo(disposables)
            }
        }
    }

    private fun logRecentColorsSaveError(error: Throwable) {
        AppLog.logErrorWithException(
            error,
            "Failed to save Recent colors"
        )
    }

    private fun logLanreZoColorsSaveError(error: Throwable) {
        AppLog.logErrorWithException(
            error,
            "Failed to save brand kit colors"
        )
    }

    /**
     * On success the relay receives the full list passed to showItems, not just the 10 that were
     * sent. A failed save leaves the relay unchanged.
     */
    private fun saveRecentResult(result: Result<Int>, colors: List<Color2>) {
        if (result.isSuccess) {
            recentColorsRelay.accept(colors)
        }
    }

    /**
     * Loads the colors for a tab into its relay. Recent reads CP_RECENT_COLORS back through
     * savedColorsFrom. Saved goes through the LanreZo assets use case and updateLanreZoAssets.
     */
    override fun selectTab(colorType: RecentSavedList.Tab) {
        when (colorType) {
            RecentSavedList.Tab.Recent -> {
                accountService.getCustomerProperty("CP_RECENT_COLORS")
                    .subscribeOn(Schedulers.io())
                    .retryWhen(RetryWithBackoffSingle())
                    .mapBody { savedColorsFrom(it) }
                    .onErrorReturn { Result.failure(it) }
                    .subscribe({ updateRecentColors(it) }) { logRecentColorsLoadError(it) }
                    .addTo(disposables)
            }
            RecentSavedList.Tab.Saved -> {
               getLanreZoAssetsUseCase()
                    .subscribeOn(Schedulers.io())
                    .mapResult { updateLanreZoAssets(it) }
                    .subscribe()
                    .addTo(disposables)
            }
        }
    }

    /**
     * Stores the fetched assets in the preference held by prefs, then publishes their colors
     * converted with toColor.
     */
    private fun updateLanreZoAssets(lanreZoAssets: LanreZoAssets) {
        prefs.lanreZoAssetsPref.set(lanreZoAssets)
        savedColorsRelay.accept(lanreZoAssets.colors.map { it.toColor() })
    }

    private fun logRecentColorsLoadError(error: Throwable) {
        AppLog.logErrorWithException(
            error,
            "Failed to get recent colors"
        )
    }

    /**
     * A failed load keeps the relay's last value. A null success value becomes an empty list.
     */
    private fun updateRecentColors(result: Result<List<Color2>>) {
        if (result.isSuccess) {
            recentColorsRelay.accept(result.getOrNull().orEmpty())
        }
    }

    /**
     * The list in a successful result is what gets stored and published. A failure is only logged,
     * and the saved relay keeps its previous value.
     */
    private fun saveColorsToLanreZo(result: Result<List<String>>) {
        if (result.isSuccess) {
            saveSavedColors(result.getOrDefault(emptyList()))
        } else {
            AppLog.error("Unable to save colors to brand kit")
        }
    }

    /**
     * Updates the constructor's LanreZo preference. Existing assets keep their images and logo and
     * only their colors change. With nothing stored, a new entry is made with no images and no
     * logo. The relay then receives the same colors converted with toColor.
     */
    private fun saveSavedColors(colors: List<String>) {
        val currentLanreZoAssets = lanreZoAssetsPref.get()

        val updatedLanreZoAssets = currentLanreZoAssets?.let {
            currentLanreZoAssets.copy(
                colors = colors
            )
        } ?: LanreZoAssets(
            colors = colors,
            images = emptyList(),
            logo = null
        )

        lanreZoAssetsPref.set(updatedLanreZoAssets)

        savedColorsRelay.accept(colors.map {
            it.toColor()
        })
    }

    /**
     * Exposes the main-thread saved stream, fed by updateLanreZoAssets and saveSavedColors.
     */
    override val saved: Observable<List<Color2>>
        get() = savedColorsStream

    /**
     * Exposes the main-thread recent stream, fed by updateRecentColors and saveRecentResult.
     */
    override val recent: Observable<List<Color2>>
        get() = recentColorsStream

    companion object
}
