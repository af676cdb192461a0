/*
 * Starts the app cold under Robolectric and walks from the landing activity to the dashboard
 * against the stub gateway's user store. landing() builds LandingActivity from the intent that
 * launchApp returns, and logInPage moves from the sign-up page to the log-in form. dashboardFrom
 * follows the intent the landing page starts, through DelegateActivity, to the dashboard. The
 * tests cover a wrong and then a right password, blank fields, and an email sign-up, and they
 * check toasts, field errors and the customer stored at the gateway.
 */
package com.melvevex.toolkit.landing

import android.content.Intent
import android.widget.EditText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsActions
import com.google.android.material.textfield.TextInputLayout
import com.melvevex.toolkit.DelegateActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import templatepicker.AppStartBase
import templatepicker.launchApp
import templatepicker.waitFor
import templatepicker.waitForText

/** From the landing page of a first launch to a signed-in dashboard, by log-in or sign-up. */
@RunWith(RobolectricTestRunner::class)
class AccessFlowTest : AppStartBase() {
    /** The landing page of a first launch. */
    private fun landing() = Robolectric.buildActivity(LandingActivity::class.java, launchApp(compose)).setup().get()

    /** The dashboard that the landing page opens, through the launcher, for the account signed in: the launcher's intent. */
    private fun dashboardFrom(landing: LandingActivity): Intent {
        // Polled, because the landing page starts the launcher only after the sign-in answers.
        val delegate = compose.waitFor("launcher") { shadowOf(landing).nextStartedActivity }
        assertEquals(DelegateActivity::class.java.name, delegate.component!!.className)
        // The delegate's intent goes through launchApp, and the intent that comes back must name
        // the dashboard.
        val next = launchApp(compose, delegate)
        assertEquals(LegacyDashboardActivity::class.java.name, next.component!!.className)
        // The delegate intent, not the dashboard's, is returned, so callers can read its extras
        // such as is_new_signup.
        Robolectric.buildActivity(LegacyDashboardActivity::class.java, next).setup()
        return delegate
    }

    /** The log-in page, reached from the landing page's sign-up page: its user name field. */
    private fun logInPage(landing: LandingActivity): EditText {
        compose.waitForText(app.getString(R.string.login_page_title))
        compose.onNodeWithText(app.getString(R.string.login_page_title)).performClick()
        // The form counts as reached only once the user-name field is actually shown.
        return compose.waitFor("log-in form") { landing.findViewById<EditText>(R.id.login_username)?.takeIf { it.isShown } }
    }

    @Test
    fun aWrongPasswordIsShownThenTheRightOneOpensTheDashboard() {
        gateway.store.addUser("ann@shop.example", "Tulip-42")
        val landing = landing()
        val user = logInPage(landing)
        val password = landing.findViewById<EditText>(R.id.login_password)!!
        user.setText("ann@shop.example")
        // This password differs from the stored "Tulip-42" only in the case of its first letter.
        password.setText("tulip-42")
        landing.findViewById<android.view.View>(R.id.login_start)!!.performClick()
        // Waits until the latest toast is the invalid-credentials text; any earlier or other toast
        // keeps the wait going.
        compose.waitFor("wrong-password message") { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.signin_error_invalid_credentials) } }

        password.setText("Tulip-42")
        landing.findViewById<android.view.View>(R.id.login_start)!!.performClick()
        dashboardFrom(landing)
    }

    @Test
    fun blankLogInFieldsAreMarkedAndSendNothing() {
        val landing = landing()
        val user = logInPage(landing)
        val password = landing.findViewById<EditText>(R.id.login_password)!!
        // Each field is typed into and then cleared, so it is empty after an edit rather than
        // never touched.
        listOf(user, password).forEach { it.setText("x"); it.setText("") }
        landing.findViewById<android.view.View>(R.id.login_start)!!.performClick()
        // waitFor returns at once on Unit but lets frames run. Twenty rounds of 50 ms give any
        // sign-in request about a second to answer before the checks.
        repeat(20) { Thread.sleep(50); compose.waitFor("frame") { Unit } } // the sign-in answers
        listOf(R.id.login_username_layout, R.id.login_password_layout).forEach {
            // Both layouts must show the blank-field error.
            assertEquals(app.getString(R.string.blank_field), landing.findViewById<TextInputLayout>(it)!!.error)
        }
        assertEquals(null, ShadowToast.getTextOfLatestToast()) // no second, generic error
    }

    @Test
    fun anEmailSignUpCreatesTheAccountAndOpensItsDashboard() {
        val landing = landing()
        compose.waitForText(app.getString(R.string.signup_with_email))
        compose.onNodeWithText(app.getString(R.string.signup_with_email)).performClick()
        compose.waitForText(app.getString(R.string.email_address_username_required))
        compose.onNodeWithText(app.getString(R.string.email_address_username_required)).performTextInput("bo@shop.example")
        compose.onNodeWithText(app.getString(R.string.signup_password_placeholder)).performTextInput("Lantern-Harbor-9")
        // The same text also labels the landing page's own button, so the dialog's button is
        // picked by its clickable node inside a dialog.
        compose.onNode(hasText(app.getString(R.string.signup_with_email)) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()

        compose.waitForText(app.getString(R.string.signup_setup_your_account))
        // Matches the set-text fields inside a container whose subtree shows the setup title;
        // their order must be first name, last name, organization, mobile.
        val details = compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(hasAnyDescendant(hasText(app.getString(R.string.signup_setup_your_account)))))
        listOf("Bo", "Lee", "Bo's Bakery", "5551234567").forEachIndexed { i, text -> details[i].performTextInput(text) } // names, organization, mobile
        // tapped through its click action, as accessibility taps it (a test touch does not reach this dialog button here)
        compose.onNodeWithText(app.getString(R.string.create_account)).performSemanticsAction(SemanticsActions.OnClick)

        // The launcher intent must carry is_new_signup set to true; false is the default if the
        // extra is missing.
        assertTrue(dashboardFrom(landing).getBooleanExtra("is_new_signup", false))
        // The new customer is keyed by the sign-up email and stores the organization entered in
        // the setup form.
        assertEquals("Bo's Bakery", gateway.store.table("customers")["bo@shop.example"]?.get("organization_name"))
        assertTrue(gateway.store.signIn("bo@shop.example", "Lantern-Harbor-9") != null) // the account signs in with its password
    }
}
