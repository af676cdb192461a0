package templatepicker

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.melvevex.toolkit.R
import com.melvevex.toolkit.campaign.CampaignSelectionActivity
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.gateway.GatewayStore
import stubs.gateway.SocialEndpoints

/** Ann's account and profile, her contact address in [emailStatus], and her role: the owner. */
internal fun GatewayStore.seedAnn(emailStatus: String = "CONFIRMED") {
    put("customers", mutableMapOf("id" to "ann", "owner" to "ann", "firstName" to "Ann",
        "lastName" to "Berg", "organizationName" to "Shop", "contactEmail" to "ann@shop.example"))
    put("user_profiles", mutableMapOf("id" to "ann", "username" to "ann", "firstName" to "Ann",
        "lastName" to "Berg", "status" to "ENABLED", "userUuid" to "u-1"))
    put("user_roles", mutableMapOf("owner" to "ann", "roleId" to 1, "roleName" to "account_owner"))
    put("account_emails", mutableMapOf("emailId" to 1L, "emailAddress" to "ann@shop.example",
        "confirmStatus" to emailStatus, "roles" to listOf("CONTACT"), "owner" to "ann"), "emailId")
}

/** Ann's Facebook connection and its page "Ann's Bakery" (profile p-1), as a finished connect leaves them. */
internal fun GatewayStore.seedFacebookPage() {
    SocialEndpoints.connect(this, "facebook", "fb-user-1", "Ann's Bakery")
    put("social_profiles", mutableMapOf("profile_id" to "p-1", "account_id" to 7, "network" to "facebook",
        "network_profile_id" to "fb-user-1", "network_user_id" to "fb-user-1", "name" to "Ann's Bakery",
        "image_url" to null, "connected" to true, "url" to null, "accessible" to true, "account_info" to null), "profile_id")
}

/** Taps the dashboard's Create: the campaign selection it starts. */
internal fun openCreate(dashboard: LegacyDashboardActivity): CampaignSelectionActivity {
    dashboard.findViewById<View>(R.id.action_create).performClick()
    return Robolectric.buildActivity(CampaignSelectionActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
}

/** The web views in this view's tree. */
internal fun View.webViews(): List<WebView> =
    if (this is WebView) listOf(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).webViews() } }.orEmpty()
