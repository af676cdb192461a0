package ly.img.engine

import android.os.Handler
import android.os.Looper

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch


internal class UriResolverAsync(
    @JvmField val resolver: suspend (String) -> String
){
    private lateinit var coroutineScope: CoroutineScope

    /**
     * @suppress
     *
     * Invoked from native code.
     */
    private fun internalResolveUriAsync(ubqId: Int, handle: Int, uri: String) {
        runJob(
            ubqId = ubqId,
            block = { onUriResolved(ubqId, handle, resolver(uri)) },
            onError = { onUriResolveFailed(ubqId, handle, it.message) },
            onComplete = { onUriResolveCompleted(ubqId, handle) })
    }

    private fun runJob(
        ubqId: Int,
        block: suspend () -> Unit,
        onError: (Throwable) -> Unit,
        onComplete: (Throwable?) -> Unit
    ) {
        // The scope is bound once per instance, on the first request; later requests reuse it.
        if (!::coroutineScope.isInitialized) {
            // Get job from mapping if possible or create new and add to mapping.
            var job = jobMapping[ubqId]
            if (job == null) {
                job = Job()
                // If another thread stored a Job for this ubqId first, adopt that one so all
                // resolvers of one ubqId share a single Job.
                jobMapping.putIfAbsent(ubqId, job)?.also {
                    job = it
                }
            }
            coroutineScope = CoroutineScope(job!!)
        }

        // Run the job on the looper of the calling engine thread.
        val looper = Looper.myLooper()
        if (looper != null) {
            // The immediate dispatcher runs the block at once when already on this looper, instead
            // of posting it.
            val dispatcher = Handler(looper).asCoroutineDispatcher().immediate
            coroutineScope.launch(dispatcher) {
                // Any throwable, including cancellation, is reported as a failure before
                // completion is signalled.
                try {
                    block()
                } catch (e: Throwable) {
                    onError(e)
                }
            }.invokeOnCompletion {
                // Runs after success, failure or cancellation.
                onComplete(it)
            }
        } else {
            // The calling thread has no looper, so it is not an engine thread.
            Logger.error("UriResolverAsync triggered from a non-engine thread. This is an internal error. Please report.")
        }
    }

    companion object {
        /**
         * Resolver jobs keyed by ubqId, shared across all instances.
         */
        @JvmField
        val jobMapping = ConcurrentHashMap<Int, Job>()

        private external fun onUriResolved(ubqId: Int, handle: Int, resolvedUri: String)

        private external fun onUriResolveFailed(ubqId: Int, handle: Int, errorMessage: String?)

        private external fun onUriResolveCompleted(ubqId: Int, handle: Int)
    }
}
