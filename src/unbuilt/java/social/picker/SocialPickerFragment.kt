/*
 * Lets the user switch social profiles on or off, grouped by network, and returns the whole list
 * with its selected flags as a fragment result under "editor_request". The list arrives in the
 * arguments or the saved state under "post_profiles" and lives in postProfiles, which is handed to
 * ChannelListAdapter. Switch flips come back through toggleAccount. Pull to refresh loads profiles
 * from SocialProfileUseCases on Dispatchers.IO and merges them with the current picks in
 * applyProfiles. Rx click subscriptions and coroutines belong to the view and are dropped in
 * onDestroyView.
 */
package social.picker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.melvevex.social.model.ManagedSocialProfile
import com.melvevex.social.settings.SocialSettingsActivity
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding4.view.clicks
import app.resources.AndroidVersions
import common.ContactListEvents
import view.binding.ListScreenBinding
import formatting.linkify
import injection.getSocialComponentFromFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.social.ui.QuadResIds
import app.social.ui.ResourceIdTable
import app.social.ui.SingleResIds
import app.social.ui.SingleResIdsB
import app.social.ui.ViewIds
import app.social3.SocialProfileUseCases

class SocialPickerFragment : Fragment(QuadResIds.layout) {
    private var binding: ListScreenBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws.
     */
    private val getBinding: ListScreenBinding get() = binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getSocialComponentFromFragment()?.injectAccountView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Clearing, rather than disposing, keeps the CompositeDisposable usable, and
        // cancelChildren leaves the SupervisorJob alive, so a recreated view can subscribe and
        // launch again.
        disposables.clear()
        coroutineScope.coroutineContext.cancelChildren()
    }

    @Inject lateinit var socialProfileUseCases: SocialProfileUseCases
    private val adapter = ChannelListAdapter()
    private val disposables = CompositeDisposable()
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var postProfiles = listOf<SocialProfileForPost>()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key that newInstance uses, so restoreProfiles reads both sources
        // the same way.
        outState.putParcelableArrayList("post_profiles", ArrayList(postProfiles))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ListScreenBinding.bind(view)

        // Saved state wins over arguments. When neither holds the key, postProfiles stays empty
        // and the empty view is shown below.
        restoreProfiles(savedInstanceState ?: arguments)
        getBinding.toolbar.inflateMenu(SingleResIdsB.idValue)
        getBinding.expandableList.setAdapter(adapter)
        if (AndroidVersions.isAndroid15OrLater) {
            ViewCompat.setOnApplyWindowInsetsListener(getBinding.statusBarBg) { v, insets ->
                applyWindowInsets(v, insets)
            }
        }

        // empty view
        val emptyViewText =
            "${getString(ResourceIdTable.emptyAccountsMessage)}${System.lineSeparator()}${getString(ResourceIdTable.emptyAccountsAction)}"
        getBinding.emptyView.text =
            emptyViewText.linkify(
                ResourcesCompat.getColor(
                    resources,
                    SingleResIds.idValue,
                    activity?.theme,
                ),
            ) { }

        // Every group is expanded on first show, so each profile switch is visible without
        // tapping.
        if (postProfiles.isEmpty()) {
            getBinding.socialPickerView.isVisible = false
            getBinding.emptyView.isVisible = true
        } else {
            adapter.setChannels(postProfiles.groupByNetwork().toList())
            for (index in 0 until adapter.groupCount) {
                getBinding.expandableList.expandGroup(index)
            }
        }

        // Back press closes the picker
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Tied to this fragment's lifecycle. Unlike the toolbar navigation and the Done item,
            // it pops without calling sendProfilesResult, so the caller gets no result from it.
            parentFragmentManager.popBackStack()
        }

        observeUi()
        onViewsReady()
    }

    private fun toggleAccount(id: String) {
        // Flips selected in place on the matching entry of postProfiles, which sendProfilesResult
        // later returns. The id must be present, since a missing id makes the !! throw.
        val account = postProfiles.find { it.profile.profileId == id }!!
        account.selected = !account.selected
    }

    private fun observeUi() {
        adapter.setOnToggle {
            toggleAccount(it)
        }
        // Closing the picker also hands the current selection back to the editor
        getBinding.toolbar.navigationClicks()
            .doOnNext { parentFragmentManager.popBackStack() }
            .subscribe { sendProfilesResult() }
            .addTo(disposables)
        getBinding.connectMoreAccounts.clicks().doOnNext { openSettings() }.subscribe().addTo(disposables)
        getBinding.needToAddAccounts.clicks().doOnNext { openSettings() }.subscribe().addTo(disposables)
        getBinding.emptyView.clicks().subscribe { openSettings() }.addTo(disposables)
        getBinding.refreshLayout.refreshes().subscribe { startRefresh() }.addTo(disposables)
        // Follows the same order as toolbar navigation: pop the back stack, then post the current
        // postProfiles under "editor_request".
        getBinding.toolbar.menu.findItem(ViewIds.menuDone).clicks()
            .doOnNext { parentFragmentManager.popBackStack() }
            .subscribe { sendProfilesResult() }
            .addTo(disposables)
    }

    private fun startRefresh() {
        coroutineScope.launch {
            try {
                // Runs on Dispatchers.IO. Everything after withContext is back on Main, where the
                // binding and views may be touched.
                val result = withContext(Dispatchers.IO) {
                    socialProfileUseCases.socialProfilesUseCase.notify(null, true, true)
                }
                getBinding.refreshLayout.isRefreshing = false
                val newProfiles = result.getOrNull()
                // A failed result shows the error message and keeps the current list. A success
                // with a null value is treated as an empty list, which clears the picks.
                if (result.isFailure) {
                    ContactListEvents.show(
                        requireActivity(),
                        ResourceIdTable.refreshError,
                        ContactListEvents.Severity.ERROR,
                    )
                } else {
                    applyProfiles(newProfiles ?: emptyList())
                }
            } catch (e: Exception) {
                // Cancellation, such as from onDestroyView, is rethrown so it ends the coroutine
                // instead of touching the cleared binding or showing an error.
                if (e is CancellationException) throw e
                getBinding.refreshLayout.isRefreshing = false
                ContactListEvents.show(
                    requireActivity(),
                    ResourceIdTable.refreshError,
                    ContactListEvents.Severity.ERROR,
                )
            }
        }
    }

    private fun openSettings() = startActivity(Intent(context, SocialSettingsActivity::class.java))

    /**
     * Sends the whole list, selected and unselected, so the receiver reads the choice from each
     * entry's selected flag.
     */
    private fun sendProfilesResult() = setFragmentResult("editor_request",
            bundleOf("post_profiles" to postProfiles))

    private fun onViewsReady() {}

    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemWindows = windowInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout(),
        )
        val navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Content gets the navigation bar insets as padding. The separate status bar view is sized
        // to the top inset of the system bars and display cutout together.
        val content = getBinding.contentContainer
        content.setPadding(
            navigationBars.left,
            navigationBars.top,
            navigationBars.right,
            navigationBars.bottom,
        )
        getBinding.statusBarBg.apply {
            isVisible = true
            layoutParams.height = systemWindows.top
        }

        // Returning CONSUMED keeps these insets from reaching the children of the status bar view.
        return WindowInsetsCompat.CONSUMED
    }

    private fun restoreProfiles(bundle: Bundle?) {
        bundle?.let {
            if (it.containsKey("post_profiles")) {
                // Once the key exists the list is required; a missing list under that key makes
                // the !! throw.
                postProfiles = it.getParcelableArrayList<SocialProfileForPost>("post_profiles")!!
            }
        }
    }

    private fun applyProfiles(list: List<ManagedSocialProfile>) {
        if (list.isEmpty()) {
            postProfiles = emptyList()
            getBinding.socialPickerView.isVisible = false
            getBinding.emptyView.isVisible = true
            return
        }
        // Keeps only profiles whose accessible is true (false and null are dropped), wraps each
        // one with its network, and carries over selected from the old entry with the same
        // profileId. For example, old [A selected] and refreshed [A, B, C with C not accessible]
        // give [A selected, B with its default flag].
        val filteredProfiles =
            list.filter { it.accessible == true }.map { profile ->
                SocialProfileForPost(profile.toChannelModel(), profile.network)
            }.map { item ->
                postProfiles.find {
                    it.profile.profileId == item.profile.profileId
                }.let { found ->
                    if (found != null) {
                        item.selected = found.selected
                    }
                }
                item
            }

        // When the filtered profiles differ from the current ones, the list is refreshed and shown
        if (filteredProfiles != postProfiles) {
            postProfiles = filteredProfiles
            adapter.setChannels(filteredProfiles.groupByNetwork().toList())

            // Groups are expanded only when coming from the empty view. A list that is already
            // visible is only rebound.
            if (!getBinding.socialPickerView.isVisible) {
                getBinding.socialPickerView.isVisible = true
                getBinding.emptyView.isVisible = false
                for (index in 0 until adapter.groupCount) {
                    getBinding.expandableList.expandGroup(index)
                }
            }
        }
    }

    companion object {
        fun newInstance(
            postProfiles: List<SocialProfileForPost>
        ): Fragment =
            SocialPickerFragment().apply {
                // Bundle(1) is sized for the single "post_profiles" entry. The list is copied into
                // an ArrayList because putParcelableArrayList takes that type.
                arguments = Bundle(1).apply {
                    putParcelableArrayList("post_profiles", ArrayList(postProfiles))
                }
            }
    }

}
