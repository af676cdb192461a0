/*
 * Stands in for Firebase Performance (`com.google.firebase.perf.FirebasePerformance`): the served
 * firebase-perf 22.0.5 needs firebase-config, which is not served, and a newer firebase-common (22) than the app's
 * (21). Only the collection switch the consent flow sets. No trace is recorded or sent.
 */
package com.google.firebase.perf

class FirebasePerformance private constructor() {
    var isPerformanceCollectionEnabled: Boolean = false

    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance(): FirebasePerformance = instance
    }
}
