/*
 * Runs a help screen: it holds a fixed list of five help cards and turns taps on their action ids
 * into analytics calls and one-shot navigation events. A view passes a tapped action's id to
 * onActionClicked. The matching branch records analytics, looks up a URL in a remote config JSON
 * entry when it needs one, and pushes a HelpAction into actionRelay. Observers get those events
 * through actions and must subscribe before taps happen, because the relay keeps no history. The
 * card list and the when branches use the same R.id values, so an action id added to one must also
 * be handled in the other to have any effect.
 */
package com.melvevex.toolkit.help

import analytics.CompositeAnalytics
import androidx.annotation.IdRes
import androidx.lifecycle.ViewModel
import com.melvevex.toolkit.R
import app.config.CompositeConfigSource
import app.help.HelpCard
import app.help.HelpCardAction
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import org.json.JSONException
import org.json.JSONObject

/**
 * analytics receives the tap events, and remoteParameters supplies the JSON string that getUrl
 * parses on each lookup.
 */
class HelpViewModel(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource
) : ViewModel() {
    /**
     * PublishRelay delivers each event only to observers subscribed at that moment and never ends
     * with an error, so a tap with no observer is lost.
     */
    private val actionRelay = PublishRelay.create<HelpAction>()
    /**
     * hide() exposes the stream without letting callers cast it back to the relay and push their
     * own events.
     */
    val actions: Observable<HelpAction> = actionRelay.hide()
    /**
     * Built once per view model; each action id here must match a branch in onActionClicked, and
     * the community card is the only one with three actions.
     */
    val helpCards: List<HelpCard> = listOf(
        HelpCard(
            R.string.help_card_support_title,
            R.string.help_card_support_description,
            R.drawable.ic_small_phone,
            listOf(
                HelpCardAction(
                    R.id.help_card_action_call_customer_support,
                    R.string.help_card_support_action_call
                )
            )
        ),
        HelpCard(
            R.string.help_card_feedback_title,
            R.string.help_card_feedback_description,
            R.drawable.ic_small_send,
            listOf(
                HelpCardAction(
                    R.id.help_card_action_feedback_desktop,
                    R.string.help_card_feedback_action_desktop
                )
            )
        ),
        HelpCard(
            R.string.help_card_community_title,
            R.string.help_card_community_description,
            R.drawable.ic_small_trust,
            listOf<HelpCardAction>(
                HelpCardAction(
                    R.id.help_card_action_community_ask,
                    R.string.help_card_community_action_ask
                ),
                HelpCardAction(
                    R.id.help_card_action_community_talk_to_expert,
                    R.string.help_card_community_action_talk
                ),
                HelpCardAction(
                    R.id.help_card_action_community_tweet,
                    R.string.help_card_community_action_tweet
                )
            )
        ),
        HelpCard(
            R.string.help_card_knowledge_title,
            R.string.help_card_knowledge_description,
            R.drawable.ic_small_search,
            listOf(
                HelpCardAction(
                    R.id.help_card_action_knowledge_browse,
                    R.string.help_card_knowledge_action_browse
                )
            )
        ),
        HelpCard(
            R.string.help_card_how_to_widget_title,
            R.string.help_card_how_to_widget_description,
            R.drawable.ic_small_light_bulb,
            listOf(
                HelpCardAction(
                    R.id.help_card_action_how_to_add_widgets,
                    R.string.help_card_how_to_widget_action_show
                )
            )
        )
    )

    /** Looks up [key] in the remote JSON object of help center URLs; null when that config is absent. */
    private fun getUrl(key: String): String? {
        // Fetched on every call rather than cached here.
        val urls = remoteParameters.getString(REMOTE_PARAM_HELP_CENTER_URLS)
        return if (urls == null) {
            null
        } else try {
            // Malformed JSON and a missing key both throw JSONException, which becomes null below;
            // e.g. with config {"knowledge_base_url":"u"}, a lookup of customer_support_url
            // returns null.
            JSONObject(urls).getString(key)
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Each URL branch returns early and emits nothing when getUrl gives null; the how-to branch
     * always emits because it needs no URL.
     */
    fun onActionClicked(@IdRes id: Int) {
        when (id) {
            R.id.help_card_action_call_customer_support -> {
                analytics.trackEvent(CALL_CUSTOMER_SUPPORT_ANALYTICS_EVENT)
                // The event is tracked before the lookup, so it is recorded even when no URL is
                // configured; e.g. with only knowledge_base_url set, this tap logs the event and
                // emits nothing.
                val customerServiceUrl: String = getUrl(JSON_KEY_CUSTOMER_SUPPORT_URL) ?: return
                actionRelay.accept(HelpAction.LaunchHelpUrl(customerServiceUrl))
            }
            R.id.help_card_action_how_to_add_widgets -> {
                // Sets a user property with type widgets instead of tracking an event.
                analytics.setUserProperties(
                    HOW_TO_ANALYTICS_USER_PROPERTY,
                    mapOf("type" to "widgets")
                )
                actionRelay.accept(HelpAction.LaunchHowToAddWidgetsGuide)
            }
            R.id.help_card_action_knowledge_browse -> {
                analytics.trackEvent(BROWSE_KNOWLEDGE_BASE_ANALYTICS_EVENT)
                val helpUrl: String = getUrl(JSON_KEY_KNOWLEDGE_BASE_URL) ?: return
                actionRelay.accept(HelpAction.LaunchHelpUrl(helpUrl))
            }
            R.id.help_card_action_community_ask -> {
                analytics.trackEvent(ASK_COMMUNITY_ANALYTICS_EVENT)
                val communityUrl: String = getUrl(JSON_KEY_ASK_COMMUNITY_URL) ?: return
                actionRelay.accept(HelpAction.LaunchHelpUrl(communityUrl))
            }
            R.id.help_card_action_community_talk_to_expert -> {
                analytics.trackEvent(MARKETING_SERVICES_ANALYTICS_EVENT)
                val marketingServicesUrl: String = getUrl(JSON_KEY_MARKETING_SERVICES_URL) ?: return
                actionRelay.accept(HelpAction.LaunchHelpUrl(marketingServicesUrl))
            }
            R.id.help_card_action_community_tweet -> {
                analytics.trackEvent(TWEET_US_ANALYTICS_EVENT)
                val tweetUsUrl: String = getUrl(JSON_KEY_TWEET_US_URL) ?: return
                actionRelay.accept(HelpAction.LaunchHelpUrl(tweetUsUrl))
            }
            R.id.help_card_action_feedback_desktop -> {
                // Here the lookup comes first, so the feedback event is tracked only when a URL is
                // found, unlike the other URL branches.
                val feedbackUrl: String = getUrl(JSON_KEY_DESKTOP_FEEDBACK_URL) ?: return
                analytics.trackEvent(DESKTOP_FEEDBACK_ANALYTICS_EVENT)
                actionRelay.accept(HelpAction.LaunchHelpUrl(feedbackUrl))
            }
            else -> {}
        }
    }

    /**
     * Events for whoever observes actions: either the widget guide, which carries no data, or a
     * help URL carrying the resolved string.
     */
    sealed class HelpAction {
        data object LaunchHowToAddWidgetsGuide : HelpAction()

        data class LaunchHelpUrl(val helpUrl: String) : HelpAction()
    }

    private companion object {
        /**
         * Remote config key whose value is a JSON object mapping the keys below to URLs.
         */
        const val REMOTE_PARAM_HELP_CENTER_URLS = "help_center_urls"

        const val JSON_KEY_CUSTOMER_SUPPORT_URL = "customer_support_url"
        const val JSON_KEY_KNOWLEDGE_BASE_URL = "knowledge_base_url"
        const val JSON_KEY_ASK_COMMUNITY_URL = "ask_community_url"
        const val JSON_KEY_MARKETING_SERVICES_URL = "marketing_services_url"
        const val JSON_KEY_TWEET_US_URL = "tweet_us_url"
        const val JSON_KEY_DESKTOP_FEEDBACK_URL = "desktop_feedback_url"

        const val CALL_CUSTOMER_SUPPORT_ANALYTICS_EVENT = "U:Call Customer Support Tapped"
        const val HOW_TO_ANALYTICS_USER_PROPERTY = "U:How To Tapped"
        const val BROWSE_KNOWLEDGE_BASE_ANALYTICS_EVENT = "U:Browse Knowledge Base Tapped"
        const val ASK_COMMUNITY_ANALYTICS_EVENT = "U:Ask Acme Community Tapped"
        const val MARKETING_SERVICES_ANALYTICS_EVENT = "U:Marketing Services Tapped"
        const val TWEET_US_ANALYTICS_EVENT = "U:Tweet Us At Acme Tapped"
        const val DESKTOP_FEEDBACK_ANALYTICS_EVENT = "U:Desktop Feedback Tapped"
    }
}
