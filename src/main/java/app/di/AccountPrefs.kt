/*
 * Stores per-account settings in an AccountPreferences store: primitives are read and written
 * directly, while lists, maps and objects are saved as JSON strings through Moshi adapters. Reads
 * fall back to an empty list or map, null, zero or false when a key is missing or blank, and most
 * serialization failures are logged instead of thrown. Overlay entitlements are split in two: the
 * "shown forever" flags are persisted as a JSON map, the entitled booleans live only in memory,
 * and entitlementStates merges both by key. Saving or clearing the draft pushes a value to the
 * stream exposed as settings. setLastAppStartDate also records the first start date, once.
 */
package app.di

import io.reactivex.rxjava3.subjects.PublishSubject
import android.content.Context
import androidx.core.content.edit
import app.account.AccountStatus
import app.campaigns.picker.CampaignDraft
import app.library.upload.CampaignAnalyticsTracker
import app.navigation.OverlayEntitlement
import app.navigation.OverlayUserPreferences
import app.provider.AccountPreferences
import app.util2.Version
import app.util2.AppLog.logErrorWithException
import app.util2.AppLog.logException
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.melvevex.account.AccountEmail
import com.melvevex.account.AccountInfo
import com.melvevex.account.BasicUserInfo
import com.melvevex.account.UserEntitlement
import com.melvevex.appconnect.Account
import com.melvevex.managers.campaigns.combo.CombinationPostDraft
import java.io.File
import java.io.IOException
import java.util.Date

/**
 * Backs the CampaignDraft, CampaignAnalyticsTracker and OverlayUserPreferences contracts with one
 * preference store and one Moshi instance.
 */
open class AccountPrefs(
    private val moshi: Moshi,
    private val prefs: AccountPreferences
) : CampaignDraft,
    CampaignAnalyticsTracker, OverlayUserPreferences {

    companion object {
        /**
         * Moshi needs a full parameterized Type to read or write generic collections, because
         * element types are erased at runtime; these are built once and shared by all instances.
         */
        private val emailListType = Types.newParameterizedType(
            List::class.java,
            AccountEmail::class.java
        )
        private val stringListType = Types.newParameterizedType(
            List::class.java,
            String::class.java
        )
        private val entitlementMapType = Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            UserEntitlement::class.java
        )
        private val badgesMapType = Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java
        )
        /**
         * Same Map<String, String> shape as badgesMapType, used for the overlay "shown forever"
         * JSON.
         */
        private val overlayMapType = Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java
        )

        /**
         * Works without an instance: it empties the SharedPreferences named username + "prefs",
         * then deletes the matching XML file in the shared_prefs folder beside filesDir. For
         * username "u1", that is "u1prefs" and ".../shared_prefs/u1prefs.xml".
         */
        fun clearAccountPreferences(context: Context, account: Account) {
            val sp = context.getSharedPreferences(account.username + "prefs", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.clear()
            editor.apply()

            val dir = context.filesDir.parent
            val sharedFile = File(dir + "/shared_prefs/" + account.username + "prefs.xml")
            if (sharedFile.exists()) {
                sharedFile.delete()
            }
        }
    }

    private val draftSubject = PublishSubject.create<Int>()
    /**
     * In memory only, so a new instance starts empty until saveEntitlements runs; values are the
     * Booleans written there.
     */
    private var entitlements = emptyMap<String, Any?>()
    private val entitlementsSubject = PublishSubject.create<Any>()
    /**
     * hide keeps subscribers from casting back to the subject; distinctUntilChanged drops a value
     * equal to the one just before it.
     */
    val entitlementsChanges = entitlementsSubject
        .hide()
        .distinctUntilChanged()
    private val emailsSubject = PublishSubject.create<Any>()
    private val emailsChanges = emailsSubject
        .hide()
        .distinctUntilChanged()
    private val accountSubject = PublishSubject.create<Any>()
    val accountChanges = accountSubject
        .hide()
        .distinctUntilChanged()
    private val overlaysSubject = PublishSubject.create<Any>()
    val overlaysChanges = overlaysSubject
        .hide()
        .distinctUntilChanged()

    /**
     * Emits 0 when the draft is cleared and the draft's hashCode when one is saved; there is no
     * distinct filter, so saving the same draft twice emits twice.
     */
    override val settings get() = draftSubject.hide()

    override val isSaved: Boolean
        get() {
            // isSaved is kept under the "templatesWhatsNewBanner" key and reads false until first
            // set.
            return prefs.getBoolean("templatesWhatsNewBanner", false)
        }

    override fun setSaved(value: Boolean) {
        prefs.edit { putBoolean("templatesWhatsNewBanner", value) }
    }

    override fun setRecipients(value: List<AccountEmail>) {
        // Any failure while serializing is only logged, so the previously stored list stays in
        // place.
        try {
            val listAdapter = moshi.adapter<List<AccountEmail>>(emailListType)
            val json = listAdapter.toJson(value)
            prefs.edit { putString("account_emails", json) }
        } catch (ex: Throwable) {
            logErrorWithException(ex, "Unable to save email address prefs")
        }
    }

    override val recipients: List<AccountEmail>
        get() {
            val json = prefs.getString("account_emails", "")
            // A missing or blank value and a JSON null both give an empty list; only
            // JsonDataException is caught, so other parse errors reach the caller.
            return if (json.isNullOrBlank()) {
                emptyList()
            } else {
                try {
                    val listAdapter = moshi.adapter<List<AccountEmail>>(emailListType)
                    listAdapter.fromJson(json) ?: emptyList()
                } catch (ex: JsonDataException) {
                    logErrorWithException(ex, "Unable to read email address prefs")
                    emptyList()
                }
            }
        }

    //region campaign draft
    override fun setDraft(value: CombinationPostDraft?) {
        try {
            // Clearing removes the key rather than storing an empty string, then emits 0 so
            // settings subscribers learn of the change.
            if (value == null) {
                val spe = prefs.edit()
                spe.remove("combination_post_draft").apply()
                draftSubject.onNext(0)
            } else {
                val draftAdapter = moshi.adapter(CombinationPostDraft::class.java)
                val json = draftAdapter.toJson(value)
                prefs.edit { putString("combination_post_draft", json) }
                // The hash only signals a change; subscribers must read draft to get the content.
                draftSubject.onNext(value.hashCode())
            }
        } catch (ex: Throwable) {
            logErrorWithException(ex, "Unable to save email address prefs")
        }
    }

    override val draft: CombinationPostDraft?
        get() {
            val json = prefs.getString("combination_post_draft", "")
            // Missing or blank JSON means no draft; a JsonDataException is logged and also gives
            // null.
            return if (json.isNullOrBlank()) {
                null
            } else {
                try {
                    val draftAdapter = moshi.adapter(CombinationPostDraft::class.java)
                    draftAdapter.fromJson(json)
                } catch (ex: JsonDataException) {
                    logErrorWithException(ex, "Unable to read email address prefs")
                    null
                }
            }
        }
    //endregion

    override fun setTitle(value: String?) {
        // A null value removes the key in SharedPreferences, so the getter then returns null.
        prefs.edit { putString("from_email_default", value) }
    }

    override val title: String?
        get() = prefs.getString("from_email_default", null)

    override fun setSubject(value: String?) {
        prefs.edit { putString("reply_email_default_key", value) }
    }

    override val subject: String?
        get() = prefs.getString("reply_email_default_key", null)

    // region library usage cache
    override val libraryBytesUsed: Long
        get() {
            // Cached library usage figures read 0 until first stored.
            return prefs.getLong("library_bytes_used", 0)
        }

    override fun setLibraryBytesUsed(value: Long) {
        prefs.edit { putLong("library_bytes_used", value) }
    }

    override val libraryBytesAvail: Long
        get() {
            return prefs.getLong("library_bytes_avail", 0)
        }

    override fun setLibraryBytesAvail(value: Long) {
        prefs.edit { putLong("library_bytes_avail", value) }
    }

    fun getLibraryFolderId(): String {
        // Defaults to "0" and the setter only stores non-null strings, so the !! holds.
        return prefs.getString("library_folder_id", "0")!!
    }

    fun setLibraryFolderId(folderId: String) {
        prefs.edit { putString("library_folder_id", folderId) }
    }
    // endregion

    override fun saveEntitlements(value: Map<String, OverlayEntitlement>) {
        try {
            // Only entries with isShownForever are persisted, each as "true", and the whole stored
            // map is replaced. For {a: shown forever, b: not} the stored JSON becomes
            // {"a":"true"}, and any earlier key not set again loses its flag.
            val ob = value.filter {
                it.value.isShownForever
            }.mapValues { "true" }
            saveOverlayFlags(ob)

            // Replaces the in-memory map entirely with each key's isEntitled value.
            entitlements = value.mapValues {
                it.value.isEntitled
            }
        } catch (ex: Throwable) {
            logErrorWithException(ex, "Unable to save entitlements prefs")
        }
    }

    override val entitlementStates: Map<String, OverlayEntitlement>
        get() {
            // Merges the stored overlay flags with the in-memory entitlements
            val overlayFlags = readOverlayFlags()
            // Keys from either source are included, so a flag stored by an earlier process still
            // appears after a restart even when entitlements is empty.
            val keys = mutableSetOf<String>()
            keys.addAll(overlayFlags.keys)
            keys.addAll(entitlements.keys)

            return keys.associateWith {
                // Keys absent from memory count as not entitled.
                val entitlement = (entitlements[it] as Boolean?) ?: false
                // toBoolean is true only for "true", ignoring case; a missing key gives false.
                // After a restart, key "a" above yields (false, true).
                val new = overlayFlags[it]?.toBoolean() ?: false

                // The first argument comes from the in-memory map, the second from the stored
                // flags.
                OverlayEntitlement(entitlement, new)
            }
        }

    // region menu new feature badge
    private fun readOverlayFlags(): Map<String, String> {
        val json = prefs.getString("overlays_marked_shown_forever", "")
        return if (json.isNullOrBlank()) {
            emptyMap()
        } else try {
            val mapType = moshi.adapter<Map<String, String>>(overlayMapType)
            return mapType.fromJson(json) ?: emptyMap()
        } catch (ex: JsonDataException) {
            logErrorWithException(ex, "Failed to read menu new feature badges prefs")
            emptyMap()
        }
    }

    private fun saveOverlayFlags(value: Map<String, String>) {
        try {
            val mapType = moshi.adapter<Map<String, String>>(overlayMapType)
            val json = mapType.toJson(value)
            prefs.edit { putString("overlays_marked_shown_forever", json) }
        } catch (ex: Throwable) {
            logErrorWithException(ex, "Unable to save menu new feature badges prefs")
        }
    }

    /**
     * Menu badges use their own key, separate from the overlay flags, though both are string maps.
     */
    fun getMenuNewFeatureBadges(): Map<String, String> {
        val json = prefs.getString("menuNewFeatureBadges", "")
        return if (json.isNullOrBlank()) {
            emptyMap()
        } else try {
            val mapType = moshi.adapter<Map<String, String>>(badgesMapType)
            return mapType.fromJson(json) ?: emptyMap()
        } catch (ex: JsonDataException) {
            logErrorWithException(
                ex,
                "Failed to read menu new feature badges prefs"
            )
            emptyMap()
        }
    }

    /**
     * The whole badge map is replaced on each save.
     */
    fun saveMenuNewFeatureBadges(value: Map<String, String>) {
        try {
            val mapType = moshi.adapter<Map<String, String>>(badgesMapType)
            val json = mapType.toJson(value)
            prefs.edit { putString("menuNewFeatureBadges", json) }
        } catch (ex: Throwable) {
            logErrorWithException(ex, "Unable to save menu new feature badges prefs")
        }
    }
    //endregion

    // region accountInfo
    open fun saveAccountInfo(accountInfo: AccountInfo?) {
        try {
            val infoAdapter = moshi.adapter(AccountInfo::class.java)
            val infoJson = infoAdapter.toJson(accountInfo)
            prefs.edit { putString("account_information_summary", infoJson) }
        } catch (ex: Throwable) {
            logErrorWithException(ex, "Unable to save account summary prefs")
        }
    }

    /**
     * Open, so a subclass can replace it; read failures of IOException or JsonDataException are
     * logged and give null.
     */
    open fun getAccountInfo(): AccountInfo? {
        val json = prefs.getString("account_information_summary", "")
        return if (json.isNullOrBlank()) {
            null
        } else {
            try {
                val infoAdapter = moshi.adapter(AccountInfo::class.java)
                infoAdapter.fromJson(json)
            } catch (ex: IOException) {
                logErrorWithException(ex, "Unable to read account info prefs")
                null
            } catch (ex: JsonDataException) {
                logErrorWithException(ex, "Unable to read account info prefs")
                null
            }
        }
    }

    /**
     * Every Throwable during parsing is logged and gives null.
     */
    fun getBasicUserInfo(): BasicUserInfo? {
        val json = prefs.getString("basic_logged_in_user_information", "")
        return if (json.isNullOrBlank()) {
            null
        } else {
            try {
                val infoAdapter = moshi.adapter(BasicUserInfo::class.java)
                infoAdapter.fromJson(json)
            } catch (ex: Throwable) {
                logErrorWithException(ex, "Unable to read basic user info prefs")
                null
            }
        }
    }

    fun saveBasicUserInfo(basicUserInfo: BasicUserInfo?) {
        try {
            val infoAdapter = moshi.adapter(BasicUserInfo::class.java)
            val infoJson = infoAdapter.toJson(basicUserInfo)
            prefs.edit { putString("basic_logged_in_user_information", infoJson) }
        } catch (ex: Throwable) {
            logErrorWithException(ex, "Unable to save basic user info prefs")
        }
    }

    open fun getAccountStatus(): AccountStatus {
        val json = prefs.getString("account_status", "")
        // Uses isNullOrEmpty, so a whitespace-only value still reaches the parser; a missing
        // value, a JSON null or a JsonDataException all give AccountStatus.Unknown.
        return if (!json.isNullOrEmpty()) {
            try {
                val statusAdapter = moshi.adapter(AccountStatus::class.java)
                statusAdapter.fromJson(json) ?: AccountStatus.Unknown
            } catch (ex: JsonDataException) {
                logException(ex)
                AccountStatus.Unknown
            }
        } else {
            AccountStatus.Unknown
        }
    }
    //endregion

    //region variables

    fun getLastAppStartDate() = Date(prefs.getLong("last_app_start_date_key", 0))

    /**
     * A value of 0 means never recorded, which yields the epoch as a Date.
     */
    fun getFirstAppStartDate() = Date(prefs.getLong("first_app_start_date_key", 0))

    fun isPushPermissionDenied(): Boolean = prefs.getBoolean("push_permission_denied", false)

    fun setPushPermissionDenied(denied: Boolean) {
        prefs.edit {
            putBoolean("push_permission_denied", denied)
        }
    }

    fun getSendTestEmails(): List<String> {
        val json = prefs.getString("send_test_emails", "")
        return if (json.isNullOrBlank()) {
            emptyList()
        } else {
            try {
                // Only IOException is caught; any other error from the adapter propagates.
                return moshi.adapter<List<String>>(stringListType).fromJson(json) ?: emptyList()
            } catch (ex: IOException) {
                logErrorWithException(ex, "Unable to read saved email list from preference")
                emptyList()
            }
        }
    }

    fun saveTestEmails(listOfEmails: List<String>) {
        // The editor is applied in finally, so after an AssertionError from toJson an edit with no
        // changes is still applied.
        val editor = prefs.edit()
        try {
            val listAdapter = moshi.adapter<List<String>>(stringListType)
            val json = listAdapter.toJson(listOfEmails)
            editor.putString("send_test_emails", json)
        } catch (ex: AssertionError) {
            logException(ex)
        } finally {
            editor.apply()
        }
    }

    fun setHomeScreenVisited(visited: Boolean) {
        prefs.edit {
            putBoolean("homeScreenVisited", visited)
        }
    }

    open fun setAllStepCardsCompleted(completed: Boolean) {
        prefs.edit {
            putBoolean("all_step_cards_completed", completed)
        }
    }

    fun setStepCardVerifyEmailCompleted(completed: Boolean) {
        prefs.edit {
            putBoolean("step_card_verify_email_completed", completed)
        }
    }

    fun setStepCardAddContactsCompleted(completed: Boolean) {
        prefs.edit {
            putBoolean("step_card_add_contacts_completed", completed)
        }
    }

    fun setStepCardCreateCampaignCompleted(completed: Boolean) {
        prefs.edit {
            putBoolean("step_card_create_campaign_completed", completed)
        }
    }

    fun getStepCardVerifyEmailCompleted(): Boolean = prefs.getBoolean("step_card_verify_email_completed", false)

    fun getStepCardAddContactsCompleted(): Boolean = prefs.getBoolean("step_card_add_contacts_completed", false)

    fun getStepCardCreateCampaignCompleted(): Boolean = prefs.getBoolean("step_card_create_campaign_completed", false)

    open fun getAllStepCardsCompleted(): Boolean = prefs.getBoolean("all_step_cards_completed", false)

    fun isHomeScreenVisited(): Boolean = prefs.getBoolean("homeScreenVisited", false)

    fun setLastAppStartDate(lastAppStartDate: Date) {
        // Runs before the last-start write, so the very first call sets both dates to the same
        // time.
        saveFirstAppStartDate(lastAppStartDate)

        prefs.edit {
            putLong("last_app_start_date_key", lastAppStartDate.time)
        }
    }

    fun setLastSavedAppVersion(appVersion: Version) {
        // Stored as the Version's string form.
        prefs.edit {
            putString("last_saved_app_version", appVersion.toString())
        }
    }
    //endregion

    private fun saveFirstAppStartDate(date: Date) {
        // 0 marks an unset first-start date, so only the first call writes: a call at time 1000
        // stores 1000 and later calls leave it.
        if (prefs.getLong("first_app_start_date_key", 0) == 0L) {
            prefs.edit { putLong("first_app_start_date_key", date.time) }
        }
    }
}
