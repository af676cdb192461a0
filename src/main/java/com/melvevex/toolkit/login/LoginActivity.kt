/*
 * Hosts the login layout and closes itself when an authentication callback arrives. A received
 * account goes back to the caller as an OK result, while continuing with signup closes the screen
 * without setting a result. onCreate injects dependencies before inflating the layout and then
 * shows an indeterminate spinner in the toolbar. setToolbarProgress adds that spinner on demand
 * and removes it when hiding.
 */
package com.melvevex.toolkit.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.R
import app.auth.binding.AuthenticationListener
import app.prefs.AppPreferences
import javax.inject.Inject
import signup.SignupUserDetails
import app.dialog.AlertDialogFragment
import app.util.function.HasComponent
import androidx.core.content.res.ResourcesCompat

/**
 * Login screen
 */
class LoginActivity : AppCompatActivity(), HasComponent, AuthenticationListener, AlertDialogFragment.OnDialogFragmentActionListener {

    private fun setToolbarProgress(show: Boolean) {
        // Does nothing when the layout has no toolbar.
        val toolbar = findViewById<Toolbar>(R.id.toolbar) ?: return
        var prog = toolbar.findViewById<ProgressBar>(android.R.id.progress)
        if (show) {
            if (prog == null) {
                prog = ProgressBar(this)
                // Giving the spinner the framework progress id lets the lookup above find it
                // later, so repeated show calls reuse one view instead of stacking new ones.
                prog.id = android.R.id.progress
                prog.isIndeterminate = true
                prog.indeterminateTintList = ResourcesCompat.getColorStateList(resources, R.color.indeterminate_progress_tint_light, theme)
                toolbar.addView(prog, androidx.appcompat.widget.Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.RIGHT))
            }
            prog.visibility = View.VISIBLE
        } else {
            // Hiding removes the view rather than just hiding it, so the next show builds a fresh
            // spinner.
            toolbar.removeView(prog)
        }
    }

    /**
     * This is set by injectLoginActivity in onCreate, and reading it before then throws because it
     * is lateinit.
     */
    @Inject
    lateinit var preferences: AppPreferences

    override fun onAccountReceived(account: Account) {
        val resultIntent = Intent()
        // The caller reads the account and its social login value back under these two extra keys.
        resultIntent.putExtra("account", account)
        resultIntent.putExtra("social_login_key", account.socialLogin)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onDialogFragmentAction(tag: String, actionType: AlertDialogFragment.DialogAction, editedText: String?, actionData: Parcelable?) {
    }

    override fun onContinueWithSignup(socialSignupData: SignupUserDetails?, action: String) {
        // Finishes without calling setResult, so the caller gets RESULT_CANCELED and the social
        // details and action are not passed on.
        finish()
    }

    override fun onDismissed() {
        super.onDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before setContentView so injected fields are ready for anything the
        // layout triggers.
        this.component.injectLoginActivity(this)
        setContentView(R.layout.act_login)
        setToolbarProgress(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button closes the screen with no result set.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
