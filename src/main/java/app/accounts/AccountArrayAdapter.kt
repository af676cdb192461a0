/*
 * Shows accounts as rows of the li_account layout in an ArrayAdapter-backed list. Each row shows
 * the username, plus the upper-cased environment when the account is not public. The account
 * passed at construction, or later through setSelectedAccount, decides which row shows the
 * selected marker. Recycled rows keep their view binding in the view's tag.
 */
package app.accounts

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import databinding.LiAccountBinding
import com.melvevex.appconnect.Account
import resources.R

internal class AccountArrayAdapter(
    context: Activity,
    accounts: List<Account>,
    private var selectedAccount: Account?
) :
    ArrayAdapter<Account>(
        context,
        R.layout.li_account,
        accounts,
    ) {

    private val inflater: LayoutInflater = context.layoutInflater

    /**
     * Sets the selected account.
     *
     * @param selectedAccount the currently selected account
     */

    fun setSelectedAccount(selectedAccount: Account?) {
        // Only updates the field, so rows already on screen keep their marker until getView runs
        // for them again.
        this.selectedAccount = selectedAccount
    }

    /**
     * @see android.widget.ArrayAdapter.getView
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val binding: LiAccountBinding

        if (view == null) {
            view = inflater.inflate(R.layout.li_account, parent, false)
            binding = LiAccountBinding.bind(view)
            view.tag = binding
        } else {
            // The cast holds because every view this adapter inflates has its binding stored in
            // the tag.
            binding = view.tag as LiAccountBinding
        }

        getItem(position)?.also { account ->
            if (account.isPublicEnvironment()) {
                binding.name.text = account.username
            } else {
                val username = account.username
                val environment = account.environment?.uppercase() ?: ""
                // For example, username "user1" with environment "stage" shows "user1 (STAGE)",
                // and a null environment shows "user1 ()".
                val displayedEnvironment = String.format("%s (%s)", username, environment)
                binding.name.text = displayedEnvironment
            }
        }

        // Uses ==, so the match depends on Account's equals.
        if (selectedAccount == getItem(position)) {
            binding.selected.visibility = View.VISIBLE
        } else {
            binding.selected.visibility = View.GONE
        }

        return view!!
    }
}
