/*
 * Runs HTTP GET, JSON POST and multipart POST requests through one shared OkHttp client and tracks
 * each request's FetchState under an integer handle, with one service per ubqId. Each fetchAsync
 * builds a request, passes it through createCall for the permission check and call tracking,
 * stores LoadingState(0) and enqueues it with a FetchCallback; later state changes go through
 * setFetchState, which writes on the engineLooper thread or posts there. Callers poll with the
 * getFetch methods and release each handle with freeFetchResult. engineLooper must be set before
 * any request starts.
 */
package ly.img.engine.internal.android

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper

import androidx.core.content.ContextCompat

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import okhttp3.Cache
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import unnamed.ApplicationContextHolder
import unnamed.ErrorState
import unnamed.FetchCallback
import unnamed.FetchState
import unnamed.LoadingState
import unnamed.MultipartPart
import unnamed.PostStateRunnable
import unnamed.ReadyState
import unnamed.fail

internal class FetchAsyncService {
    /**
     * Used to delete freed result files; SupervisorJob keeps one failed deletion from cancelling
     * the others.
     */
    private val scope = CoroutineScope(SupervisorJob())

    lateinit var engineLooper: Looper

    /**
     * A plain map: writes made through setFetchState all happen on the engineLooper thread.
     */
    private val fetchStates = mutableMapOf<Int, FetchState>()
    private val activeCalls = mutableListOf<Call>()

    @Suppress("unused")
    fun getFetchState(fetchHandle: Int): Int {
        // Falls back to 2 when the handle has no stored state.
        return (fetchStates[fetchHandle] as? FetchState)?.state ?: 2
    }

    @Suppress("unused")
    fun getFetchFullState(fetchHandle: Int): FetchState? {
        return fetchStates[fetchHandle]
    }

    @Suppress("unused")
    fun getFetchResult(fetchHandle: Int): String {
        // Hard cast that throws unless the handle currently holds a ReadyState.
        return (fetchStates[fetchHandle] as ReadyState).file.absolutePath
    }

    @Suppress("unused")
    fun getFetchProgress(fetchHandle: Int): Int {
        return ((fetchStates[fetchHandle]) as? LoadingState)?.progress ?: 0
    }

    @Suppress("unused")
    fun freeFetchResult(fetchHandle: Int): Unit {
        // The entry is removed first, so later getters see no state for this handle while the file
        // is deleted on an IO thread.
        val fetchState = fetchStates.remove(fetchHandle)
        val readyState = fetchState as? ReadyState
        if (readyState != null) {
            scope.launch(Dispatchers.IO) {
                PlatformService.deleteRecursivelySafe(readyState.file)
            }
        }
    }

    fun fetchAsync(
        handle: Int,
        url: String,
        headerKeys: Array<String>,
        headerValues: Array<String>
    ) {
        val request =
            Request.Builder().also {
                it.url(url)
                it.get()
                addHeaders(it, headerKeys, headerValues)
            }.build()

        createCall(request)?.also { call ->
            setFetchState(handle, LoadingState(0))
            // Only the GET path passes true to FetchCallback; both POST variants pass false.
            FirebasePerfOkHttpClient.enqueue(call, FetchCallback(this, handle, true))
        } ?: let {
            IllegalStateException("Manifest.permission.INTERNET permission is missing.")
            // When createCall returns null, the handle goes straight to ErrorState(2) and nothing
            // is enqueued.
            setFetchState(handle, ErrorState(2))
        }
    }

    fun fetchAsync(
        handle: Int,
        url: String,
        headerKeys: Array<String>,
        headerValues: Array<String>,
        body: String
    ) {
        val request =
            Request.Builder().also { requestBuilder ->
                requestBuilder.url(url)
                // toMediaType throws IllegalArgumentException on malformed input; a null type
                // makes the body carry no media type.
                val type: MediaType? =
                    try {
                        "application/json".toMediaType()
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                val requestBody = body.toRequestBody(type)
                requestBuilder.post(requestBody)
                addHeaders(requestBuilder, headerKeys, headerValues)
            }.build()

        createCall(request)?.also { call ->
            setFetchState(handle, LoadingState(0))
            FirebasePerfOkHttpClient.enqueue(call, FetchCallback(this, handle, false))
        } ?: let {
            IllegalStateException("Manifest.permission.INTERNET permission is missing.")
            setFetchState(handle, ErrorState(2))
        }
    }

    fun fetchAsync(
        handle: Int,
        url: String,
        headerKeys: Array<String>,
        headerValues: Array<String>,
        mimeType: String,
        name: String,
        fileName: String?,
        data: ByteArray
    ) {
        val requestBody =
            data.toRequestBody(
                try {
                    // The caller's mimeType may be malformed, in which case the part body is sent
                    // with no media type.
                    mimeType.toMediaType()
                } catch (e: IllegalArgumentException) {
                    null
                }
            )
        val multipartBody =
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(name, fileName, MultipartPart(requestBody, data, this, handle))
                .build()

        val request =
            Request.Builder().also { requestBuilder ->
                requestBuilder.url(url)
                requestBuilder.post(multipartBody)
                addHeaders(requestBuilder, headerKeys, headerValues)
            }.build()

        createCall(request)?.also { call ->
            setFetchState(handle, LoadingState(0))
            FirebasePerfOkHttpClient.enqueue(call, FetchCallback(this, handle, false))
        } ?: let {
            IllegalStateException("Manifest.permission.INTERNET permission is missing.")
            setFetchState(handle, ErrorState(2))
        }
    }

    /**
     * Every call created here is added to activeCalls, and calls that have finished are dropped
     * from it first. That private list is cleared only in removeInstance, which cancels every
     * call in it.
     */
    private fun createCall(request: Request): Call? {
        val context = ApplicationContextHolder.getApplicationContext()
        if (context != null) {
            val permissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET)
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                return null
            }
        } else {
            fail("You need to call ApplicationContextHolder.init(applicationContext) first.")
            return null
        }

        val dispatcher = client!!.dispatcher
        // Snapshot of every call the shared dispatcher still queues or runs, across all instances.
        val pending = dispatcher.queuedCalls() + dispatcher.runningCalls()
        // Only calls that were enqueued and are no longer pending are dropped; a call created but
        // not yet enqueued has isExecuted false and stays.
        activeCalls.removeAll { it.isExecuted() && it !in pending }
        return client!!.newCall(request).also {
            activeCalls.add(it)
        }
    }

    internal fun setFetchState(
        fetchHandle: Int,
        fetchState: FetchState
    ) {
        // Writing directly only on the looper's own thread keeps every map write on one thread;
        // from any other thread the write is posted and happens after this method returns.
        if (engineLooper.thread === Thread.currentThread()) {
            fetchStates[fetchHandle] = fetchState
        } else {
            val handler = Handler(engineLooper)
            handler.post(PostStateRunnable(this, fetchHandle, fetchState))
        }
    }

    companion object {
        /**
         * ConcurrentHashMap because getInstance and removeInstance may be called from different
         * threads.
         */
        private val instances = ConcurrentHashMap<Int, FetchAsyncService>()

        private fun addHeaders(
            builder: Request.Builder,
            headersAsKeysAndValues: Array<String>,
            headerValues: Array<String>
        ) {
            // headerValues is read with the same index, so it must be at least as long as the key
            // array or an ArrayIndexOutOfBoundsException is thrown.
            for (i in headersAsKeysAndValues.indices) {
                builder.addHeader(headersAsKeysAndValues[i], headerValues[i])
            }
            // The match is exact and case-sensitive, so a key written as "user-agent" still gets
            // the default header added.
            if (!headersAsKeysAndValues.contains("User-Agent")) {
                builder.addHeader("User-Agent", "IMG.LY SDK")
            }
        }

        /**
         * One client shared by all instances, built on first use with a disk cache of 1 × 1024 ×
         * 1024 × 1024 = 1,073,741,824 bytes in httpCache under the working directory, so
         * prepareInternalDir must have set that directory first.
         */
        private var client: OkHttpClient? = null
            get() {
                return field
                    ?: OkHttpClient.Builder()
                        .cache(Cache(File(PlatformService.getCurrentWorkingDirectory(), "httpCache"), 1L * 1024 * 1024 * 1024))
                        .build().also {
                            field = it
                        }
            }

        @JvmStatic
        fun getInstance(ubqId: Int): FetchAsyncService {
            // If no service exists for ubqId yet, a new one is created and stored.
            return instances.getOrPut(ubqId) { FetchAsyncService() }
        }

        @JvmStatic
        fun removeInstance(ubqId: Int) {
            instances.remove(ubqId)?.also { instance ->
                instance.scope.coroutineContext.cancel()
                // Every tracked call is cancelled, whether still queued, running or not yet
                // enqueued.
                instance.activeCalls.forEach { it.cancel() }
                instance.activeCalls.clear()
                instance.fetchStates.clear()
            }
        }
    }
}
