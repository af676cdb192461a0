package com.melvevex.social.post

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import c7.k1_2
import c7.q0_2
import com.melvevex.social.model.ManagedSocialProfile
import com.melvevex.social.settings.SocialSettingsActivity
import cw.d_2
import databinding.ProfilePickerBinding
import di.SocialInjector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import picker.DisplayType
import picker.ProfileGroup
import picker.ProfileGroupAdapter
import picker.ProfileGroupMapper
import r6.h_2
import res.Colors
import res.Ids
import res.Layouts
import res.Menus
import res.Strings
import text.TextSpans
import ui.EdgeToEdge
import app.banner.MessageBanner
import usecase.SocialProfileUseCases

class ProfilePickerFragment : Fragment(Layouts.fragmentProfilePicker) {

    lateinit var socialProfileUseCases: SocialProfileUseCases

    private var _binding: ProfilePickerBinding? = null
    private val binding get() = _binding!!
    private val adapter = ProfileGroupAdapter()
    private var profiles: List<ProfileGroup> = emptyList()

    private val disposable = w50.a_2()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // socialProfileUseCases is first read in the refresh handler, so it has to be injected
        // here.
        SocialInjector.component(this)?.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here on, the binding getter throws until onViewCreated binds again.
        _binding = null
        disposable.f()
        // Cancels an in-flight refresh so it cannot reach the binding after it is nulled.
        scope.cancel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The groups are stored with their current isSelected flags, under the same key that
        // restoreProfiles and newInstance use.
        outState.putParcelableArrayList("post_profiles", ArrayList(profiles))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = ProfilePickerBinding.bind(view)
        // Saved state takes precedence over the arguments, so selection toggles made before a
        // configuration change survive it.
        restoreProfiles(savedInstanceState ?: arguments)

        binding.apply {
            toolbar.x(Menus.profilePicker)

            profileList.setAdapter(adapter)

            if (EdgeToEdge.isEnabled()) {
                q0_2.y0(statusBarBg) { _, windowInsets ->
                    val insets = windowInsets.g(
                        k1_2.r_2.i() or k1_2.r_2.c()
                    )
                    val systemBarInsets = windowInsets.g(k1_2.r_2.g())
                    binding.contentContainer.setPadding(
                        systemBarInsets.a,
                        systemBarInsets.b,
                        systemBarInsets.c,
                        systemBarInsets.d
                    )
                    binding.statusBarBg.visibility = View.VISIBLE
                    // The status bar background is sized to the top inset of the requested bars.
                    binding.statusBarBg.layoutParams.height = insets.b
                    k1_2.b
                }
            }

            val processingLimit = getString(Strings.emptyProfilesTitle)
            val processingWarning = getString(Strings.emptyProfilesHint)
            // The title and hint are shown on separate lines within one clickable text.
            val message = processingLimit +
                    System.lineSeparator() +
                    processingWarning
            emptyView.text = TextSpans.clickable(
                message,
                h_2.d(
                    resources,
                    Colors.emptyViewLink,
                    activity?.theme
                )
            ) { _ -> }
            // The initial visibility depends only on the restored list. An empty or absent list
            // shows the empty view.
            if (profiles.isEmpty()) {
                binding.socialPickerView.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            } else {
                adapter.setGroups(ProfileGroupMapper.toAdapterGroups(profiles).toMutableList())
                // Every group is expanded so its profiles are visible without a tap.
                for (i in 0 until adapter.groupCount) {
                    binding.profileList.expandGroup(i)
                }
            }
            // Back pops the picker without setting a result, so changes made here are dropped. The
            // callback is tied to this fragment's lifecycle.
            requireActivity().onBackPressedDispatcher.addCallback(this@ProfilePickerFragment) {
                parentFragmentManager.c1()
            }
        }

        bindEvents()
        onViewsReady()
    }

    private fun restoreProfiles(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            if (savedInstanceState.containsKey("post_profiles")) {
                // Replaces the list only when the key is present. Otherwise profiles stays empty.
                profiles = savedInstanceState.getParcelableArrayList<ProfileGroup>("post_profiles")!!
            }
        }
    }

    private fun bindEvents() {
        // Toggles isSelected on the group object inside profiles itself, so the confirm and
        // back-arrow results reflect it without copying. The clicked id must belong to a group in
        // profiles.
        adapter.setOnProfileClickListener { id ->
            profiles.find { profile -> profile.profile.id == id }!!
                .let { profileGroup -> profileGroup.isSelected = !profileGroup.isSelected }
        }

        binding.apply {
            // Leaves the picker, then hands the current selection back to the editor.
            t60.a_2.a(xv.a_2.b(toolbar).G { parentFragmentManager.c1() }
                .J0 {
                    setFragmentResult(
                        "editor_request",
                        bundleOf("post_profiles" to profiles)
                    )
                }, disposable)

            t60.a_2.a(d_2.a(connectMoreAccounts).G {
                startActivity(Intent(
                    context, SocialSettingsActivity::class.java
                ))
            }.I0(), disposable)
            t60.a_2.a(d_2.a(needToAddAccounts).G {
                startActivity(Intent(
                    context, SocialSettingsActivity::class.java
                ))
            }.I0(), disposable)
            t60.a_2.a(d_2.a(emptyView).J0 {
                startActivity(Intent(
                    context, SocialSettingsActivity::class.java
                ))
            }, disposable)

            t60.a_2.a(bw.a_2.a(refreshLayout).J0 {
                scope.launch {
                    try {
                        // The fetch runs on IO. The code after it resumes on Main before it
                        // touches views.
                        val result = withContext(Dispatchers.IO) {
                            socialProfileUseCases.fetchProfiles
                                .execute(null, true, true)
                        }
                        // The spinner is cleared on success, on a failed result and on a thrown
                        // exception alike.
                        binding.refreshLayout.isRefreshing = false
                        if (result.isFailure) {
                            MessageBanner.show(
                                requireActivity(),
                                Strings.profilesRefreshError,
                                MessageBanner.Style.ERROR
                            )
                        } else {
                            // A successful null result is treated as no profiles, which shows the
                            // empty view.
                            showProfiles(result.getOrNull() ?: listOf())
                        }
                    } catch (e: Exception) {
                        binding.refreshLayout.isRefreshing = false
                        MessageBanner.show(
                            requireActivity(),
                            Strings.profilesRefreshError,
                            MessageBanner.Style.ERROR
                        )
                    }
                }
            }, disposable)

            t60.a_2.a(cw.b_2.b(toolbar.menu.findItem(Ids.confirmSelection))
                .G { parentFragmentManager.c1() }.J0 {
                    setFragmentResult(
                        "editor_request",
                        bundleOf("post_profiles" to profiles)
                    )
                }, disposable)
        }
    }

    private fun onViewsReady() {

    }

    private fun showProfiles(profiles: List<ManagedSocialProfile>) {
        if (profiles.isEmpty()) {
            this.profiles = emptyList()
            binding.socialPickerView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        } else {
            // Profiles whose isActive is false or null are not offered for posting.
            val enabledProfiles = profiles.filter {
                it.isActive == true
            }
            val fetchedProfiles = enabledProfiles.map { profile ->
                ProfileGroup(
                    DisplayType.from(profile),
                    profile.network
                )
            }
            // Carry over the selection state of profiles that were already listed.
            fetchedProfiles.forEach { profileGroup: ProfileGroup ->
                val selectedProfile = this.profiles.find { selectedProfile ->
                    selectedProfile.profile.id == profileGroup.profile.id
                }
                selectedProfile?.let {
                    profileGroup.isSelected = selectedProfile.isSelected
                }
            }
            // A refresh that returns the same groups leaves the adapter and its expansion state
            // untouched.
            if (fetchedProfiles != this.profiles) {
                this.profiles = fetchedProfiles
                adapter.setGroups(ProfileGroupMapper.toAdapterGroups(fetchedProfiles).toMutableList())
                // Groups are expanded only when the list goes from the empty view to visible. Once
                // the list is showing, a new adapter list is set without re-expanding.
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
                arguments = Bundle(1).apply {
                    putParcelableArrayList(
                        "post_profiles",
                        ArrayList(postProfiles)
                    )
                }
            }
    }
}
