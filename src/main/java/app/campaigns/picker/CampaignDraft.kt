/*
 * An editable campaign held as readable values, each changed only through its matching set method,
 * plus an Observable stream of Int settings.
 */
package app.campaigns.picker

import com.melvevex.account.AccountEmail
import com.melvevex.managers.campaigns.combo.CombinationPostDraft
import io.reactivex.rxjava3.core.Observable

/**
 * Provides access to the currently loaded campaign.
 */
interface CampaignDraft {
    val settings: Observable<Int>

    val draft: CombinationPostDraft?

    val title: String?

    val subject: String?

    val recipients: List<AccountEmail>

    val isSaved: Boolean

    /**
     * Takes null, matching the nullable draft property, so implementations must accept clearing
     * it.
     */
    fun setDraft(value: CombinationPostDraft?)

    fun setRecipients(value: List<AccountEmail>)

    fun setSaved(value: Boolean)

    fun setSubject(value: String?)

    fun setTitle(value: String?)
}
