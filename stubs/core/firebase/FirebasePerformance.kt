/*
 * Stands in for Firebase Performance (`com.google.firebase.perf.FirebasePerformance`, not served):
 * only the collection switch the consent flow sets. No trace is recorded or sent.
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
