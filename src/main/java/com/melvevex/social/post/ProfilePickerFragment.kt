package com.melvevex.social.post

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.melvevex.social.model.ManagedSocialProfile
import com.melvevex.social.settings.SocialSettingsActivity
import databinding.ProfilePickerBinding
import social3.getSocialComponentFromFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import social.picker.ChannelListAdapter as ProfileGroupAdapter
import social.picker.SocialProfileForPost as ProfileGroup
import social.picker.groupByNetwork
import social.picker.toChannelModel
import res.Colors
import res.Ids
import res.Layouts
import res.Menus
import res.Strings
import app.util2.linkify
import uikit.EdgeToEdge
import app.banner.MessageBanner
import app.social3.SocialProfileUseCases
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Shows the post's candidate profiles grouped by network and lets the user toggle each one's
 * selected flag. The flags live on the ProfileGroup objects in profiles. Toolbar navigation and
 * the confirm menu item hand the whole list back under "editor_request" / "post_profiles", while
 * the system back press leaves without a result.
 */
class ProfilePickerFragment : Fragment(Layouts.fragmentProfilePicker) {

    /**
     * Set in onAttach only when the component lookup returns non-null; the refresh handler reads
     * it on the IO dispatcher.
     */
    lateinit var socialProfileUseCases: SocialProfileUseCases

    private var _binding: ProfilePickerBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private val adapter = ProfileGroupAdapter()
    /**
     * The only record of selection: toggles flip flags on these elements, and this same list is
     * saved, restored and returned to the editor.
     */
    private var profiles: List<ProfileGroup> = emptyList()

    /**
     * Cleared, not disposed, in onDestroyView, so bindEvents can add fresh subscriptions when the
     * view is created again.
     */
    private val disposable = CompositeDisposable()
    /**
     * Outlives the view. The SupervisorJob keeps one failed refresh from cancelling the scope, and
     * Main lets coroutines touch views directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getSocialComponentFromFragment()?.inject(this)
    }

    /**
     * Clearing subscriptions and cancelling child coroutines stops a pending refresh from reaching
     * the binding that was just nulled.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        disposable.clear()
        scope.coroutineContext.cancelChildren()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key as the arguments, so restoreProfiles reads either bundle the same way.
        outState.putParcelableArrayList("post_profiles", ArrayList(profiles))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = ProfilePickerBinding.bind(view)
        // Saved state wins over the arguments from newInstance. If neither bundle holds the key,
        // profiles keeps its current value, which starts empty.
        restoreProfiles(savedInstanceState ?: arguments)

        binding.apply {
            toolbar.inflateMenu(Menus.profilePicker)

            profileList.setAdapter(adapter)

            if (EdgeToEdge.isEnabled()) {
                // Pads contentContainer by the navigation-bar insets only, and sizes statusBarBg
                // to the top of the system-bar and cutout insets. For example, a 63px status bar
                // gives statusBarBg a height of 63.
                ViewCompat.setOnApplyWindowInsetsListener(statusBarBg) { _, windowInsets ->
                    val insets = windowInsets.getInsets(
                        WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                    )
                    val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
                    binding.contentContainer.setPadding(
                        systemBarInsets.left,
                        systemBarInsets.top,
                        systemBarInsets.right,
                        systemBarInsets.bottom
                    )
                    binding.statusBarBg.visibility = View.VISIBLE
                    binding.statusBarBg.layoutParams.height = insets.top
                    // Returning CONSUMED keeps these insets from being passed on to the children
                    // of statusBarBg.
                    WindowInsetsCompat.CONSUMED
                }
            }

            val processingLimit = getString(Strings.emptyProfilesTitle)
            val processingWarning = getString(Strings.emptyProfilesHint)
            // Title and hint are joined with the platform line separator before linkify colours
            // the links.
            val message = processingLimit +
                    System.lineSeparator() +
                    processingWarning
            // The link callback is empty; taps on emptyView open the settings screen through the
            // click subscription in bindEvents.
            emptyView.text = message.linkify(
                ResourcesCompat.getColor(
                    resources,
                    Colors.emptyViewLink,
                    activity?.theme
                )
            ) { _ -> }
            if (profiles.isEmpty()) {
                binding.socialPickerView.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            } else {
                adapter.setChannels(groupByNetwork(profiles).toMutableList())
                // Expands every network group so all profiles are visible without tapping.
                for (i in 0 until adapter.groupCount) {
                    binding.profileList.expandGroup(i)
                }
            }
            // The back press only pops and sends no fragment result, so the editor gets no
            // selection back through this path.
            requireActivity().onBackPressedDispatcher.addCallback(this@ProfilePickerFragment) {
                parentFragmentManager.popBackStack()
            }
        }

        bindEvents()
        onViewsReady()
    }

    private fun restoreProfiles(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            if (savedInstanceState.containsKey("post_profiles")) {
                // The non-null assertion throws if the key exists but holds null.
                profiles = savedInstanceState.getParcelableArrayList<ProfileGroup>("post_profiles")!!
            }
        }
    }

    private fun bindEvents() {
        // Finds the profile by profileId and flips its flag, for example false to true. The
        // assertion throws if the id is not in profiles.
        adapter.setOnToggle { id ->
            profiles.find { profile -> profile.profile.profileId == id }!!
                .let { profileGroup -> profileGroup.selected = !profileGroup.selected }
        }

        binding.apply {
            // Leaves the picker, then hands the current selection back to the editor.
            toolbar.navigationClicks().doOnNext { parentFragmentManager.popBackStack() }
                .subscribe {
                    setFragmentResult(
                        "editor_request",
                        bundleOf("post_profiles" to profiles)
                    )
                }.addTo(disposable)

            // Both account buttons and the empty view open SocialSettingsActivity, so new accounts
            // can be linked from either state.
            connectMoreAccounts.clicks().doOnNext {
                startActivity(Intent(
                    context, SocialSettingsActivity::class.java
                ))
            }.subscribe().addTo(disposable)
            needToAddAccounts.clicks().doOnNext {
                startActivity(Intent(
                    context, SocialSettingsActivity::class.java
                ))
            }.subscribe().addTo(disposable)
            emptyView.clicks().subscribe {
                startActivity(Intent(
                    context, SocialSettingsActivity::class.java
                ))
            }.addTo(disposable)

            // Each pull runs the fetch on IO, then back on Main stops the spinner before either
            // branch runs. A failure shows an error banner; a success with a null value counts as
            // an empty list.
            refreshLayout.refreshes().subscribe {
                scope.launch {
                    try {
                        val result = withContext(Dispatchers.IO) {
                            socialProfileUseCases.getSocialProfiles
                                .notify(null, true, true)
                        }
                        binding.refreshLayout.isRefreshing = false
                        if (result.isFailure) {
                            MessageBanner.show(
                                requireActivity(),
                                Strings.profilesRefreshError,
                                MessageBanner.Style.ERROR
                            )
                        } else {
                            showProfiles(result.getOrNull() ?: listOf())
                        }
                    } catch (e: Exception) {
                        // Cancellation from onDestroyView is rethrown, so it is neither reported
                        // as an error nor allowed to touch the binding.
                        if (e is CancellationException) throw e
                        binding.refreshLayout.isRefreshing = false
                        MessageBanner.show(
                            requireActivity(),
                            Strings.profilesRefreshError,
                            MessageBanner.Style.ERROR
                        )
                    }
                }
            }.addTo(disposable)

            // Confirm behaves like the toolbar navigation: it pops, then publishes the current
            // list.
            toolbar.menu.findItem(Ids.confirmSelection).clicks()
                .doOnNext { parentFragmentManager.popBackStack() }.subscribe {
                    setFragmentResult(
                        "editor_request",
                        bundleOf("post_profiles" to profiles)
                    )
                }.addTo(disposable)
        }
    }

    private fun onViewsReady() {

    }

    /**
     * An empty fetch clears profiles and shows the empty view. Otherwise only profiles whose
     * accessible is exactly true are kept, and null or false drop out.
     */
    private fun showProfiles(profiles: List<ManagedSocialProfile>) {
        if (profiles.isEmpty()) {
            this.profiles = emptyList()
            binding.socialPickerView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        } else {
            val enabledProfiles = profiles.filter {
                it.accessible == true
            }
            val fetchedProfiles = enabledProfiles.map { profile ->
                ProfileGroup(
                    profile.toChannelModel(),
                    profile.network
                )
            }
            // Carry over the selection state of profiles that were already listed.
            fetchedProfiles.forEach { profileGroup: ProfileGroup ->
                val selectedProfile = this.profiles.find { selectedProfile ->
                    selectedProfile.profile.profileId == profileGroup.profile.profileId
                }
                selectedProfile?.let {
                    // Example: the old list holds A selected. A fetch of A, B and an inaccessible
                    // C gives [A selected, B unselected].
                    profileGroup.selected = selectedProfile.selected
                }
            }
            // Compared with List equality, which checks elements in order. When the lists are
            // equal, the adapter and views are left untouched.
            if (fetchedProfiles != this.profiles) {
                this.profiles = fetchedProfiles
                adapter.setChannels(groupByNetwork(fetchedProfiles).toMutableList())
                // Reached when every fetched profile was inaccessible.
                if (fetchedProfiles.isEmpty()) {
                    binding.socialPickerView.visibility = View.GONE
                    binding.emptyView.visibility = View.VISIBLE
                    return
                }
                // When the list is already showing, groups are not expanded again after
                // setChannels; expansion only happens when switching over from the empty view.
                if (binding.socialPickerView.visibility == View.VISIBLE) return
                binding.socialPickerView.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
                for (i in 0 until adapter.groupCount) {
                    binding.profileList.expandGroup(i)
                }
            }
        }
    }

    companion object {
        fun newInstance(
            postProfiles: List<ProfileGroup>
        ): Fragment = ProfilePickerFragment()
            .apply {
                // Stores the list under the key restoreProfiles looks for. Bundle(1) only sizes
                // the bundle for that one entry.
                arguments = Bundle(1).apply {
                    putParcelableArrayList(
                        "post_profiles",
                        ArrayList(postProfiles)
                    )
                }
            }
    }
}
