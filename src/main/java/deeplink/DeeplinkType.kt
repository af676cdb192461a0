package deeplink

import io.branch.indexing.BranchUniversalObject
import org.json.JSONObject

/** The screens a Branch link's `$deeplink_path` can open. */
enum class DeeplinkType(val path: String) {
    HOME("home"),
    CONTACTS("contacts"),
    CONTACTS_ADD_VER1("contacts/add"),
    CONTACTS_ADD_VER2("contact/add"),
    CAMPAIGNS("campaigns"),
    LIBRARY("library"),
    ACCOUNT_PLANS("account/plans"),
    EMAIL_TEMPLATE_PICKER("email/templates"),
    SOCIAL_CREATE("social/create"),
    SOCIAL_CONNECT("social/connect"),
}

/** Every key of the link's metadata with its value, as analytics properties. */
fun paramsFromJson(json: JSONObject): Map<String, Any?> =
    json.keys().asSequence().associateWith { json.opt(it) }

/** The link's custom metadata as analytics properties (empty when it carries none). */
fun paramsFromLinkInfo(link: BranchUniversalObject): Map<String, Any?> =
    link.toAnalyticsProperties() ?: emptyMap()
