/*
 * Stands in for Firebase Performance's network wrappers (`com.google.firebase.perf.network`): the served
 * firebase-perf 22.0.5 needs firebase-config, which is not served, and a newer firebase-common (22) than the app's
 * (21). Only the members the app calls. Each runs the call or connection as given and records
 * no trace.
 */
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()

    @JvmStatic
    fun enqueue(call: Call, callback: Callback) = call.enqueue(callback)
}

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
