/*
 * Resolves the engine's working directory, temp directory and memory figures from the application
 * context held by ApplicationContextHolder. prepareInternalDir must run first: its IO coroutine
 * fills the two cached directory paths that getCurrentWorkingDirectory, getTempDirectory and the
 * four subdirectory getters read, and then starts deleting those subdirectories on a separate
 * supervisor scope. Reading either cache before that coroutine assigns it throws
 * UninitializedPropertyAccessException, so callers can join prepareJob to wait. The memory
 * properties query ActivityManager again on each access.
 */
package ly.img.engine.internal.android

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


@Suppress("unused")
internal object PlatformService {
    private const val TAG = "PlatformService"

    @Volatile
    private lateinit var cachedWorkingDirectory: String

    @Volatile
    private lateinit var cachedTempDirectory: String

    /**
     * SupervisorJob keeps one failed deletion from cancelling the other deletions launched on this
     * scope.
     */
    private val cleanupScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Replaced by each call to prepareInternalDir; an earlier job is neither joined nor cancelled.
     */
    var prepareJob: Job? = null
    private const val WORKING_DIRECTORY_NAME = "ly.img.engine"

    @JvmStatic
    val appPackageName: String
        get() {
            val context = ApplicationContextHolder.getApplicationContext()
            return if (context != null) {
                context.packageName
            } else {
                fail("You need to call ApplicationContextHolder.init(applicationContext) first.")
            }
        }

    @JvmStatic
    fun getCurrentWorkingDirectory(): String {
        return cachedWorkingDirectory
    }

    private val activityManager: ActivityManager
        get() {
            val context = ApplicationContextHolder.getApplicationContext()
            return if (context != null) {
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            } else {
                fail("You need to call ApplicationContextHolder.init(applicationContext) first.")
            }
        }

    @JvmStatic
    fun getTempDirectory(): String {
        return cachedTempDirectory
    }

    @JvmStatic
    val usedMemoryInBytes: Long
        get() {
            val pid = Process.myPid()
            // getProcessMemoryInfo returns one entry per pid passed, so index 0 belongs to this
            // process.
            val memPss = activityManager.getProcessMemoryInfo(intArrayOf(pid))
            // totalPss is in kilobytes, so 51200 kB becomes 52,428,800 bytes.
            return memPss[0].totalPss * 1024L
        }

    @JvmStatic
    val availableMemoryInBytes: Long
        get() {
            val memInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memInfo)
            // availMem is memory available to the whole system, not a figure for this process.
            return memInfo.availMem
        }

    fun deleteRecursivelySafe(file: File) {
        // Every Throwable from deletion is caught, so callers never receive an exception from this
        // method.
        try {
            // A path that no longer exists counts as deleted even when deleteRecursively reports
            // false.
            val deleted = file.deleteRecursively() || !file.exists()
            if (!deleted) {
                file.absolutePath
            }
        } catch (e: Throwable) {
            file.absolutePath
        }
    }

    suspend fun deleteAsyncSafe(file: File) {
        // Moves the blocking file-tree walk off the caller's thread.
        withContext(Dispatchers.IO) {
            deleteRecursivelySafe(file)
        }
    }

    /**
     * All four subdirectories sit under the cached working directory, so these getters depend on
     * prepareInternalDir having assigned it.
     */
    fun getResourcesDirectory(): File {
        return File(getCurrentWorkingDirectory(), "tempRes")
    }

    private fun getResourcesInvalidDirectory(): File {
        return File(getCurrentWorkingDirectory(), "tempResInvalid")
    }

    fun getScenesDirectory(): File {
        return File(getCurrentWorkingDirectory(), "tempScenes")
    }

    fun getVideosDirectory(): File {
        return File(getCurrentWorkingDirectory(), "videos")
    }

    fun prepareInternalDir() {
        prepareJob =
            CoroutineScope(Dispatchers.IO).launch {
                cachedWorkingDirectory =
                    (
                        ApplicationContextHolder.getApplicationContext()?.let {
                            // noBackupFilesDir exists from API 21 and its contents are excluded
                            // from automatic backup; older devices fall back to filesDir.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                File(it.noBackupFilesDir, WORKING_DIRECTORY_NAME)
                            } else {
                                File(it.filesDir, WORKING_DIRECTORY_NAME)
                            }
                        } ?: fail("You need to call ApplicationContextHolder.init(applicationContext) first.")
                    ).absolutePath

                cachedTempDirectory = System.getProperty("java.io.tmpdir")

                // Launched only after cachedWorkingDirectory is set, because the directory getters
                // read it; each deletion runs in its own coroutine, so their order is not fixed
                // and prepareJob can finish before they do.
                cleanupScope.launch { deleteAsyncSafe(getResourcesDirectory()) }
                cleanupScope.launch { deleteAsyncSafe(getResourcesInvalidDirectory()) }
                cleanupScope.launch { deleteAsyncSafe(getScenesDirectory()) }
                cleanupScope.launch { deleteAsyncSafe(getVideosDirectory()) }
            }
    }
}
