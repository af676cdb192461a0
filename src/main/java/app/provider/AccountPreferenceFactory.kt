/*
 * Builds typed Preference objects over one account's AccountPreferences store, each bound to a
 * fixed key and a default. Structured values go through ObjectPreference and are stored as JSON
 * made by a Moshi adapter, while int and string-set values use the store's own types. Every call
 * constructs a new Preference with its own change subject, so a value set through one instance is
 * not announced to observers of another instance for the same key.
 */
package app.provider

import app.account.AccountStatus
import com.melvevex.account.AccountEmail
import com.melvevex.account.AccountInfo
import com.melvevex.account.BasicUserInfo
import com.melvevex.account.LanreZoAssets
import com.melvevex.account.PendingBulkActivity
import com.melvevex.account.UserEntitlement
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

object AccountPreferenceFactory {

    fun accountEmails(prefs: AccountPreferences, moshi: Moshi): Preference<List<AccountEmail>> {
        // Types.newParameterizedType is needed so Moshi sees AccountEmail through List's erasure;
        // an absent key reads as an empty list.
        return ObjectPreference<List<AccountEmail>>(
            prefs,
            "account_emails",
            { emptyList() },
            moshi.adapter(Types.newParameterizedType(List::class.java, AccountEmail::class.java))
        )
    }

    fun accountInformationSummary(prefs: AccountPreferences, moshi: Moshi): Preference<AccountInfo?> {
        return ObjectPreference<AccountInfo?>(
            prefs,
            "account_information_summary",
            { null },
            moshi.adapter(AccountInfo::class.java)
        )
    }

    /**
     * An absent key reads as AccountStatus.Unknown rather than null, so callers need no null
     * check.
     */
    fun accountStatus(prefs: AccountPreferences, moshi: Moshi): Preference<AccountStatus> {
        return ObjectPreference<AccountStatus>(
            prefs,
            "account_status",
            { AccountStatus.Unknown },
            moshi.adapter(AccountStatus::class.java)
        )
    }

    fun emailAuthGroupKey(prefs: AccountPreferences): Preference<Int> {
        return IntPreference(prefs, "email_auth_group_key", 0)
    }

    fun basicLoggedInUser(prefs: AccountPreferences, moshi: Moshi): Preference<BasicUserInfo?> {
        return ObjectPreference<BasicUserInfo?>(
            prefs,
            "basic_logged_in_user_information",
            { null },
            moshi.adapter(BasicUserInfo::class.java)
        )
    }

    fun lanreZoAssets(prefs: AccountPreferences, moshi: Moshi): Preference<LanreZoAssets?> {
        return ObjectPreference<LanreZoAssets?>(
            prefs,
            "brand_kit_assets",
            { null },
            moshi.adapter(LanreZoAssets::class.java)
        )
    }

    fun entitlements(prefs: AccountPreferences, moshi: Moshi): Preference<Map<String, UserEntitlement>> {
        // Kept as a JSON object keyed by the map's String keys; an absent key reads as an empty
        // map.
        return ObjectPreference<Map<String, UserEntitlement>>(
            prefs,
            "entitlements",
            { emptyMap() },
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, UserEntitlement::class.java))
        )
    }

    fun lastContactListDownloadDate(prefs: AccountPreferences, moshi: Moshi): Preference<Date> {
        // The default lambda runs on every get while nothing is stored, so an unset date reads as
        // the time of that call: two reads a minute apart return values a minute apart.
        return ObjectPreference<Date>(
            prefs,
            "last_contact_list_download_date",
            { Date() },
            moshi.adapter(Date::class.java)
        )
    }

    fun pendingBulkActivities(prefs: AccountPreferences, moshi: Moshi): Preference<List<PendingBulkActivity>> {
        return ObjectPreference<List<PendingBulkActivity>>(
            prefs,
            "pending_bulk_activities",
            { emptyList() },
            moshi.adapter(Types.newParameterizedType(List::class.java, PendingBulkActivity::class.java))
        )
    }

    /**
     * An absent key returns the empty set given here, not null.
     */
    fun privileges(prefs: AccountPreferences): Preference<Set<String>?> {
        return StringSetPreference(prefs, "privileges", emptySet())
    }
}
