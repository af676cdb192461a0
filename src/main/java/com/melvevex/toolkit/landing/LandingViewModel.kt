/*
 * Wraps LandingViewModel2 in an AndroidX ViewModel so one store outlives configuration changes,
 * exposing its current state, state stream and action relay.
 */
package com.melvevex.toolkit.landing

import androidx.lifecycle.ViewModel
import analytics.CompositeAnalytics

class LandingViewModel(
    analytics: CompositeAnalytics,
    initialState: LandingViewModel2.State
) : ViewModel() {

    val store =
        LandingViewModel2(analytics, initialState)

    val currentState: LandingViewModel2.State
        get() = store.currentState

    val stateObservable
        get() = store.state

    val actionRelay
        get() = store.actions
}
