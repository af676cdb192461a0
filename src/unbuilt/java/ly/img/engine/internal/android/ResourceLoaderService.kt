/*
 * Loads a resource named by a path or URI into a local file and tracks each load under an integer
 * handle, with one service per ubqId. loadResource records LoadingState(0), runs executeLoad on
 * the IO dispatcher, then switches to engineDispatcher to store the result only if the handle
 * still holds that same LoadingState. executeLoad returns a locally resolved file when
 * resolveLocalFile gives one, and otherwise copies the input stream into a new file in the
 * resources directory. engineDispatcher must be set before loadResource is called.
 */
package ly.img.engine.internal.android

import java.io.File
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.ApplicationContextHolder
import unnamed.EngineDispatcher
import unnamed.ErrorState
import unnamed.FetchState
import unnamed.LoadingState
import unnamed.ReadyState
import unnamed.resolveLocalFile

internal class ResourceLoaderService private constructor() {
    private val coroutineScope = CoroutineScope(SupervisorJob())
    lateinit var engineDispatcher: EngineDispatcher

    /**
     * Written on the caller's thread by loadResource and freeLoadResult, and on engineDispatcher
     * when a load completes.
     */
    val loadMapping: MutableMap<Int, FetchState> = mutableMapOf()


    @Suppress("unused")
    fun getLoadState(handle: Int): Int {
        // Falls back to 2 when the handle has no stored state.
        return ((loadMapping[handle]) as? FetchState)?.state ?: 2
    }

    @Suppress("unused")
    fun getLoadFullState(handle: Int): FetchState? {
        return loadMapping[handle]
    }

    @Suppress("unused")
    fun getLoadResult(handle: Int): String {
        // Hard cast that throws unless the handle currently holds a ReadyState.
        return ((loadMapping[handle]) as ReadyState).file.absolutePath
    }

    fun freeLoadResult(handle: Int) {
        // Removing the entry also marks any load still running for this handle as stale, so its
        // result is discarded rather than stored.
        val fetchState = loadMapping.remove(handle)
        val readyState = fetchState as? ReadyState

        if (readyState != null) {
            coroutineScope.launch(Dispatchers.IO) {
                PlatformService.deleteRecursivelySafe(readyState.file)
            }
        }
    }

    fun loadResource(
        handle: Int,
        path: String?
    ) {
        if (path != null) {
            val loadingState = LoadingState(0)
            loadMapping.put(handle, loadingState)
            coroutineScope.launch(Dispatchers.IO) {
                val fetchState = executeLoad(path)
                val stored = withContext(engineDispatcher) {
                    // Identity check on the exact LoadingState object: after loadResource(5, a)
                    // followed by freeLoadResult(5), loadMapping[5] is null, so stored is false; a
                    // second loadResource(5, b) also replaces the object and makes the first
                    // result stale.
                    if (loadMapping[handle] === loadingState) {
                        loadMapping[handle] = fetchState
                        true
                    } else {
                        false
                    }
                }
                // A copied file that was never stored would never reach freeLoadResult, so it is
                // deleted here.
                if (!stored && fetchState is ReadyState) {
                    PlatformService.deleteRecursivelySafe(fetchState.file)
                }
            }
        } else {
            IllegalArgumentException("Resource path cannot be null.")
            // With a null path no coroutine runs, and the error state is recorded before this
            // method returns.
            loadMapping.put(handle, ErrorState(2))
        }
    }

    fun executeLoad(path: String): FetchState {
        try {
            val context =
                ApplicationContextHolder.getApplicationContext()
                    ?: throw RuntimeException("You need to call ApplicationContextHolder.init(applicationContext) first.")

            val targetDirectory = PlatformService.getResourcesDirectory()

            // With no resolver, or when neither local resolution nor an input stream succeeds,
            // control falls through to ErrorState(2).
            ApplicationContextHolder.getFileResolverFromUri(path)?.also { fileResolver ->

                val fileAccessResult = resolveLocalFile(context, fileResolver, targetDirectory)
                if (fileAccessResult != null) {
                    return ReadyState(fileAccessResult)
                }

                val inputStream = fileResolver.openInputStream(context)
                if (inputStream != null) {
                    return copyToFile(inputStream, targetDirectory)
                }
            }

            IllegalStateException("Could not open input stream to path $path.")
            return ErrorState(2)
        } catch (e: Exception) {
            return ErrorState(2)
        }
    }

    private fun copyToFile(
        inputStream: InputStream,
        targetDirectory: File
    ): FetchState {
        // use closes the input stream whether the copy succeeds or fails.
        return inputStream.use { input ->
            val path = UUID.randomUUID().toString()
            val file = File(targetDirectory, path)
            try {
                file.outputStream().use { out ->
                    input.copyTo(out)
                }
            } catch (e: Exception) {
                // Removes the partly written file; the rethrown exception reaches executeLoad's
                // catch and becomes ErrorState(2).
                file.delete()
                throw e
            }
            ReadyState(file)
        }
    }

    fun release() {
        // Cancels running loads and pending deletions; ReadyState files still in the mapping are
        // not deleted here.
        coroutineScope.coroutineContext.cancel()
        loadMapping.clear()
    }

    companion object {
        private const val TAG = "ResourceLoaderService"
        private val instanceMapping = ConcurrentHashMap<Int, ResourceLoaderService>()

        @JvmStatic
        fun getInstance(ubqId: Int): ResourceLoaderService {
            return instanceMapping.getOrPut(ubqId) { ResourceLoaderService() }
        }

        @JvmStatic
        fun removeInstance(ubqId: Int) {
            instanceMapping.remove(ubqId)?.release()
        }
    }
}
