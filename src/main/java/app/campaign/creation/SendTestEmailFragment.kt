/*
 * Lets the user send a test copy of a campaign activity to up to five addresses, one field
 * revealed at a time, and runs an email-verification flow first when no confirmed account address
 * is known. onViewCreated binds the view, fills autocomplete from saved recent addresses and
 * confirmed account addresses, prefills the first field, and subscribes to account and preference
 * streams that rerun prefillFromAccount. Tapping send runs validateInputs, then either opens the
 * verify-email dialog when hasConfirmedEmail is false or posts the non-empty addresses through the
 * campaign manager while a loading dialog blocks input. Dialog results come back through
 * onDialogFragmentAction by tag, and the field count, field texts and campaign identifiers travel
 * through a Bundle between onSaveInstanceState and restoreFromBundle. Subscriptions share one
 * CompositeDisposable cleared with the view, and all view access goes through requireBinding,
 * which is valid only between onViewCreated and onDestroyView.
 */
package app.campaign.creation

import account2.UserAccountInfoManager
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.api2.ApiError
import campaign.CampaignStatus
import com.melvevex.account.AccountEmail
import com.melvevex.toolkit.R
import utils.InAppNotification as AppNotifications
import utils.InAppNotification.Message as Notification
import utils.InAppNotification.Type
import app.resources.isEmail
import campaign.content.CampaignManager
import app.di.AccountPrefs
import app.dialog.AlertDialogFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.font2.FontManager
import app.gateway.account.ConfirmStatus
import retrofit2.HttpException
import com.melvevex.toolkit.AppComponent
import javax.inject.Inject
import lifecycle.LifecycleHelper
import provider.ComponentProvider
import io.reactivex.rxjava3.core.Observable
import app.rx.IoMainTransformer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.account.sync.SyncManager
import analytics.CompositeAnalytics
import app.ui2.LoadingDialog
import app.util2.AppLog
import app.util2.ScreenConfig
import app.binding.TestEmailBinding

/**
 * Also acts as the listener for its own AlertDialogFragment dialogs, which report back through
 * onDialogFragmentAction using the tags "verify_email" and "check_email".
 */
class SendTestEmailFragment : Fragment(R.layout.frag_send_test_email),
    ComponentProvider,
    AlertDialogFragment.OnDialogFragmentActionListener {

    /**
     * Injected fields are filled in onAttach, so none of them may be read before the fragment is
     * attached.
     */
    @Inject
    lateinit var campaignManager: CampaignManager

    @Inject
    lateinit var userAccountInfoManager: UserAccountInfoManager

    @Inject
    lateinit var syncManager: SyncManager

    @Inject
    lateinit var userPreferences: AccountPrefs

    @Inject
    lateinit var fontUtils: FontManager

    @Inject
    lateinit var analytics: CompositeAnalytics

    /**
     * Set only by restoreFromBundle, from the arguments or from saved state, and written back in
     * onSaveInstanceState.
     */
    private var campaignId: String? = null
    /**
     * Must be non-null by the time the user taps send, because sendTestEmail unwraps it with !!.
     */
    private var campaignActivityId: String? = null
    private var campaignStatus: CampaignStatus? = null
    /**
     * Number of email fields currently shown, from 1 to 5; focusNextField raises it one step at a
     * time and showFieldsUpTo rebuilds the visible fields from it after a restore.
     */
    private var emailCount = 1

    /**
     * The account's unconfirmed contact address, found by prefillFromAccount; it prefills an empty
     * first field and becomes the default text of the verify-email dialog. It is not cleared again
     * once set.
     */
    private var pendingEmail: String = ""
    private var selectedEmail: String? = null
    /**
     * Gates sending: while false, sendTestEmail starts an account sync and asks for verification
     * instead of sending. It is set to true from saved recent addresses, a primary confirmed
     * email, or any CONFIRMED entry in the cached list, and nothing here sets it back to false.
     */
    private var hasConfirmedEmail: Boolean = false
    private var binding: TestEmailBinding? = null
    /**
     * Throws a NullPointerException if used before onViewCreated or after onDestroyView nulls the
     * binding.
     */
    private val requireBinding get() = binding!!
    /**
     * Non-null only between showSendingProgress and hideSendingProgress.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Evaluated on first use and then fixed, so it needs an attached activity at that moment. The
     * dashboard shows it in its overlay container whatever the screen size.
     */
    private val overlayMode by lazy {
        val isTablet = ScreenConfig(requireActivity()).isTablet()
        isTablet || id == R.id.overlay_container
    }
    /**
     * Cleared, not disposed, in onDestroyView, so the same container still accepts new
     * subscriptions when the view is created again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Recomputed from the cached account email list on each read, keeping only addresses with
     * CONFIRMED status.
     */
    private val confirmedEmails
        get() =
            userAccountInfoManager.getCachedEmailList()
                .filter { it.confirmStatus == ConfirmStatus.CONFIRMED }
                .map { it.emailAddress }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here, before onViewCreated, so every @Inject field is ready when the
        // view is set up.
        getComponent().injectOverlayHandler(this)
    }

    /**
     * Validates the five text fields and displays the appropriate errors if any.
     *
     * @return true if valid, false otherwise
     */
    private fun validateInputs(): Boolean {
        // Checks run in field order and do not stop at the first bad field, so every invalid
        // visible field gets its error at once.
        var isValid = true
        val email1 = requireBinding.testEmail1.text.toString()
        val email2 = requireBinding.testEmail2.text.toString()
        val email3 = requireBinding.testEmail3.text.toString()
        val email4 = requireBinding.testEmail4.text.toString()
        val email5 = requireBinding.testEmail5.text.toString()
        // Reads the text of hidden fields too; any non-empty field, visible or not, is enough to
        // pass this check.
        if (email1.isEmpty() && email2.isEmpty() && email3.isEmpty() && email4.isEmpty() && email5.isEmpty()) {
            requireBinding.testEmail1Layout.error =
                getText(R.string.test_email_warning_email_missing)
            requireBinding.testEmail1Layout.editText?.requestFocus()
            return false
        }
        // The first field is always shown, so it is checked without a visibility test; an empty
        // first field is allowed when a later field has text.
        if (email1.isNotEmpty() && !email1.isEmail()) {
            requireBinding.testEmail1Layout.error = getString(R.string.test_email_warning_email_invalid)
            isValid = false
        }
        if (requireBinding.testEmail2Layout.visibility == View.VISIBLE && email2.isNotEmpty()) {
            // second email is visible and has some text
            if (!email2.isEmail()) {
                requireBinding.testEmail2Layout.error = getString(R.string.test_email_warning_email_invalid)
                isValid = false
            }
        }
        if (requireBinding.testEmail3Layout.visibility == View.VISIBLE && email3.isNotEmpty()) {
            // third email is visible and has some text
            if (!email3.isEmail()) {
                requireBinding.testEmail3Layout.error = getString(R.string.test_email_warning_email_invalid)
                isValid = false
            }
        }
        if (requireBinding.testEmail4Layout.visibility == View.VISIBLE && email4.isNotEmpty()) {
            // fourth email is visible and has some text
            if (!email4.isEmail()) {
                requireBinding.testEmail4Layout.error = getString(R.string.test_email_warning_email_invalid)
                isValid = false
            }
        }
        if (requireBinding.testEmail5Layout.visibility == View.VISIBLE && email5.isNotEmpty()) {
            // fifth email is visible and has some text
            if (!email5.isEmail()) {
                requireBinding.testEmail5Layout.error = getString(R.string.test_email_warning_email_invalid)
                isValid = false
            }
        }

        return isValid
    }

    /**
     * Shows and focuses the next email field
     */
    private fun focusNextField() {
        // Each branch turns the current last field's IME action into NEXT, reveals the following
        // layout and focuses it. Any count outside 2 to 4 falls to the else branch, which shows
        // the second field and sets the count to 2.
        when (emailCount) {
            2 -> {
                requireBinding.testEmail2.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_NEXT
                requireBinding.testEmail3Layout.visibility = View.VISIBLE
                requireBinding.testEmail3Layout.requestFocus()
                emailCount = 3
            }
            3 -> {
                requireBinding.testEmail3.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_NEXT
                requireBinding.testEmail4Layout.visibility = View.VISIBLE
                requireBinding.testEmail4Layout.requestFocus()
                emailCount = 4
            }
            4 -> {
                requireBinding.testEmail4.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_NEXT
                // Remove + sign beside the email and add fifth email
                requireBinding.testEmail5Layout.visibility = View.VISIBLE
                requireBinding.testEmail5Layout.requestFocus()
                // With five fields shown the add control is hidden, so this method cannot be
                // reached again from the click listener.
                requireBinding.addEmailText.visibility = View.GONE
                emailCount = 5
            }
            else -> {
                // The second EditText is not visible yet
                requireBinding.testEmail1.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_NEXT
                requireBinding.testEmail2Layout.visibility =
                    View.VISIBLE
                requireBinding.testEmail2Layout.requestFocus()
                emailCount = 2
            }
        }
    }

    /**
     * Get the unconfirmed and confirmed emails from [userAccountInfoManager].
     * If a sync is happening, this will update the UI when the results come in.
     */
    private fun prefillFromAccount() {
        // Keeps the last CONFIRMED address seen in list order. For example, contact "a@x"
        // UNCONFIRMED plus "b@x" CONFIRMED leaves selectedEmail "b@x", pendingEmail "a@x" and
        // hasConfirmedEmail true.
        var cachedConfirmedEmail = ""
        // When getAccountInfo returns null, selectedEmail keeps the value from the previous call.
        userAccountInfoManager.getAccountInfo()?.let {
            selectedEmail = it.contactEmail
        }
        userAccountInfoManager.getCachedEmailList().forEach {
            if (it.emailAddress == selectedEmail && it.confirmStatus == ConfirmStatus.UNCONFIRMED) {
                // the contact email is unconfirmed, so offer it for verification instead
                selectedEmail = ""
                pendingEmail = it.emailAddress
            }
            if (it.confirmStatus == ConfirmStatus.CONFIRMED) {
                // we have a confirmed email
                hasConfirmedEmail = true
                cachedConfirmedEmail = it.emailAddress
            }
        }

        if (TextUtils.isEmpty(selectedEmail)) {
            // No usable address was identified so use the last confirmed account email
            selectedEmail = cachedConfirmedEmail
        }

        // This runs on every account or preference emission, so an unconfirmed contact address
        // fills the first field only while that field is empty.
        if (pendingEmail.isNotEmpty() && requireBinding.testEmail1.text.isNullOrEmpty()) {
            requireBinding.testEmail1Layout.editText?.setText(pendingEmail)
        }
    }

    /**
     * Dismiss the progress dialog, enable the buttons and the email EditTexts and clear references to progress.
     */
    private fun hideSendingProgress() {
        // Clears the dialog reference so that a later showSendingProgress starts from a clean
        // state.
        loadingDialog?.dismiss()
        loadingDialog = null

        requireBinding.addEmailText.isEnabled = true
        requireBinding.testEmail1.isEnabled = true
        requireBinding.testEmail2.isEnabled = true
        requireBinding.testEmail3.isEnabled = true
        requireBinding.testEmail4.isEnabled = true
        requireBinding.testEmail5.isEnabled = true
        requireBinding.sendTestButton.isEnabled = true
    }

    /**
     * Pop the backstack if this is an overlay
     * Otherwise, finish the container activity
     */
    private fun popBackOrFinish(backStackName: String) {
        // Reading overlayMode here fixes its lazy value if nothing has read it yet, which needs
        // the activity to still be attached.
        if (overlayMode) {
            parentFragmentManager.popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            activity?.finish()
        }
    }

    private fun requestVerification(accountEmail: AccountEmail?, emailToVerify: String):
        Observable<Result<AccountEmail>> = when (accountEmail) {
        // An address with no entry in the cached list is sent as a new address; a known entry is
        // passed whole to createCustomerEmail. The when result is converted with toObservable for
        // the subscriber in verifyEmail.
        null -> userAccountInfoManager.verifyNewEmail(emailToVerify)
        else -> userAccountInfoManager.createCustomerEmail(accountEmail)
    }.toObservable()

    private fun saveRecentEmail(email: String) {
        // Keeps a most-recent-last list of at most five addresses. For example, saving "c" into
        // [a,b,c,d,e] gives [a,b,d,e,c], and saving "f" into [a,b,c,d,e] gives [a,b,c,d,e,f], cut
        // to [b,c,d,e,f].
        val updatedList = userPreferences.getSendTestEmails().toMutableList()
        if (updatedList.contains(email)) {
            // remove any older instance of the email
            updatedList.remove(email)
        }
        // Add the new value to the end
        updatedList.add(email)
        // Save only the last 5
        userPreferences.saveTestEmails(updatedList.takeLast(5))
    }

    private fun sendTestEmail() {
        // Validate the fields
        if (!validateInputs()) {
            return
        }
        if (!hasConfirmedEmail) {
            // Don't allow the user to proceed if there is no confirmed account email
            requestSync()
            showVerifyEmailDialog(pendingEmail)
            return
        }
        // Reads all five fields without checking their visibility and keeps the non-empty ones in
        // field order, so the list can hold from 1 to 5 addresses once validation has passed.
        val emailAddresses: MutableList<String> = ArrayList()
        val firstEmail = requireBinding.testEmail1.text.toString()
        if (firstEmail.isNotEmpty()) {
            emailAddresses.add(firstEmail)
        }
        val secondEmail = requireBinding.testEmail2.text.toString()
        if (secondEmail.isNotEmpty()) {
            emailAddresses.add(secondEmail)
        }
        val thirdEmail = requireBinding.testEmail3.text.toString()
        if (thirdEmail.isNotEmpty()) {
            emailAddresses.add(thirdEmail)
        }
        val fourthEmail = requireBinding.testEmail4.text.toString()
        if (fourthEmail.isNotEmpty()) {
            emailAddresses.add(fourthEmail)
        }
        val fifthEmail = requireBinding.testEmail5.text.toString()
        if (fifthEmail.isNotEmpty()) {
            emailAddresses.add(fifthEmail)
        }

        // Users property
        val userProperties = mapOf("Send Test Recipient Count" to emailAddresses.size.toString())
        // Records the recipient count as a string user property just before sending.
        analytics.setUserProperties("U:Send Test", userProperties.toMutableMap())

        // Send the test email for the campaign activity
        showSendingProgress()
        // The network call runs on the io scheduler and the result arrives on the main thread,
        // where it may touch the views.
        disposables.add(campaignManager.sendTestEmail(campaignActivityId!!, emailAddresses)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result: Result<Int?> ->
                hideSendingProgress()
                // hideSendingProgress runs first, so the inputs are re-enabled for success and for
                // failure alike.
                when {
                    result.isSuccess -> {
                        // Save the email for future use for autocomplete
                        if (firstEmail.isNotEmpty()) {
                            saveRecentEmail(firstEmail)
                        }
                        val status = getString(R.string.test_email_success)
                        val notification = Notification(status, Type.SUCCESS)
                        // In overlay mode the fragment pops its back stack entry and shows the
                        // success message on the activity's content view; otherwise the activity
                        // finishes with RESULT_OK and shows no message here.
                        when {
                            overlayMode -> {
                                popBackOrFinish("overlay_fragment_back_stack")
                                activity?.let { act ->
                                    AppNotifications.show(act, notification.text, notification.type, R.id.content)
                                }
                            }
                            else -> {
                                requireActivity().setResult(Activity.RESULT_OK)
                                requireActivity().finish()
                            }
                        }
                    }
                }
                // A Result holds either a value or an exception, so this block does nothing after
                // a success and only the failure path shows a message.
                when (val throwable = result.exceptionOrNull()) {
                    null -> {
                        // no failure
                    }
                    else -> {
                        // Maps the failure to a message: no connection and forbidden each get
                        // their own text, and every other exception gets the generic test-email
                        // failure text.
                        val message = when (throwable) {
                            is ApiError.NoConnection -> R.string.no_internet_connection_message
                            is ApiError.ForbiddenError -> R.string.campaign_action_not_permitted
                            else -> R.string.test_email_failure
                        }
                        // Skipped when the fragment is no longer attached to an activity by the
                        // time the result arrives.
                        activity?.let { act ->
                            AppNotifications.show(
                                act,
                                getString(message),
                                Type.ERROR,
                                R.id.in_app_notification
                            )
                        }
                    }
                }
            }
        )
    }

    private fun setupAutoComplete() {
        // set up autocomplete for the email addresses
        val emailsList = userPreferences.getSendTestEmails().toMutableList()
        emailsList.addAll(confirmedEmails)
        // Remove duplicated addresses
        val uniqueEmails = emailsList.distinct()

        // Create adapter to populate the autocomplete view.
        val emailAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_list_item_1,
            uniqueEmails
        )
        // Set adapter to 5 EditTexts
        requireBinding.testEmail1.setAdapter(emailAdapter)
        // All five fields share one adapter, so they offer the same suggestion list.
        requireBinding.testEmail2.setAdapter(emailAdapter)
        requireBinding.testEmail3.setAdapter(emailAdapter)
        requireBinding.testEmail4.setAdapter(emailAdapter)
        requireBinding.testEmail5.setAdapter(emailAdapter)
    }

    private fun showSendingProgress() {
        val sendingString = getString(R.string.sending_test_email)
        // The false argument is passed to LoadingDialog.show together with the sending text.
        loadingDialog = LoadingDialog.show(requireActivity(), sendingString, false)
        requireBinding.addEmailText.isEnabled = false
        requireBinding.testEmail1.isEnabled = false
        requireBinding.testEmail2.isEnabled = false
        requireBinding.testEmail3.isEnabled = false
        requireBinding.testEmail4.isEnabled = false
        requireBinding.testEmail5.isEnabled = false
        requireBinding.sendTestButton.isEnabled = false
    }

    /**
     * Shows the dialog asking the user to verify an email address.
     * @param selectedEmail the default email if one is provided
     * @param error the error to display with the edittext
     */
    private fun showVerifyEmailDialog(selectedEmail: String, error: String? = null) {
        // Uses the tag "verify_email", which onDialogFragmentAction matches to route the positive
        // and cancel actions back to this fragment.
        AlertDialogFragment.Builder()
            .setTitleId(R.string.verify_email_title)
            .setError(error)
            .setCancelable2(true)
            .setEditTextValue(selectedEmail)
            .setMessageId(R.string.verify_email_message)
            .setPositiveTextId(R.string.verify_email_positive)
            .setNegativeTextId(android.R.string.cancel)
            .showInFragment(this, "verify_email")
        // The dialog counts as its own screen for analytics; onDismissed records the Send Test
        // screen again when a dialog closes.
        analytics.trackScreen2("S:Verify Email")
    }

    private fun requestSync() {
        // Skips the sync once any confirmed address is known.
        if (!hasConfirmedEmail) {
            syncManager.startAccountSync()
        }
    }

    private fun verifyEmail(emailToVerify: String) {
        // Addresses already in the cached list are verified through their account entry; any other
        // valid address is sent as a new address.
        val accountEmail = userAccountInfoManager.getCachedEmailList().find { it.emailAddress == emailToVerify }
        analytics.trackEvent("U:Verify Tapped (Verify Email)")
        // IoMainTransformer is applied before subscribing, and both the success and error
        // callbacks then touch this fragment's UI.
        disposables.add(requestVerification(accountEmail, emailToVerify)
            .compose(IoMainTransformer()).subscribe(
                { result -> showCheckEmailDialog(result) },
                { e -> handleVerifyError(e) }
            )
        )
    }

    /**
     * Shows the same message whatever the result holds; the activity check keeps the dialog from
     * being built after the fragment is detached.
     */
    private fun showCheckEmailDialog(result: Result<*>?) {
        if (activity != null) {
            AlertDialogFragment.Builder()
                .setTitleId(R.string.check_email_for_verify_title)
                .setMessageId(R.string.check_email_for_verify_message)
                .setPositiveTextId(android.R.string.ok)
                .showInFragment(this, "check_email")
        }
    }

    private fun handleVerifyError(e: Throwable) {
        if (e is HttpException) {
            // A 409 response reruns prefillFromAccount against the cached account data; other HTTP
            // codes and other exception types lead to no further action in this method.
            when (e.code()) {
                409 -> {
                    prefillFromAccount()
                }
            }
        }
    }

    override fun onDialogFragmentAction(
        tag: String,
        actionType: AlertDialogFragment.DialogAction,
        editedText: String?,
        actionData: Parcelable?,
    ) {
        // An invalid or missing address reopens the dialog with the typed text and an error, so
        // the user keeps what they entered; a null text becomes an empty string.
        if (tag == "verify_email" && actionType == AlertDialogFragment.DialogAction.POSITIVE) {
            if (editedText != null && editedText.isEmail()) {
                verifyEmail(editedText)
            } else {
                showVerifyEmailDialog(editedText ?: "", getString(R.string.verify_email_error))
            }
        } else if (tag == "verify_email" && actionType == AlertDialogFragment.DialogAction.CANCEL) {
            analytics.trackEvent("U:Cancel Tapped (Verify Email)")
        }
    }

    /**
     * Called when one of this fragment's dialogs closes.
     */
    override fun onDismissed() {
        analytics.trackScreen2("S:Send Test")
    }

    override fun onDestroyView() {
        // LifecycleHelper.clear is called only when the fragment is being removed, not when only
        // its view is torn down, for example when it goes onto the back stack.
        if (isRemoving) {
            activity?.let { LifecycleHelper.clear(it) }
        }
        super.onDestroyView()

        // The binding is nulled and the subscriptions cleared together, so no pending callback can
        // reach requireBinding after the view is gone.
        binding = null
        disposables.clear()
    }

    /**
     * Empty fields are not saved; on restore their layouts are shown again from the saved count.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Reads the binding, so it needs the view to still exist when the state is saved.
        outState.putInt("email_count", emailCount)
        if (requireBinding.testEmail1.text?.isNotEmpty() == true) {
            outState.putString("test_email_1", requireBinding.testEmail1.text.toString())
        }
        if (requireBinding.testEmail2.text?.isNotEmpty() == true) {
            outState.putString("test_email_2", requireBinding.testEmail2.text.toString())
        }
        if (requireBinding.testEmail3.text?.isNotEmpty() == true) {
            outState.putString("test_email_3", requireBinding.testEmail3.text.toString())
        }
        if (requireBinding.testEmail4.text?.isNotEmpty() == true) {
            outState.putString("test_email_4", requireBinding.testEmail4.text.toString())
        }
        if (requireBinding.testEmail5.text?.isNotEmpty() == true) {
            outState.putString("test_email_5", requireBinding.testEmail5.text.toString())
        }
        outState.putString("campaign_id", campaignId)
        outState.putString("campaign_activity_id", campaignActivityId)
        // The campaign identifiers are written even when they are null; restoreFromBundle checks
        // only for the keys.
        outState.putSerializable("campaign_status", campaignStatus)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen2("S:Send Test")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fonts are applied to the send_test_container view looked up in the activity, when the
        // activity has one.
        binding = TestEmailBinding.bind(view).also {
            requireActivity().findViewById<View>(R.id.send_test_container)?.let { thisView ->
                fontUtils.applyDefaultToTree(thisView)
            }
        }
        // Set up autocomplete for the email addresses
        setupAutoComplete()
        // Set the email address from the saved emails or the account, syncing if necessary
        if (userPreferences.getSendTestEmails().isNotEmpty()) {
            hasConfirmedEmail = true
            requireBinding.testEmail1Layout.editText?.setText(userPreferences.getSendTestEmails().last())
        } else {
            val primaryEmail = userAccountInfoManager.getPrimaryConfirmedEmail()
            if (!TextUtils.isEmpty(primaryEmail)) {
                hasConfirmedEmail = true
                requireBinding.testEmail1Layout.editText?.setText(primaryEmail)
            } else {
                prefillFromAccount()
            }
        }
        // The toolbar's back navigation closes the screen without sending.
        requireBinding.toolbar.setNavigationOnClickListener {
            popBackOrFinish("overlay_fragment_back_stack")
        }

        // Each emission from either stream reruns prefillFromAccount, which can set
        // hasConfirmedEmail once a sync brings in a confirmed address. Errors are only logged.
        disposables.add(
            Observable.merge(
                userAccountInfoManager.getAccountInfoStream(),
                userAccountInfoManager.getUserPrefsStream()
            )
                .compose(IoMainTransformer())
                .subscribe(
                    {
                        // stream the user account information or user preferences
                        prefillFromAccount()
                    },
                    { e -> AppLog.logException(e) }
                )
        )
        // Restore the EditText data
        if (savedInstanceState != null) {
            restoreFromBundle(savedInstanceState)
        } else if (arguments != null) {
            restoreFromBundle(requireArguments())
        }
        // Click listeners are attached last, after the fields and the campaign identifiers have
        // been restored.
        requireBinding.addEmailText.setOnClickListener { focusNextField() }
        requireBinding.sendTestButton.setOnClickListener { sendTestEmail() }
    }

    private fun restoreFromBundle(bundle: Bundle) {
        // Each value is read only when its key is present, so a bundle without a key leaves the
        // current value alone.
        if (bundle.containsKey("campaign_id")) {
            campaignId = bundle.getString("campaign_id")
        }
        if (bundle.containsKey("campaign_activity_id")) {
            campaignActivityId = bundle.getString("campaign_activity_id")
        }
        if (bundle.containsKey("campaign_status")) {
            // The stored value is cast to CampaignStatus, which expects the bundle to hold that
            // type under this key.
            campaignStatus = bundle.getSerializable("campaign_status") as CampaignStatus
        }
        if (bundle.containsKey("email_count")) {
            emailCount = bundle.getInt("email_count")
            // The count restores the visible layouts even for fields whose text was empty and
            // therefore not saved.
            showFieldsUpTo(emailCount)
        }
        // Each saved text also makes its own layout visible and turns the previous field's IME
        // action into NEXT, independently of the restored count.
        if (bundle.containsKey("test_email_1")) {
            requireBinding.testEmail1Layout.visibility = View.VISIBLE
            requireBinding.testEmail1.setText(bundle.getString("test_email_1"))
        }
        if (bundle.containsKey("test_email_2")) {
            requireBinding.testEmail1.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_NEXT
            requireBinding.testEmail2Layout.visibility = View.VISIBLE
            requireBinding.testEmail2.setText(bundle.getString("test_email_2"))
        }
        if (bundle.containsKey("test_email_3")) {
            requireBinding.testEmail2.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_NEXT
            requireBinding.testEmail3Layout.visibility = View.VISIBLE
            requireBinding.testEmail3.setText(bundle.getString("test_email_3"))
        }
        if (bundle.containsKey("test_email_4")) {
            requireBinding.testEmail3.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_NEXT
            requireBinding.testEmail4Layout.visibility = View.VISIBLE
            requireBinding.testEmail4.setText(bundle.getString("test_email_4"))
        }
        if (bundle.containsKey("test_email_5")) {
            requireBinding.testEmail4.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_NEXT
            requireBinding.testEmail5Layout.visibility = View.VISIBLE
            requireBinding.testEmail5.setText(bundle.getString("test_email_5"))
        }
    }

    private fun showFieldsUpTo(count: Int) {
        // Field n is paired with layout n+1 through index i-1. For count 3 the loop runs for i = 1
        // and 2, setting NEXT on fields 1 and 2 and showing layouts 2 and 3; for count 7 the bound
        // caps at 5 and all four pairs are set; for count 0 or 1 the loop does nothing.
        val fields = listOf(requireBinding.testEmail1, requireBinding.testEmail2, requireBinding.testEmail3, requireBinding.testEmail4)
        val layouts = listOf(requireBinding.testEmail2Layout, requireBinding.testEmail3Layout, requireBinding.testEmail4Layout, requireBinding.testEmail5Layout)
        for (i in 1 until count.coerceAtMost(5)) {
            fields[i - 1].imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_NEXT
            layouts[i - 1].visibility = View.VISIBLE
        }
        // Only a count of 5 or more hides the add control, matching focusNextField when it reaches
        // five fields.
        if (count >= 5) {
            requireBinding.addEmailText.visibility = View.GONE
        }
    }

    override fun getComponent(): AppComponent {
        // Calls the ComponentProvider default implementation explicitly; onAttach uses this
        // component to inject the fields.
        return super<ComponentProvider>.getComponent()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            campaignId: String,
            campaignActivityId: String?,
            campaignStatus: CampaignStatus
        ): SendTestEmailFragment {
            // The keys written here are the same ones restoreFromBundle reads; campaignActivityId
            // may be null here but must be set before the user sends. The 3 passed to Bundle is
            // only an initial capacity.
            return SendTestEmailFragment().apply {
                arguments = Bundle(3).apply {
                    putString("campaign_id", campaignId)
                    putString("campaign_activity_id", campaignActivityId)
                    putSerializable("campaign_status", campaignStatus)
                }
            }
        }
    }
}
