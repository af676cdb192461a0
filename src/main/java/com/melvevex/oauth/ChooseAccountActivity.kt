package com.melvevex.oauth

import app.accounts.AccountArrayAdapter
import app.accounts.AccountStore
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import com.melvevex.appconnect.Account
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import databinding.ChooseAccountBinding
import app.system.ChooseAccountComponentOwner
import javax.inject.Inject
import resources.R
import swipedismiss.SwipeDismissList

/**
 * Account picker activity. Lets the user choose an account and supports adding and removing
 * accounts.
 */
class ChooseAccountActivity : AppCompatActivity() {

    @Inject
    lateinit var accountStore: AccountStore

    companion object {
        /** A helper method to pull the selected account from a result intent. */
        fun getAccountExtra(intent: Intent?): Account? {
            // The result is null when there is no intent, no "account" extra, or the extra holds
            // null.
            return if (intent != null && intent.hasExtra("account")) {
                intent.getParcelableExtra("account")
            } else {
                null
            }
        }

        fun isAccountAdded(intent: Intent?): Boolean {
            // A missing intent or extra reads as false.
            return intent?.getBooleanExtra("added_account", false) ?: false
        }

        fun getRemovedAccounts(intent: Intent?): List<Account> {
            // A missing intent or extra reads as an empty list.
            return intent?.getParcelableArrayListExtra<Account>("removed_accounts") ?: emptyList()
        }
    }

    // selectedAccount is the selected account in the list;
    // lastSelectedAccount keeps the previous selection while the removal of the selected account
    // can still be undone.
    private var selectedAccount: Account? = null
    private var lastSelectedAccount: Account? = null

    // The login intent, kept across recreation of the activity.
    private var loginIntent: Intent? = null

    private lateinit var adapter: AccountArrayAdapter

    private lateinit var binding: ChooseAccountBinding

    /**
     * The ListView is wrapped in a SwipeDismissList that handles all the UI of the undo and gesture support.
     */
    private lateinit var swipeDismissList: SwipeDismissList
    /**
     * Lazy, so the string is read after the activity has a context.
     */
    private val titleText: String by lazy { getString(R.string.undo_title) }

    /**
     * Holds a list of the accounts that have been removed and not undone.
     */
    private var removedAccounts: MutableList<Account> = ArrayList()

    /**
     * The whole removed list is saved on each removal, so onCreate can reload it through
     * getPendingAccounts after recreation.
     */
    private fun addRemovedAccount(account: Account) {
        removedAccounts.add(account)
        accountStore.saveAccounts(removedAccounts)
    }

    /**
     * When an activity returns as a result, this method is responsible for building the result intent consistently so
     * that changes between account selection, adding and removing are all handled from the removed accounts.
     *
     * @return an intent with any removed accounts that are still not undone.
     */
    private fun buildResultIntent(): Intent {
        val result = Intent()
        // The extra is left out when nothing was removed; getRemovedAccounts still returns an
        // empty list.
        if (removedAccounts.isNotEmpty()) {
            result.putParcelableArrayListExtra(
                "removed_accounts",
                ArrayList(removedAccounts)
            )
        }
        return result
    }

    private fun restoreLoginIntent(savedInstanceState: Bundle) {
        loginIntent = savedInstanceState.getParcelable("login_intent")
    }

    /**
     * Removes a swiped account from the list and returns the action that is run when the removal is
     * discarded or undone.
     */
    private val swipeCallback = object : SwipeDismissList.Callback {
        override fun onDismiss(
            swipeListView: AbsListView,
            position: Int
        ): SwipeDismissList.PendingAction {
            // The row leaves the adapter at once, but the store drops the account only in discard,
            // so undo can restore it.
            val account = adapter.getItem(position)!!
            adapter.remove(account)
            // This is read before the selection moves, so undo knows whether to restore the
            // selection.
            val render = account == selectedAccount // cache so we know if the selected account was removed.
            if (render) {
                // Selection moves to the first remaining row; lastSelectedAccount keeps the old
                // one so the home button sees the change.
                if (adapter.count > 0) {
                    val first = adapter.getItem(0)
                    lastSelectedAccount = selectedAccount
                    selectAccount(first)
                } else {
                    if (adapter.count == 0) { // should be zero
                        // When the last row is swiped, every stored account is removed and
                        // reported at once, and the screen closes without waiting for undo.
                        for (a in accountStore.accounts) {
                            accountStore.removeAccount(a)
                            addRemovedAccount(a)
                        }
                        finishWithoutAccount()
                    }
                }
            }

            return object : SwipeDismissList.PendingAction() {
                override fun discard() {
                    // Discard is the point where the removal becomes permanent and is reported.
                    accountStore.removeAccount(account)
                    addRemovedAccount(account)
                }

                override fun getTitle(): String? {
                    return account.username
                }

                override fun undo() {
                    // The account goes back at its original position.
                    adapter.insert(account, position)
                    if (render) {
                        selectAccount(account)
                        lastSelectedAccount = selectedAccount
                    }
                }
            }
        }
    }

    /**
     * Setup the list able to be selected and long touch deleted.
     */
    private fun setupList() {
        // At the first call from onCreate, selectedAccount is still null; selectAccount sets it
        // afterwards.
        adapter = AccountArrayAdapter(this,
            accountStore.accounts, selectedAccount)
        binding.accountList.adapter = adapter
        binding.accountList.clearChoices()
        // Selection is shown by the adapter's check mark, not by ListView choice state.
        binding.accountList.choiceMode = ListView.CHOICE_MODE_NONE
        binding.accountList.isLongClickable = true
    }

    private fun selectAccount(account: Account?) {
        selectedAccount = account
        adapter.setSelectedAccount(selectedAccount)
    }

    private fun finishWithAccount(account: Account?, saveSettings: Boolean = true) {
        selectedAccount = account
        val data = buildResultIntent()
        data.putExtra("account", selectedAccount)
        // The account may be null here.
        if (selectedAccount != accountStore.currentAccount) {
            selectAccount(selectedAccount) // need to mark but don't save yet.
        }
        setResult(RESULT_OK, data)
        // The back press passes false because super.onBackPressed does the finishing.
        if (saveSettings) {
            finish()
        }
    }

    private fun finishWithoutAccount() {
        // The store is cleared first; the result still lists the accounts removed in this session.
        accountStore.clearAccounts()
        val data = buildResultIntent()
        // The extra is written explicitly as null, so the caller gets no account.
        data.putExtra("account", null as Parcelable?)
        setResult(RESULT_OK, data)
        finish()
    }

    private fun launchLogin() {
        // Nothing happens when no login intent was supplied or restored.
        loginIntent?.let { loginReceiver -> startActivityForResult(loginReceiver, 0) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == RESULT_OK) {
            val account = getAccountExtra(data)
            // An account removed in this session and then logged in again is taken off the removed
            // list and returned as added.
            if (removedAccounts.remove(account)) {
                val result = buildResultIntent()
                account?.let {
                    accountStore.saveAccount(it)
                    result.putExtra("account", it)
                    result.putExtra("added_account", true)
                }
                setResult(RESULT_OK, result)
                finish()
                return
            }
            // With a default account, the new one is merged and any accounts it replaces are
            // reported as removed.
            if (accountStore.hasDefaultAccount()) {
                val removed: List<Account>? = accountStore.mergeAccount(account!!)
                removed?.let {
                    removedAccounts.addAll(it)
                }
                accountStore.resetAccounts()
            } else {
                removedAccounts = accountStore.pendingAccounts.toMutableList()
            }
            val result = buildResultIntent()
            result.putExtra("account", account)
            result.putExtra("added_account", true)
            setResult(RESULT_OK, result)
            finish()
        }
    }

    override fun onBackPressed() {
        // A pending swipe is committed before the result is built, so its removal is included.
        swipeDismissList.discardUndo()
        finishWithAccount(selectedAccount, false)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as? ChooseAccountComponentOwner)?.chooseAccountComponent?.inject(this)

        binding = ChooseAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val intentExtras: Bundle? =
            (if (savedInstanceState == null) intent?.extras else savedInstanceState)
        intentExtras?.let {
            restoreLoginIntent(it)
        }

        // Apply the window insets as the height of the top spacer and as margins of the root view.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

            // The top inset sizes the spacer; the other insets become margins.
            binding.statusBarSpacer.layoutParams.height = insets.top

            v.layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = insets.left
                rightMargin = insets.right
                bottomMargin = insets.bottom
            }
            WindowInsetsCompat.CONSUMED
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finishWithAccount(selectedAccount) }
        // A fresh start clears the stored pending list; after recreation it is reloaded so earlier
        // removals are still reported.
        if (savedInstanceState == null) {
            accountStore.saveAccounts(removedAccounts) // this resets the pending list.
        } else {
            removedAccounts.addAll(accountStore.pendingAccounts)
        }
        setupList()
        // This runs after setupList because selectAccount writes to the adapter.
        selectAccount(accountStore.currentAccount)
        // With no accounts the screen goes straight to login, and rows get no click handler.
        if (accountStore.accounts.isEmpty()) {
            launchLogin()
        } else {
            binding.accountList.setOnItemClickListener { list, item, position, id ->
                finishWithAccount(adapter.getItem(position))
                item.findViewById<ImageView>(R.id.check_mark).visibility =
                    View.VISIBLE // show the check for this view, won't show the old one.
                binding.accountList.invalidateViews() // redraw them all so that we only see the selected one.
            }
        }
        swipeDismissList = SwipeDismissList(
            binding.accountList, swipeCallback,
            SwipeDismissList.Mode.COLLAPSED_UNDO
        )
        swipeDismissList.setUndoString(titleText)

        // Clears all accounts and finishes without an account.
        binding.clearButton.setOnClickListener {
            finishWithoutAccount()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.choose_account, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // any pending actions or changes have to be accounted for before leaving.
                swipeDismissList.discardUndo()
                // When a swipe moved the selection, the new account is returned; otherwise the
                // current result is set and the screen navigates up.
                if (lastSelectedAccount != null
                    && lastSelectedAccount !== selectedAccount
                ) {
                    finishWithAccount(selectedAccount)
                } else {
                    val intent = buildResultIntent()
                    intent.putExtra("account", selectedAccount)
                    setResult(RESULT_OK, intent)
                    NavUtils.navigateUpFromSameTask(this)
                }
                return true
            }
            R.id.add_account -> {
                launchLogin()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so restoreLoginIntent finds it after recreation.
        outState.putParcelable("login_intent", loginIntent)
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen makes any pending removal permanent.
        swipeDismissList.discardUndo()
    }
}
