/*
 * Lets the user send a test of a campaign to up to five typed addresses. The first field is
 * prefilled from the latest stored test address, then the legacy primary email, then an
 * unconfirmed account email picked by validateRecentEmail. Sending first validates the fields. If
 * the account has no confirmed email, it requests a sync and shows a verify dialog, whose result
 * comes back through onDialogFragmentAction to add or re-verify an address. Otherwise the list
 * goes to campaignManager, and on success the first address is stored and the screen closes. The
 * binding is only valid between onViewCreated and onDestroyView.
 */
package com.melvevex.toolkit.campaign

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

import bm.SyncManager

import com.melvevex.account.AccountEmail
import com.melvevex.toolkit.R
import com.melvevex.ui.CTCTAlertDialogFragment

import dm.FragSendTestEmailBinding

import em.Injectable

import en.ErrorLogger
import en.ScreenUtils

import fn.FontUtils

import gn.EmailValidator
import gn.InAppNotification

import he.Analytics

import ie.KeyboardUtils

import ii.CampaignManager

import java.net.HttpURLConnection

import javax.inject.Inject

import kn.LoadingDialog

import le.ApiError

import ne.EmailStatus

import s50.o_2

import se.CampaignStatus

import uj.SchedulersTransformer

import uk.UserPreferences

import vk.AppComponent

import w6.BundleUtils

import zm.UserAccountInfoManager

/**
 * Implements the dialog listener so the verify-email dialog shown with VERIFY_EMAIL_TAG reports
 * its button and edited text back to this fragment.
 */
class SendTestEmailFragment : Fragment(R.layout.frag_send_test_email), Injectable, CTCTAlertDialogFragment.OnDialogFragmentActionListener {

    /**
     * Filled by restoreArguments from the arguments or saved state and written back in
     * onSaveInstanceState, so they survive recreation.
     */
    private var campaignId: String? = null
    private var campaignActivityId: String? = null
    private var campaignStatus: CampaignStatus? = null
    /**
     * Number of address fields currently shown, from 1 to 5; focusNextEmailField advances it and
     * it is saved and restored with the fields.
     */
    private var emailCount: Int = 1
    /**
     * Set by validateRecentEmail to the account's address when that address is still unconfirmed;
     * it prefills field 1 and the verify dialog, and stays empty otherwise.
     */
    private var recentEmail: String = ""
    private var progressDialog: LoadingDialog? = null
    private var accountEmail: String? = null
    /**
     * Gates sendTestEmail; it becomes true when a prefill source exists or a confirmed account
     * email is seen, and nothing shown here sets it back to false.
     */
    private var hasConfirmedEmail = false
    private var _binding: FragSendTestEmailBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView clears _binding, so async
     * callbacks touching it rely on the view still existing.
     */
    private val binding get() = _binding!!
    /**
     * Computed on first read, which calls requireActivity, so the first access must happen while
     * attached; a tablet screen means overlay mode.
     */
    private val overlayMode by lazy { isOverlayMode() }
    private val disposables = w50.a_2()

    @Inject lateinit var campaignManager: CampaignManager
    @Inject lateinit var userAccountInfoManager: UserAccountInfoManager
    @Inject lateinit var syncManager: SyncManager
    @Inject lateinit var userPreferences: UserPreferences
    @Inject lateinit var fontUtils: FontUtils
    @Inject lateinit var analytics: Analytics

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting in onAttach sets every @Inject field before onViewCreated reads them.
        appComponent().inject(this)
    }

    override fun onDestroyView() {
        // The keyboard is hidden only when the fragment is actually being removed, not when the
        // view is torn down for a configuration change.
        if (isRemoving) {
            activity?.let { KeyboardUtils.hideKeyboard(it) }
        }
        super.onDestroyView()
        // The binding is released after super so nothing in this view can be reached once it is
        // gone.
        _binding = null
        disposables.b()
    }

    override fun appComponent(): AppComponent {
        return super.appComponent()
    }

    /**
     * Only non-empty fields are written, and restoreArguments reveals a field only when its key
     * exists, so a field holding text comes back visible.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(ARG_EMAIL_COUNT, emailCount)
        if (!binding.testEmail1.text?.toString().isNullOrEmpty()) {
            outState.putString(ARG_EMAIL_1, binding.testEmail1.text.toString())
        }
        if (!binding.testEmail2.text?.toString().isNullOrEmpty()) {
            outState.putString(ARG_EMAIL_2, binding.testEmail2.text.toString())
        }
        if (!binding.testEmail3.text?.toString().isNullOrEmpty()) {
            outState.putString(ARG_EMAIL_3, binding.testEmail3.text.toString())
        }
        if (!binding.testEmail4.text?.toString().isNullOrEmpty()) {
            outState.putString(ARG_EMAIL_4, binding.testEmail4.text.toString())
        }
        if (!binding.testEmail5.text?.toString().isNullOrEmpty()) {
            outState.putString(ARG_EMAIL_5, binding.testEmail5.text.toString())
        }
        outState.putString(ARG_CAMPAIGN_ID, campaignId)
        outState.putString(ARG_CAMPAIGN_ACTIVITY_ID, campaignActivityId)
        outState.putSerializable(ARG_CAMPAIGN_STATE, campaignStatus)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen("S:Send Test")
    }

    override fun onScreenVisible() {
        analytics.trackScreen("S:Send Test")
    }

    @Suppress("CyclomaticComplexMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragSendTestEmailBinding.bind(view)

        // The font is applied through a view looked up on the activity and is skipped when that
        // container is not found.
        val fragmentView = requireActivity().findViewById<View>(R.id.send_test_container)
        if (fragmentView != null) {
            fontUtils.applyFont(fragmentView)
        }

        populateEmailSuggestions()

        // The most recent stored test address wins because saveRecentEmail always appends the
        // newest address at the end.
        if (userPreferences.recentTestEmails.isNotEmpty()) {
            hasConfirmedEmail = true
            binding.testEmail1Layout.editText?.setText(userPreferences.recentTestEmails.last())
        } else {
            val oldAccountManagerPrimaryEmail = userAccountInfoManager.legacyPrimaryEmail()

            if (!TextUtils.isEmpty(oldAccountManagerPrimaryEmail)) {
                hasConfirmedEmail = true
                binding.testEmail1Layout.editText?.setText(oldAccountManagerPrimaryEmail)
            } else {
                // With neither stored nor legacy addresses, account emails decide the prefill and
                // whether a confirmed email exists.
                validateRecentEmail()
            }
        }

        binding.toolbar.setNavigationOnClickListener { onNavigationClicked() }

        // Each emission from the account-info and account-email change streams re-runs
        // validateRecentEmail, which can overwrite field 1; errors are only logged.
        disposables.e(
            o_2.l0(userAccountInfoManager.accountInfoChanges(), userAccountInfoManager.accountEmailChanges())
                .o(SchedulersTransformer())
                .subscribe(
                    {
                        validateRecentEmail()
                    },
                    {
                        ErrorLogger.log(it)
                    }
                )
        )

        // Saved state takes priority; newInstance arguments hold only the campaign keys, so no
        // fields are revealed from them.
        if (savedInstanceState != null) {
            restoreArguments(savedInstanceState)
        } else if (arguments != null) {
            restoreArguments(requireArguments())
        }

        binding.addEmailButton.setOnClickListener {
            focusNextEmailField()
        }

        binding.sendTestEmailButton.setOnClickListener {
            sendTestEmail()
        }
    }
    @Suppress("NestedBlockDepth")
    override fun onDialogFragmentAction(tag: String, actionType: CTCTAlertDialogFragment.Action, editedText: String?, actionData: Parcelable?) {
        if (tag == VERIFY_EMAIL_TAG && actionType == CTCTAlertDialogFragment.Action.POSITIVE) {
            if (editedText != null && EmailValidator.isValid(editedText)) {
                startVerifyEmail(editedText)
            } else {
                val editedDialogText = editedText ?: ""
                showVerifyEmailDialog(editedDialogText, getString(R.string.verify_email_error))
            }
        } else if (tag == VERIFY_EMAIL_TAG && actionType == CTCTAlertDialogFragment.Action.CANCEL) {
            analytics.trackEvent("U:Cancel Tapped (Verify Email)")
        }
    }

    /**
     * Overlay mode equals running on a tablet; it selects the back-stack pop and in-app
     * notification paths instead of finishing the activity.
     */
    private fun isOverlayMode(): Boolean {
        val activity = requireActivity()
        return ScreenUtils(activity).isTablet()
    }

    private fun onNavigationClicked() {
        popBackStackOrFinish(FRAGMENT_BACK_STACK_NAME)
    }

    /**
     * If all five fields are empty, field 1 gets the missing-address error and focus. Field 1 is
     * checked even if hidden, the others only when visible. Every check runs so each bad field
     * shows its error, and errors set here are never cleared here.
     */
    private fun validateEmailInputs(): Boolean {
        val email1 = binding.testEmail1.text.toString()
        val email2 = binding.testEmail2.text.toString()
        val email3 = binding.testEmail3.text.toString()
        val email4 = binding.testEmail4.text.toString()
        val email5 = binding.testEmail5.text.toString()

        if (email1.isEmpty() && email2.isEmpty() && email3.isEmpty() && email4.isEmpty() && email5.isEmpty()) {
            binding.testEmail1Layout.error = getText(R.string.test_email_warning_email_missing)
            binding.testEmail1Layout.editText?.requestFocus()
            return false
        }

        var isValid = true

        // if any email fails validation ensure valid stays set to false
        if (email1.isNotEmpty() && !EmailValidator.isValid(email1)) {
            binding.testEmail1Layout.error = getString(R.string.test_email_warning_email_invalid)
            isValid = false
        }
        if (binding.testEmail2Layout.visibility == View.VISIBLE && email2.isNotEmpty() && !EmailValidator.isValid(email2)) {
            binding.testEmail2Layout.error = getString(R.string.test_email_warning_email_invalid)
            isValid = false
        }
        if (binding.testEmail3Layout.visibility == View.VISIBLE && email3.isNotEmpty() && !EmailValidator.isValid(email3)) {
            binding.testEmail3Layout.error = getString(R.string.test_email_warning_email_invalid)
            isValid = false
        }
        if (binding.testEmail4Layout.visibility == View.VISIBLE && email4.isNotEmpty() && !EmailValidator.isValid(email4)) {
            binding.testEmail4Layout.error = getString(R.string.test_email_warning_email_invalid)
            isValid = false
        }
        if (binding.testEmail5Layout.visibility == View.VISIBLE && email5.isNotEmpty() && !EmailValidator.isValid(email5)) {
            binding.testEmail5Layout.error = getString(R.string.test_email_warning_email_invalid)
            isValid = false
        }
        return isValid
    }

    /**
     * Reveals the next field and sets IME_ACTION_NEXT on the previous one so the keyboard's action
     * moves forward. For example, a count of 3 shows field 4 and becomes 4. A count of 4 also
     * hides the add button, and any other count, including the starting 1, shows field 2 and sets
     * 2.
     */
    private fun focusNextEmailField() {
        when (emailCount) {
            2 -> {
                binding.testEmail2.imeOptions = EditorInfo.IME_ACTION_NEXT or EditorInfo.IME_FLAG_NO_EXTRACT_UI
                binding.testEmail3Layout.visibility = View.VISIBLE
                binding.testEmail3Layout.requestFocus()
                emailCount++
            }
            3 -> {
                binding.testEmail3.imeOptions = EditorInfo.IME_ACTION_NEXT or EditorInfo.IME_FLAG_NO_EXTRACT_UI
                binding.testEmail4Layout.visibility = View.VISIBLE
                binding.testEmail4Layout.requestFocus()
                emailCount++
            }
            4 -> {
                binding.testEmail4.imeOptions = EditorInfo.IME_ACTION_NEXT or EditorInfo.IME_FLAG_NO_EXTRACT_UI
                binding.testEmail5Layout.visibility = View.VISIBLE
                binding.testEmail5Layout.requestFocus()
                binding.addEmailButton.visibility = View.GONE
                emailCount++
            }
            else -> {
                binding.testEmail1.imeOptions = EditorInfo.IME_ACTION_NEXT or EditorInfo.IME_FLAG_NO_EXTRACT_UI
                binding.testEmail2Layout.visibility = View.VISIBLE
                binding.testEmail2Layout.requestFocus()
                emailCount = 2
            }
        }
    }

    /**
     * Takes the account's email, then walks every account email. If that address is unconfirmed it
     * is cleared and kept as recentEmail, and each confirmed address marks hasConfirmedEmail. For
     * example, account a@x unconfirmed plus b@y confirmed gives recentEmail a@x and accountEmail
     * b@y, and field 1 is set to a@x.
     */
    private fun validateRecentEmail() {
        val account = userAccountInfoManager.accountInfo()
        if (account != null) {
            accountEmail = account.email
        }

        var confirmedEmail = ""
        for (email in userAccountInfoManager.accountEmails()) {
            if (email.emailAddress == accountEmail && email.status == EmailStatus.UNCONFIRMED) {
                accountEmail = ""
                recentEmail = email.emailAddress
            }
            if (email.status == EmailStatus.CONFIRMED) {
                hasConfirmedEmail = true
                // When several addresses are confirmed, the last one in the list is the one kept.
                confirmedEmail = email.emailAddress
            }
        }
        if (TextUtils.isEmpty(accountEmail)) {
            accountEmail = confirmedEmail
        }
        // Field 1 is overwritten on every call with a found unconfirmed address, including calls
        // from the account change listener.
        if (recentEmail.isNotEmpty()) {
            binding.testEmail1Layout.editText?.setText(recentEmail)
        }
    }

    private fun sendTestEmail() {
        if (!validateEmailInputs()) return

        // Without a confirmed email nothing is sent; a sync is requested and the verify dialog
        // opens with recentEmail, which may be empty.
        if (!hasConfirmedEmail) {
            requestSync()
            showVerifyEmailDialog(recentEmail)
            return
        } else {
            // Addresses are collected in field order, skipping empty ones; fields are read whether
            // or not they are visible.
            val emailList = ArrayList<String>()

            val firstEmail = binding.testEmail1.text.toString()
            if (firstEmail.isNotEmpty()) {
                emailList.add(firstEmail)
            }

            val secondEmail = binding.testEmail2.text.toString()
            if (secondEmail.isNotEmpty()) {
                emailList.add(secondEmail)
            }

            val thirdEmail = binding.testEmail3.text.toString()
            if (thirdEmail.isNotEmpty()) {
                emailList.add(thirdEmail)
            }

            val fourthEmail = binding.testEmail4.text.toString()
            if (fourthEmail.isNotEmpty()) {
                emailList.add(fourthEmail)
            }

            val fifthEmail = binding.testEmail5.text.toString()
            if (fifthEmail.isNotEmpty()) {
                emailList.add(fifthEmail)
            }

            // The recipient count is sent as a string, for example "3" for three filled fields.
            val properties = mapOf("Send Test Recipient Count" to emailList.size.toString())
            analytics.trackEventWithProperties("U:Send Test", properties.toMutableMap())
            showSendingState()
            // campaignActivityId must be non-null by now, or the !! throws before any request is
            // made.
            disposables.e(
                campaignManager.sendTestEmail(campaignActivityId!!, emailList)
                    .B(u60.a_2.c())
                    .s(v50.a_2.a())
                    .y { result ->
                        hideSendingState()

                        // Only the first field is stored as a recent address. In overlay mode the
                        // fragment pops itself and shows a success notification, otherwise the
                        // activity finishes with RESULT_OK.
                        if (result.isSuccess) {
                            saveRecentEmail(firstEmail)
                            val successMessage = getString(R.string.test_email_success)
                            if (overlayMode) {
                                onNavigationClicked()
                                activity?.let {
                                    InAppNotification.show(
                                        it,
                                        InAppNotification.Message(successMessage, InAppNotification.Type.SUCCESS)
                                    )
                                }
                            } else {
                                requireActivity().setResult(Activity.RESULT_OK)
                                requireActivity().finish()
                            }
                        }

                        // No connection and not permitted get their own messages and every other
                        // failure gets the generic one, shown in the in_app_notification container
                        // only while attached.
                        result.exceptionOrNull()?.let { exception ->
                            val messageResId = when (exception) {
                                is ApiError.NoConnection -> R.string.no_internet_connection_message
                                is ApiError.NotPermitted -> R.string.campaign_action_not_permitted
                                else -> R.string.test_email_failure
                            }

                            activity?.let {
                                val errorMessage = getString(messageResId)
                                InAppNotification.showInContainer(
                                    it,
                                    errorMessage,
                                    InAppNotification.Type.ERROR,
                                    R.id.in_app_notification
                                )
                            }
                        }
                    }
            )
        }
    }

    /**
     * Disables every input and both buttons while the request runs so the list cannot change
     * mid-send; hideSendingState undoes each step.
     */
    private fun showSendingState() {
        progressDialog = LoadingDialog.show(requireActivity(), getString(R.string.sending_test_email), false)
        binding.addEmailButton.isEnabled = false
        binding.testEmail1.isEnabled = false
        binding.testEmail2.isEnabled = false
        binding.testEmail3.isEnabled = false
        binding.testEmail4.isEnabled = false
        binding.testEmail5.isEnabled = false
        binding.sendTestEmailButton.isEnabled = false
    }

    private fun hideSendingState() {
        // Dismissed and nulled before re-enabling so a later send creates a new dialog.
        progressDialog?.dismiss()
        progressDialog = null
        binding.addEmailButton.isEnabled = true
        binding.testEmail1.isEnabled = true
        binding.testEmail2.isEnabled = true
        binding.testEmail3.isEnabled = true
        binding.testEmail4.isEnabled = true
        binding.testEmail5.isEnabled = true
        binding.sendTestEmailButton.isEnabled = true
    }

    /**
     * Moves the address to the end and keeps the last MAX_TEST_EMAILS. For example, [a,b,c,d,e]
     * saving b gives [a,c,d,e,b], then saving f gives [c,d,e,b,f].
     */
    private fun saveRecentEmail(email: String) {
        val temp = userPreferences.recentTestEmails.toMutableList()
        if (temp.contains(email)) {
            temp.remove(email)
        }
        temp.add(email)
        userPreferences.recentTestEmails = temp.takeLast(MAX_TEST_EMAILS)
    }

    /**
     * The dialog's editable text starts as the given address; the tag routes its buttons to
     * onDialogFragmentAction, and a non-null error shows under the text.
     */
    private fun showVerifyEmailDialog(email: String, error: String? = null) {
        CTCTAlertDialogFragment.Builder()
            .setTitleId(R.string.verify_email_title)
            .setError(error)
            .setCancelable(true)
            .setEditTextValue(email)
            .setMessageId(R.string.verify_email_message)
            .setPositiveTextId(R.string.verify_email_positive)
            .setNegativeTextId(android.R.string.cancel)
            .showFromFragment(this, VERIFY_EMAIL_TAG)
        analytics.trackScreen("S:Verify Email")
    }

    /**
     * Stored recent addresses come first, then confirmed account addresses, with duplicates
     * dropped keeping the first. One adapter is shared by all five fields and is built once per
     * view, so later account changes do not refresh it.
     */
    private fun populateEmailSuggestions() {
        val emails = userPreferences.recentTestEmails.toMutableList()
        emails.addAll(getConfirmedEmailAddresses())
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_list_item_1,
            emails.distinct()
        )
        binding.testEmail1.setAdapter(adapter)
        binding.testEmail2.setAdapter(adapter)
        binding.testEmail3.setAdapter(adapter)
        binding.testEmail4.setAdapter(adapter)
        binding.testEmail5.setAdapter(adapter)
    }

    private fun getConfirmedEmailAddresses() =
        userAccountInfoManager.accountEmails()
            .filter { it.status == EmailStatus.CONFIRMED }
            .map { it.emailAddress }

    /**
     * Only asks for an account sync while no confirmed email is known.
     */
    private fun requestSync() {
        if (!hasConfirmedEmail) {
            syncManager.requestAccountSync()
        }
    }

    /**
     * An address already on the account gets the verification email again; any other typed
     * address is added to the account.
     */
    private fun startVerifyEmail(emailToVerify: String) {
        // Matches the typed text exactly against account addresses, so a different letter case
        // counts as a new address to add.
        val emailToBeVerified = userAccountInfoManager.accountEmails().find { it.emailAddress == emailToVerify }
        analytics.trackEvent("U:Verify Tapped (Verify Email)")
        buildVerifyObservable(emailToBeVerified, emailToVerify)
            .o(SchedulersTransformer())
            .subscribe(
                {
                    // The check-your-email dialog is shown only if the fragment is still attached
                    // when the request completes.
                    if (activity != null) {
                        CTCTAlertDialogFragment.Builder()
                            .setTitleId(R.string.check_email_for_verify_title)
                            .setMessageId(R.string.check_email_for_verify_message)
                            .setPositiveTextId(android.R.string.ok)
                            .showFromFragment(this, CHECK_EMAIL_TAG)
                    }
                },
                {
                    // A pf0.m_2 error whose a() returns HTTP 409 Conflict re-runs
                    // validateRecentEmail; any other error is dropped without a message.
                    if (it is pf0.m_2 && it.a() == HttpURLConnection.HTTP_CONFLICT) {
                        validateRecentEmail()
                    }
                }
            )
            .also { disposables.e(it) }
    }

    /**
     * Both branches are turned into the same observable type so startVerifyEmail can subscribe to
     * either one the same way.
     */
    private fun buildVerifyObservable(item: AccountEmail?, emailToVerify: String): o_2<Any> =
        if (item == null) {
            userAccountInfoManager.addAccountEmail(emailToVerify)
        } else {
            userAccountInfoManager.resendVerificationEmail(item)
        }.toObservable()

    /**
     * Serves both saved state and newInstance arguments, setting only values whose key is present.
     * Campaign status falls back to DRAFT when its key exists but no value can be read. Each
     * address key shows its field and sets IME_ACTION_NEXT on the field before it.
     */
    private fun restoreArguments(savedInstanceState: Bundle) {
        if (savedInstanceState.containsKey(ARG_CAMPAIGN_ID)) {
            campaignId = savedInstanceState.getString(ARG_CAMPAIGN_ID)
        }
        if (savedInstanceState.containsKey(ARG_CAMPAIGN_ACTIVITY_ID)) {
            campaignActivityId = savedInstanceState.getString(ARG_CAMPAIGN_ACTIVITY_ID)
        }
        if (savedInstanceState.containsKey(ARG_CAMPAIGN_STATE)) {
            campaignStatus = BundleUtils.getSerializable(savedInstanceState, ARG_CAMPAIGN_STATE, CampaignStatus::class.java)
                ?: CampaignStatus.DRAFT
        }
        if (savedInstanceState.containsKey(ARG_EMAIL_COUNT)) {
            emailCount = savedInstanceState.getInt(ARG_EMAIL_COUNT)
        }
        if (savedInstanceState.containsKey(ARG_EMAIL_1)) {
            binding.testEmail1Layout.visibility = View.VISIBLE
            binding.testEmail1.setText(savedInstanceState.getString(ARG_EMAIL_1))
        }
        if (savedInstanceState.containsKey(ARG_EMAIL_2)) {
            binding.testEmail1.imeOptions = EditorInfo.IME_ACTION_NEXT or EditorInfo.IME_FLAG_NO_EXTRACT_UI
            binding.testEmail2Layout.visibility = View.VISIBLE
            binding.testEmail2.setText(savedInstanceState.getString(ARG_EMAIL_2))
        }
        if (savedInstanceState.containsKey(ARG_EMAIL_3)) {
            binding.testEmail2.imeOptions = EditorInfo.IME_ACTION_NEXT or EditorInfo.IME_FLAG_NO_EXTRACT_UI
            binding.testEmail3Layout.visibility = View.VISIBLE
            binding.testEmail3.setText(savedInstanceState.getString(ARG_EMAIL_3))
        }
        if (savedInstanceState.containsKey(ARG_EMAIL_4)) {
            binding.testEmail3.imeOptions = EditorInfo.IME_ACTION_NEXT or EditorInfo.IME_FLAG_NO_EXTRACT_UI
            binding.testEmail4Layout.visibility = View.VISIBLE
            binding.testEmail4.setText(savedInstanceState.getString(ARG_EMAIL_4))
        }
        if (savedInstanceState.containsKey(ARG_EMAIL_5)) {
            binding.testEmail4.imeOptions = EditorInfo.IME_ACTION_NEXT or EditorInfo.IME_FLAG_NO_EXTRACT_UI
            binding.testEmail5Layout.visibility = View.VISIBLE
            binding.testEmail5.setText(savedInstanceState.getString(ARG_EMAIL_5))
        }
    }

    /**
     * In overlay mode this calls the parent fragment manager with the given back-stack name and
     * POP_BACK_STACK_INCLUSIVE; otherwise it finishes the activity if one is attached.
     */
    private fun popBackStackOrFinish(backStackName: String) {
        if (overlayMode) {
            parentFragmentManager.g1(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            activity?.finish()
        }
    }

    companion object {
        /**
         * Caps the stored recent-address list, separately from the five input fields.
         */
        private const val MAX_TEST_EMAILS = 5
        private const val CHECK_EMAIL_TAG = "check_email"
        private const val VERIFY_EMAIL_TAG = "verify_email"
        private const val FRAGMENT_BACK_STACK_NAME = "overlay_fragment_back_stack"

        /**
         * The same keys are written by newInstance and onSaveInstanceState, which lets
         * restoreArguments read either bundle.
         */
        private const val ARG_CAMPAIGN_ID = "campaign_id"
        private const val ARG_CAMPAIGN_ACTIVITY_ID = "campaign_activity_id"
        private const val ARG_CAMPAIGN_STATE = "campaign_status"
        private const val ARG_EMAIL_1 = "test_email_1"
        private const val ARG_EMAIL_2 = "test_email_2"
        private const val ARG_EMAIL_3 = "test_email_3"
        private const val ARG_EMAIL_4 = "test_email_4"
        private const val ARG_EMAIL_5 = "test_email_5"
        private const val ARG_EMAIL_COUNT = "email_count"

        /**
         * campaignActivityId may be passed as null here, but sendTestEmail needs it to be non-null
         * to send.
         */
        @JvmStatic
        fun newInstance(campaignId: String, campaignActivityId: String?, campaignStatus: CampaignStatus): SendTestEmailFragment =
            SendTestEmailFragment().apply {
                arguments = Bundle(3).apply {
                    putString(ARG_CAMPAIGN_ID, campaignId)
                    putString(ARG_CAMPAIGN_ACTIVITY_ID, campaignActivityId)
                    putSerializable(ARG_CAMPAIGN_STATE, campaignStatus)
                }
            }
    }
}
