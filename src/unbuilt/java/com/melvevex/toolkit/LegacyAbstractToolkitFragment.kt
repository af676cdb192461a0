/*
 * Injects dependencies and builds a Configuration from the host activity when attached, then
 * mirrors each overridden lifecycle callback into lifecycleSubject, which bindLifecycle exposes to
 * callers. Each override calls super before emitting, so an event is published only after the
 * framework step it names has run. Two getters reach into the host activity for its navigation
 * host and support action bar, returning null when the activity is absent or of another type.
 */
package com.melvevex.toolkit

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import analytics.Analytics

import dashboard.LegacyDashboardBackHandler

import di.ToolkitProvider

import font.FontUtils

import navigation.NavigationHost

import util.Configuration
import util.Logger

import javax.inject.Inject

/**
 * Base fragment that injects the toolkit dependencies on attach and publishes its lifecycle events.
 */
abstract class LegacyAbstractToolkitFragment : Fragment, ToolkitProvider {

    private var paused = false

    private val lifecycleSubject = v60.a_2.f1<cy.b_2>()

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Built from the same lifecycleSubject that each lifecycle override below feeds.
     */
    fun bindLifecycle(): s50.q_2 {
        return cy.c_2.b(lifecycleSubject)
    }

    @Inject
    lateinit var fontUtils: FontUtils

    @Inject
    lateinit var analytics: Analytics

    /**
     * Not injected; assigned in onAttach, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var configuration: Configuration

    /**
     * Null when the fragment is detached or when the host activity is not a
     * LegacyDashboardBackHandler.
     */
    protected val navigationHost: NavigationHost?
        get() = activity?.let { activity ->
            if (activity is LegacyDashboardBackHandler) {
                activity.getNavigationHost()
            } else {
                null
            }
        }

    protected val supportActionBarCompat: ActionBar?
        get() {
            return activity?.let { activity ->
                if (activity is AppCompatActivity) {
                    activity.supportActionBar
                } else {
                    // Only this branch logs; a detached fragment yields null silently, and an
                    // AppCompatActivity may still return a null supportActionBar.
                    Logger.log("Can't get support ActionBar because activity doesn't descend from ActionBarActivity")
                    null
                }
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection and configuration are set up before ATTACH is emitted, so anything reacting to
        // that event can read them.
        getToolkit().inject(this)
        this.configuration = Configuration(requireActivity())
        lifecycleSubject.onNext(cy.b_2.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(cy.b_2.CREATE)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleSubject.onNext(cy.b_2.DESTROY)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleSubject.onNext(cy.b_2.DESTROY_VIEW)
    }

    override fun onDetach() {
        super.onDetach()
        lifecycleSubject.onNext(cy.b_2.DETACH)
    }

    override fun onPause() {
        super.onPause()
        paused = true
        lifecycleSubject.onNext(cy.b_2.PAUSE)
    }

    override fun onResume() {
        super.onResume()
        paused = false
        lifecycleSubject.onNext(cy.b_2.RESUME)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(cy.b_2.START)
    }

    override fun onStop() {
        super.onStop()
        lifecycleSubject.onNext(cy.b_2.STOP)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(cy.b_2.CREATE_VIEW)
    }

    companion object LegacyToolkitFragmentCompanion
}
