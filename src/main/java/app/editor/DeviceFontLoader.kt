package app.editor

import android.content.Context
import android.graphics.Typeface
import android.os.CancellationSignal
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import app.font.toFontInfo
import app.util2.AppLog
import com.melvevex.newton.editor.FontPreset

/**
 * Downloads fonts to local cache to be linked later for rendering. Incurs a network penalty the
 * first time a font is requested.
 *
 * @see android.graphics.Typeface
 */
class DeviceFontLoader(private val appContext: Context) {
    /** Caches a specific font style for use via graphics APIs. */
    private fun cacheFont(font: FontRequest, signal: CancellationSignal?) {
        // Failures are logged rather than thrown, so one missing style does not stop the remaining
        // styles of the family from being cached.
        try {
            val result = FontsContractCompat.fetchFonts(appContext, signal, font)
            if (result.statusCode != FontsContractCompat.FontFamilyResult.STATUS_OK) {
                AppLog.error("Failed to cache font: $font")
            }
        } catch (cause: Exception) {
            AppLog.logErrorWithException(cause, "Error loading $font")
        }
    }

    /**
     * Ensures font families have all their relevant styles downloaded and cached. The fonts are
     * fetched on the calling thread.
     *
     * You may pass an optional cancellation signal if there is an event where the cache no longer
     * matters.
     *
     * This operation is to ensure the families will display correctly when loaded.
     */
    fun cacheFontFamily(fontFamily: FontPreset, signal: CancellationSignal? = null) {
        // Each fetchFonts call blocks until its request finishes, so the four styles are fetched
        // one after another on the calling thread.
        cacheFont(font = fontFamily.baseStyle.toFontInfo(), signal)
        cacheFont(font = fontFamily.boldStyle.toFontInfo(), signal)
        cacheFont(font = fontFamily.italicStyle.toFontInfo(), signal)
        cacheFont(font = fontFamily.boldItalicStyle.toFontInfo(), signal)
    }

    /**
     * Use this to load a [Typeface] for a given [fontFamily]. Only the base style is fetched;
     * returns null when no typeface could be built from the fetched fonts.
     */
    fun loadTypeface(fontFamily: FontPreset, signal: CancellationSignal? = null): Typeface? {
        // Exceptions from this fetch are not caught here and reach the caller.
        return FontsContractCompat.fetchFonts(
            appContext,
            signal,
            fontFamily.baseStyle.toFontInfo(),
        ).let {
            // No cancellation signal is passed to the build step, so only the fetch can be
            // cancelled.
            FontsContractCompat.buildTypeface(appContext, null, it.fonts)
        }
    }

    companion object {
        // Shared background thread, created lazily and started by the first loader.
        private val threadLazy = lazy {
            HandlerThread("DeviceFontDownloader", Process.THREAD_PRIORITY_BACKGROUND)
        }

        private val handlerLazy = lazy {
            Handler(obtainThread().looper)
        }

        /**
         * Reading the lazy value creates the thread but does not start it; init starts it.
         */
        private fun obtainThread() = threadLazy.value
    }

    /**
     * HandlerThread.start throws IllegalThreadStateException on a second call, so every instance
     * after the first lands in the catch and the shared thread starts only once.
     */
    init {
        // poke obtainThread() so it starts the [HandlerThread]
        try {
            obtainThread().start()
        } catch (ignore: IllegalThreadStateException) {
            // [HandlerThread] was already started by an earlier instance; it is shared, so we
            // can safely continue.
        }
    }
}
